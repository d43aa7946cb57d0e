/*
 * Holds the settings of one HTTP request for HttpWorker to execute: method, URL, timeout, redirect
 * and TLS flags, plus headers, form parameters and a raw body. Headers and parameters are
 * multimaps built by repeated add calls. They stay null until the first add, so their getters can
 * return null.
 */
package com.zf3.network;

import com.zf3.core.ZLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HttpRequest {
	enum Method {
		GET, POST,
	};
	private byte[] data;
	private boolean followRedirects;
	private HashMap<String, List<String>> headers;
	private boolean ignoreSslErrors;
	private Method method;
	/**
	 * Sent as a form body; HttpWorker writes these instead of data when both are present, and
	 * HashMap iteration leaves the order of names unspecified.
	 */
	private HashMap<String, List<String>> parameters;
	/**
	 * Used for both the connect and read timeouts; the default 0 means no timeout in
	 * HttpURLConnection.
	 */
	private int timeout;
	private URL url;
	
	/**
	 * Integer form of the method: 0 is GET, and any other value, such as 1 or 7, is POST.
	 */
	public HttpRequest(int method, String urlString) {
		this(method == 0 ? Method.GET : Method.POST, urlString);
	}
	
	public HttpRequest(Method method, String urlString) {
		this.method = method;
		try {
			// On a malformed string the error is logged and url stays null, which HttpWorker
			// checks for.
			this.url = new URL(urlString);
		} catch (MalformedURLException e) {
			ZLog.error("Network", String.format("Malformed URL: %s", urlString), e);
		}
	}
	
	/**
	 * Appends rather than replaces, so adding "Accept" twice keeps both values in insertion order.
	 */
	private static<T> void  addToMultiMap(HashMap<T, List<T>> map, T key, T value) {
		List<T> list = map.get(key);
		if (list == null) {
			map.put(key, list = new ArrayList<T>());
		}
		list.add(value);
	}
	
	public void addHeader(String name, String value) {
		if (this.headers == null)
			this.headers = new HashMap<String, List<String>>();
		addToMultiMap(this.headers, name, value);
	}
	
	public void addParameter(String name, String value) {
		if (this.parameters == null)
			this.parameters = new HashMap<String, List<String>>();
		addToMultiMap(this.parameters, name, value);
	}
	
	public byte[] data() {
		return this.data;
	}
	
	public boolean followRedirects() {
		return this.followRedirects;
	}
	
	public HashMap<String, List<String>> headers() {
		return this.headers;
	}
	
	public boolean ignoreSslErrors() {
		return this.ignoreSslErrors;
	}
	
	public Method method() {
		return this.method;
	}
	
	public HashMap<String, List<String>> parameters() {
		return this.parameters;
	}
	
	public void setData(byte[] data) {
		this.data = data;
	}
	
	public void setFollowRedirects(boolean followRedirects) {
		this.followRedirects = followRedirects;
	}
	
	public void setIgnoreSslErrors(boolean ignoreSslErrors) {
		this.ignoreSslErrors = ignoreSslErrors;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public int timeout() {
		return this.timeout;
	}
	
	public URL url() {
		return this.url;
	}
}
