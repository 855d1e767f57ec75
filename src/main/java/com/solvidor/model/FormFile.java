/*
 * Mutable pair of a file and its form field name, which MultipartUploader reads to write one file
 * part.
 */
package com.solvidor.model;

import java.io.File;

/**
 * 上传的文件及其表单字段名
 */
public class FormFile {
	private File file;
	private String fieldName;

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
}
