/*
 * Loads an image URL on a TaskExecutor thread. It downloads the image once into a file under the
 * "images" cache folder and decodes that file, then sets the bitmap on the ImageView through a
 * Handler on the main looper.
 */
package com.solvidor.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.solvidor.util.task.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程下载图片并缓存到文件，在主线程显示
 */
public class ImageLoader {
	private final File cacheDir;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		this.cacheDir = getCacheDir(context);
	}

	/**
	 * 图片缓存目录
	 */
	public static File getCacheDir(Context context) {
		return new File(context.getCacheDir(), "images");
	}

	public void displayImage(final String url, final ImageView view) {
		TaskExecutor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = load(url);
				// A failed download or an undecodable file leaves the view as it was.
				if (bitmap != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							view.setImageBitmap(bitmap);
						}
					});
				}
			}
		});
	}

	private Bitmap load(String url) {
		// The file name is the hex of the URL's hash code: 255 gives "ff", and a negative hash
		// gives eight hex digits, such as -1 giving "ffffffff".
		File file = new File(cacheDir, Integer.toHexString(url.hashCode()));
		// A file already present is decoded without any network access.
		if (!file.exists()) {
			try {
				cacheDir.mkdirs();
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setConnectTimeout(5000);
				connection.setReadTimeout(15000);
				InputStream in = connection.getInputStream();
				OutputStream out = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
				}
				out.close();
				in.close();
			} catch (IOException e) {
				Log.e("ImageLoader", "load failed: " + url, e);
				// Removes a partly written file, so the next call downloads again instead of
				// decoding a truncated image.
				file.delete();
				return null;
			}
		}
		return BitmapFactory.decodeFile(file.getPath());
	}
}
