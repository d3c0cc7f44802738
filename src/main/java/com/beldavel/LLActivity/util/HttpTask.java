/*
 * Runs one HTTPS request on an AsyncTask background thread and hands the status code and body text
 * to a listener on the UI thread. doInBackground uses only the first HttpRequest: it builds the
 * query URL, configures the connection, then reads the body. Any exception is logged and yields a
 * null result. responseCode is written in the background and read in onPostExecute, so it stays 0
 * when the request fails before a status arrives.
 */
package com.beldavel.LLActivity.util;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpTask extends AsyncTask<HttpRequest, Void, String> {
	
	public interface OnCompleteListener {
		void onComplete(int responseCode, String responseStr);
	}
	
	private final static String TAG = "HttpTask";
	
	private final static String CACHED_SERVER_RESPONSE_KEY = "CACHED_SERVER_RESPONSE";
	
	private final static String RP_PLATFORM = "platform";
	private final static String RP_PLATFORM_VALUE = "android";
	
	private final static String GET = "GET";
	private final static String POST = "POST";
	
	private OnCompleteListener completeListener;
	private int responseCode;
	
	@Override
	public String doInBackground(HttpRequest... params) {
		if (params != null && params.length > 0) {
			try {
				return getResponseFromServer(params[0]);
			} catch (Exception e) {
				LLCustomDebug.logDebug(TAG, "Error getting data from server:\n" + Log.getStackTraceString(e));
			}
		}
		return null;
	}
	 
	@Override
	public void onPostExecute(String result) {
		if (completeListener != null) {
			completeListener.onComplete(responseCode, result);
		}
	}
	
	public HttpTask setCompleteListener(OnCompleteListener listener) {
		completeListener = listener;
		return this;
	}
	
	private String getResponseFromServer(HttpRequest params) throws Exception {
		HttpsURLConnection conn = (HttpsURLConnection) new URL(buildUrl(params.getBaseUrl(), params.getOptions())).openConnection();
		try {
			setupConnection(conn, params);
			// Stored before the body is read, so the listener gets the status even when the body
			// comes from the error stream or is missing.
			responseCode = conn.getResponseCode();
			BufferedReader reader = getReaderForResponse(conn);
			if (reader == null) {
				return null;
			}
			StringBuilder response = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				response.append(buffer, 0, count);
			}
			reader.close();
			return response.toString();
		} finally {
			conn.disconnect();
		}
	}
	
	private String buildUrl(String baseUrl, Map<String, String> options) throws IOException {
		StringBuilder url = new StringBuilder();
		if (options != null && !options.isEmpty()) {
			for (String key : options.keySet()) {
				url.append(String.format("&%s=%s", key, URLEncoder.encode(options.get(key), "UTF-8")));
			}
			url.deleteCharAt(0);
		}
		if (baseUrl != null) {
			String delimiter = (url.length() > 0 && !baseUrl.endsWith("?")) ? "?" : "";
			url.insert(0, baseUrl + delimiter);
		}
		return url.toString();
	}
	
	private void setupConnection(HttpsURLConnection conn, HttpRequest request) throws IOException {
		Map<String, String> headers;
		byte[] postBody;
		BufferedOutputStream out;
		
		conn.setDoInput(true);
		// Set before the caller's headers, so a header named platform in the request replaces this
		// value.
		conn.setRequestProperty(RP_PLATFORM, RP_PLATFORM_VALUE);
		if (request.getReadTimeout() >= 0) conn.setReadTimeout(request.getReadTimeout());
		if (request.getConnectTimeout() >= 0) conn.setConnectTimeout(request.getConnectTimeout());
		
		headers = request.getHeaders();
		if (headers != null) {
			for (String key : headers.keySet()) {
				conn.setRequestProperty(key, headers.get(key));
			}
		}
		postBody = request.getPostBody();
		// A non-empty body selects POST with fixed-length streaming of exactly its size; the
		// method and streaming mode are set before getOutputStream, which opens the connection.
		if (postBody != null && postBody.length != 0) {
			conn.setRequestMethod(POST);
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(postBody.length);
			out = new BufferedOutputStream(conn.getOutputStream());
			try {
				out.write(postBody);
				out.flush();
			} finally {
				out.close();
			}
		} else {
			conn.setRequestMethod(GET);
		}
	}
	
	/**
	 * Only status 200 reads the normal input stream; every other code, other 2xx included, reads
	 * the error stream, and a missing error stream makes the result null. Text is decoded with the
	 * platform default charset.
	 */
	private BufferedReader getReaderForResponse(HttpsURLConnection conn) throws IOException {
		if (conn.getResponseCode() == HttpsURLConnection.HTTP_OK) {
			return new BufferedReader(new InputStreamReader(conn.getInputStream()));
		}
		if (conn.getErrorStream() != null) {
			return new BufferedReader(new InputStreamReader(conn.getErrorStream()));
		}
		return null;
	}
}
