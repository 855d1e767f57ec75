/*
 * Singleton that POSTs string parameters and then files as one multipart/form-data body over
 * HttpURLConnection, and returns the reply text. Each part opens with "--" plus the boundary.
 * Files are streamed straight from disk, and the body closes with the boundary followed by "--".
 * Any IOException is logged and becomes an empty reply.
 */
package com.solvidor.util;

import android.util.Log;

import com.solvidor.model.FormFile;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * 以multipart/form-data上传文件，返回服务器的应答
 */
public final class MultipartUploader {
	/**
	 * Fixed separator; it must match the value sent in the Content-Type header and must not occur
	 * inside any part's data.
	 */
	private static final String BOUNDARY = "----SolvidorFormBoundary";
	private static final MultipartUploader INSTANCE = new MultipartUploader();

	private MultipartUploader() {
	}

	public static MultipartUploader getInstance() {
		return INSTANCE;
	}

	/**
	 * 上传参数和文件，失败时返回空字符串，由应答的解析处理
	 */
	public String upload(String url, Map<String, String> params, List<FormFile> files) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// Opening the output stream starts the request, so every property above must be set
			// before this line.
			DataOutputStream out = new DataOutputStream(connection.getOutputStream());
			for (Map.Entry<String, String> param : params.entrySet()) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + param.getKey()
						+ "\"\r\n\r\n" + param.getValue() + "\r\n").getBytes("UTF-8"));
			}
			for (FormFile file : files) {
				out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getFieldName()
						+ "\"; filename=\"" + file.getFile().getName()
						+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
				InputStream fileIn = new FileInputStream(file.getFile());
				copy(fileIn, out);
				fileIn.close();
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Reading the reply completes the exchange; an HTTP error status makes this throw,
			// which also ends in an empty reply.
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			copy(in, reply);
			in.close();
			return reply.toString("UTF-8");
		} catch (IOException e) {
			Log.e("MultipartUploader", "upload failed: " + url, e);
			return "";
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		// Writes only the bytes each read returned, so the last, partly filled buffer is copied
		// exactly.
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
