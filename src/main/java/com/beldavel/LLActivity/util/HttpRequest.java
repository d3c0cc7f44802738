/*
 * Holds the settings HttpTask reads to make one request: base URL, query options, headers,
 * timeouts and an optional body, whose presence makes HttpTask send a POST.
 */
package com.beldavel.LLActivity.util;

import java.util.HashMap;
import java.util.Map;

public class HttpRequest {
	
	public static final String CONTENT_TYPE_JSON = "application/json";
	
	private final static String HEADER_CONTENT_TYPE = "Content-Type";
	
	private String baseUrl;
	private Map<String, String> headers;
	private Map<String, String> options;
	
	/**
	 * -1 means unset: HttpTask only applies a timeout that is zero or more and otherwise leaves
	 * the connection's own default.
	 */
	private int readTimeout = -1, connectTimeout = -1;
	private byte[] postBody;
	private String contentType;
	
	public String getBaseUrl() {
		return baseUrl;
	}
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}
	public Map<String, String> getOptions() {
		return options;
	}
	public void setOptions(Map<String, String> options) {
		this.options = options;
	}
	public Map<String, String> getHeaders() {
		return headers;
	}
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}
	public int getReadTimeout() {
		return readTimeout;
	}
	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}
	public int getConnectTimeout() {
		return connectTimeout;
	}
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}
	public byte[] getPostBody() {
		return postBody;
	}
	public void setPostBody(byte[] postBody) {
		this.postBody = postBody;
	}
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
		// Also written into headers so that HttpTask sends it; a later setHeaders call replaces
		// the map and drops this entry.
		this.headers.put(HEADER_CONTENT_TYPE, contentType);
	}
	
	public HttpRequest() {
		headers = new HashMap<>();
		options = new HashMap<>();
	}
	
	public HttpRequest(String baseUrl) {
		this();
		this.baseUrl = baseUrl;
	}
	
	/**
	 * The given maps are stored as they are, replacing the empty ones made by this(), so later
	 * changes by the caller show up in the request.
	 */
	public HttpRequest(String baseUrl, Map<String, String> options, Map<String, String>headers) {
		this(baseUrl);
		this.options = options;
		this.headers = headers;
	}
}
