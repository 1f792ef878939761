package com.ixrivex.android.framework.core.base;

import android.os.Bundle;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a request sends: its text parameters, the files to upload and the content type,
 * "text/plain" (form fields only) or "multipart/form-data" (with files).
 */
public class RequestEntity {

	private Bundle basicParams;

	private Map<String, File> fileParams = new LinkedHashMap<String, File>();

	private String contentType;

	public Bundle getBasicParams() {
		return basicParams;
	}

	public void setBasicParams(Bundle basicParams) {
		this.basicParams = basicParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
}
