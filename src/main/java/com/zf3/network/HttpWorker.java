/*
 * Runs one HttpRequest over HttpURLConnection and streams the response to native code.
 * performRequest opens and configures the connection, writes any body, and forces the request by
 * opening the input stream; failures there are only logged. The connection stays in a field that
 * responseCode, readBody and HeaderIterator read, so they are meaningful only after performRequest
 * and before disconnect. readBody pushes bytes through the native onChunk callback in buffer-sized
 * pieces, and cancel stops that loop between reads.
 */
package com.zf3.network;

import com.zf3.core.ZLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpWorker {
	/**
	 * Walks every header value as one flat sequence; call next before key or value, and a name
	 * with several values is visited once per value.
	 */
	public class HeaderIterator {
		private Iterator<Map.Entry<String, List<String>>> fieldIterator;
		private Map.Entry<String, List<String>> currentEntry;
		private Iterator<String> valueIterator;
		private String currentValue;
		
		public String key() {
			return currentEntry.getKey();
		}
		
		public boolean next() {
			// The header map is fetched on the first next, so the iterator sees the connection
			// current at that moment; with no connection, next returns false.
			if (fieldIterator == null) {
				final Map<String, List<String>> headerFields = connection != null ? connection.getHeaderFields() : null;
				if (headerFields == null)
					return false;
				fieldIterator = headerFields.entrySet().iterator();
			}
			if (valueIterator != null && valueIterator.hasNext()) {
				currentValue = valueIterator.next();
				return true;
			}
			if (fieldIterator.hasNext()) {
				currentEntry = fieldIterator.next();
				valueIterator = currentEntry.getValue().iterator();
				// A header whose value list is empty still yields one step, with a null value.
				currentValue = valueIterator.hasNext() ? valueIterator.next() : null;
				return true;
			}
			return false;
		}
		
		public String value() {
			return this.currentValue;
		}
	}

	private boolean cancelled = false;
	private HttpURLConnection connection;
	
	/**
	 * Reuses one 2048-byte buffer, so only the first size bytes are valid in each onChunk call; a
	 * 5000-byte body takes at least three calls, such as 2048, 2048 and 904. Cancellation is
	 * checked before each read and again before each chunk is handed over, and the stream is
	 * closed on every exit.
	 */
	private void readStream(InputStream stream, long nativePointer) throws IOException {
		byte[] buffer = new byte[2048];
		int size;
		try {
			while (!this.cancelled) {
				size = stream.read(buffer);
				if (size == -1)
					break;
				if (!this.cancelled)
					onChunk(nativePointer, buffer, size);
			}
		} finally {
			stream.close();
		}
	}
	
	/**
	 * Installs a TLS socket factory built from TrustAllManager on this one connection; if the
	 * context can't be built, the error is logged and the default factory stays.
	 */
	private static void allowAllSsl(HttpsURLConnection connection) {
		try {
			final SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new TrustAllManager() }, new SecureRandom());

			connection.setSSLSocketFactory(sc.getSocketFactory());
		} catch (NoSuchAlgorithmException | KeyManagementException e) {
			ZLog.error("Network", "HttpsURLConnection: ", e);
		}
	}
	
	private static native void onChunk(long nativePointer, byte[] data, int size);

	
	public void cancel() {
		this.cancelled = true;
	}
	
	public HttpURLConnection connection() {
		return this.connection;
	}
	
	public void disconnect() {
		if (this.connection != null)
			this.connection.disconnect();
		// Cleared even when already null, so later calls see no connection and return false or 0.
		this.connection = null;
	}
	
	public void performRequest(HttpRequest request) {
		try {
			// HttpRequest leaves the URL null when it was malformed.
			if (request.url() == null)
				throw new IOException("Malformed URL.");
			// openConnection does not contact the server yet, which is why the settings below can
			// still be applied.
			this.connection = (HttpURLConnection) request.url().openConnection();
			this.connection.setDoInput(true);
			this.connection.setConnectTimeout(request.timeout());
			this.connection.setReadTimeout(request.timeout());
			switch (request.method()) {
			case GET:
				this.connection.setRequestMethod("GET");
				break;
			case POST:
				this.connection.setRequestMethod("POST");
				// Only POST enables output.
				this.connection.setDoOutput(true);
				break;
			default:
				throw new IOException("Unsupported HTTP method.");
			}
			if (this.connection instanceof HttpsURLConnection) {
				if (request.ignoreSslErrors())
					allowAllSsl((HttpsURLConnection) this.connection);
			}
			// Set per connection, overriding the class-wide default.
			this.connection.setInstanceFollowRedirects(request.followRedirects());
			final HashMap<String, List<String>> headers = request.headers();
			if (headers != null) {
				for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
					for (String value : entry.getValue()) {
						this.connection.addRequestProperty(entry.getKey(), value);
					}
				}
			}
			// Parameters take precedence: if both parameters and data are set, only the encoded
			// parameters are sent.
			boolean hasParameters = request.parameters() != null && request.parameters().size() > 0;
			if (hasParameters || request.data() != null) {
				final DataOutputStream outputStream = new DataOutputStream(this.connection.getOutputStream());
				try {
					if (hasParameters) {
						final StringBuilder requestBuilder = new StringBuilder();
						boolean first = true;
						for (Map.Entry<String, List<String>> entry : request.parameters().entrySet()) {
							for (String value : entry.getValue()) {
								if (first)
									first = false;
								else
									requestBuilder.append("&");
								// Names and values are URL-encoded as UTF-8, so {"a": ["1", "x
								// y"]} becomes a=1&a=x+y.
								requestBuilder.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
								requestBuilder.append("=");
								requestBuilder.append(URLEncoder.encode(value, "UTF-8"));
							}
						}
						// writeBytes keeps only the low byte of each char, which is enough because
						// URLEncoder output is ASCII.
						outputStream.writeBytes(requestBuilder.toString());
					}
					else if (request.data() != null) {
						outputStream.write(request.data());
					}
					outputStream.flush();
				} finally {
					outputStream.close();
				}
			}
			this.connection.connect();
			// Opening the input stream sends the request and reads the response headers; the
			// stream itself is discarded here and requested again by readBody.
			this.connection.getInputStream();
		} catch (IOException e) {
			ZLog.error("Network", String.format("HTTP request to %s failed: ", request.url()), e);
		}
	}
	
	/**
	 * Returns true only when the normal body was read through; if that fails, the error stream's
	 * bytes still go to onChunk but the result is false, so callers can tell an error body from a
	 * successful one.
	 */
	public boolean readBody(long nativePointer) {
		if (this.connection == null)
			return false;
		try {
			readStream(this.connection.getInputStream(), nativePointer);
			return true;
		} catch (IOException e) {
			ZLog.error("Network", "Read of input stream has failed.", e);
		}
		
		//	Try to read error stream
		try {
			final InputStream errorStream = this.connection.getErrorStream();
			if (errorStream != null)
				readStream(errorStream, nativePointer);
		} catch (IOException | IllegalStateException e) {
			ZLog.error("Network", "Read of error stream has failed.", e);
		}
		
		return false;
	}
	
	public int responseCode() {
		if (connection == null)
			return 0;
		try {
			// 0 stands for no code, both when there is no connection and when reading the code
			// fails.
			return connection.getResponseCode();
		} catch (IOException e) {
			ZLog.error("Network", "Read of HTTP response code has failed.", e);
		}
		
		return 0;
	}

}
