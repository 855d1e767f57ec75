package com.solvidor.activity;

import android.os.Message;

import com.solvidor.R;
import com.solvidor.model.FormFile;
import com.solvidor.util.MultipartUploader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uploads the chosen pictures off the main thread and passes the returned picture URL to
 * uploadHandler.
 */
final class UploadRunnable implements Runnable {
	final SubmitClickListener parent;

	UploadRunnable(SubmitClickListener parent) {
		this.parent = parent;
	}
	
	public final void run() {
		List<FormFile> files=this.parent.activity.pictures;
		// The query asks the servlet for the "mobile" path and a 200 by 200 size.
		String uploadUrl=this.parent.activity.resources.getText(R.string.uploadUrl)+"UploadMobileServlet?filePath=mobile&width=200&height=200";
		
		Map<String, String> params = new HashMap<String, String>();
		MultipartUploader uploader=MultipartUploader.getInstance();
		// Runs synchronously on this thread; whatever it returns, an empty reply on failure, is
		// forwarded as is.
		String response=uploader.upload(uploadUrl, params, files);
		
		Message message = this.parent.activity.uploadHandler.obtainMessage();
		message.obj = response;
		this.parent.activity.uploadHandler.sendMessage(message);
	}
}
