package com.sybenex.android.mop.apigate;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.Utils;

import java.io.DataOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * A HttpStack implementation which is multi part request.
 */
@SuppressWarnings("deprecation")
	/*package*/ class MultiPartClientStack extends BaseHttpStack {
	/**
	 * Lower bound of the 1xx informational range that hasResponseBody treats as having no body.
	 */
	private static final int HTTP_CONTINUE = 100;
	private static final int FILE_UPLOAD_BUFFER_SIZE = 4096;
	/**
	 * Each part starts with "--" plus the boundary named in the Content-Type header. The same
	 * delimiter followed by "--" ends the body.
	 */
	private static final String FILE_UPLOAD_DELIMITER = "--" + MultiPartRequest.BOUNDARY;
	private static final String HEADER_CONTENT_TYPE = "Content-Type";

	private final SSLSocketFactory mSslSocketFactory;

	public MultiPartClientStack() {
		this(null);
	}

	/**
	 * @param sslSocketFactory
	 *            SSL factory to use for HTTPS connections
	 */
	public MultiPartClientStack(SSLSocketFactory sslSocketFactory) {
		mSslSocketFactory = sslSocketFactory;
	}

	/**
	 * Opens an {@link HttpURLConnection} with parameters.
	 *
	 * @param url
	 * @return an open connection
	 * @throws IOException
	 */
	private HttpURLConnection openConnection(URL url, Request<?> request) throws IOException {
		HttpURLConnection connection = createConnection(url);

		int timeoutMs = request.getTimeoutMs();
		connection.setConnectTimeout(timeoutMs);
		connection.setReadTimeout(timeoutMs);
		connection.setUseCaches(false);
		connection.setDoInput(true);

		// use caller-provided custom SslSocketFactory, if any, for HTTPS
		if ("https".equals(url.getProtocol()) && mSslSocketFactory != null) {
			((HttpsURLConnection) connection).setSSLSocketFactory(mSslSocketFactory);
		}

		return connection;
	}

	/**
	 * Create an {@link HttpURLConnection} for the specified {@code url}.
	 */
	private HttpURLConnection createConnection(URL url) throws IOException {
		return (HttpURLConnection) url.openConnection();
	}

	/**
	 * Check whether the response has a response body of its own or not.
	 *
	 * @param requestMethod Request method.
	 * @param responseCode Response http status code.
	 * @return Whether the response has a response body or not.
	 */
	private boolean hasResponseBody(int requestMethod, int responseCode) {
		// Per HTTP, HEAD responses, 1xx (100..199), 204 and 304 carry no body. For example, a GET
		// returning 200 has one, and a GET returning 204 does not.
		return requestMethod != Request.Method.HEAD && !(HTTP_CONTINUE <= responseCode && responseCode < HttpURLConnection.HTTP_OK) && responseCode != HttpURLConnection.HTTP_NO_CONTENT
				&& responseCode != HttpURLConnection.HTTP_NOT_MODIFIED;
	}

	/**
	 * Initializes an {@link InputStream} from the given {@link HttpURLConnection}.
	 *
	 * @param connection
	 * @return the input stream, or the error stream if the input stream cannot be opened
	 */
	private InputStream inputStreamFromConnection(HttpURLConnection connection) {
		InputStream inputStream;
		try {
			// getInputStream throws for error statuses such as 404 or 500, so the error body is
			// read from getErrorStream instead. getErrorStream returns null when there is no error
			// data.
			inputStream = connection.getInputStream();
		} catch (IOException ioe) {
			inputStream = connection.getErrorStream();
		}
		return inputStream;
	}

	/**
	 * Transform headers from a {@link Map} of header names to lists of values into a
	 * {@link java.util.List} of {@link Header}.
	 *
	 * @param headers
	 *            Headers to convert.
	 * @return A list of {@link Header}.
	 */
	private List<Header> convertHeaders(Map<String, List<String>> headers) {
		List<Header> headerList = new ArrayList<Header>(headers.size());
		for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
			// HttpURLConnection reports the status line under a null key. Skipping it keeps only
			// real headers.
			if (entry.getKey() == null) {
				continue;
			}

			// NOTE: more than one value can be mapped to key.
			List<String> vals = entry.getValue();
			for (String v : vals)
				headerList.add(new Header(entry.getKey(), v));
		}

		return headerList;
	}

	@Override
	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
		String url = request.getUrl();
		HashMap<String, String> map = new HashMap<String, String>();
		map.putAll(additionalHeaders);
		// Request.getHeaders() takes precedence over the given additional headers.
		map.putAll(request.getHeaders());
		URL parsedUrl = new URL(url);
		HttpURLConnection connection = openConnection(parsedUrl, request);
		// When a body is returned, UrlConnectionInputStream owns the connection and disconnects it
		// on close. Otherwise the finally block disconnects it here.
		boolean keepConnectionOpen = false;
		try {
			// Headers must be set before setConnectionParametersForRequest, which may open the
			// output stream. Request properties cannot be changed once the connection is made.
			for (String headerName : map.keySet())
				connection.setRequestProperty(headerName, map.get(headerName));

			setConnectionParametersForRequest(connection, request);

			// Initialize HttpResponse with data from the HttpURLConnection.
			int responseCode = connection.getResponseCode();
			// getResponseCode returns -1 when the reply is not valid HTTP.
			if (responseCode == -1)
				throw new IOException("Could not retrieve response code from HttpUrlConnection.");

			if (hasResponseBody(request.getMethod(), responseCode)) {
				keepConnectionOpen = true;
				return new HttpResponse(responseCode, convertHeaders(connection.getHeaderFields()), connection.getContentLength(), new
						UrlConnectionInputStream(connection));
			} else {
				return new HttpResponse(responseCode, convertHeaders(connection.getHeaderFields()));
			}
		} finally {
			if (!keepConnectionOpen)
				connection.disconnect();
		}
	}

	/**
	 * Wrapper for a {@link HttpURLConnection}'s InputStream which disconnects the connection on stream close.
	 */
	class UrlConnectionInputStream extends FilterInputStream {
		private final HttpURLConnection mConnection;

		UrlConnectionInputStream(HttpURLConnection connection) {
			super(inputStreamFromConnection(connection));
			mConnection = connection;
		}

		@Override
		public void close() throws IOException {
			// The wrapped stream is closed before the connection is released.
			super.close();
			mConnection.disconnect();
		}
	}

	/**
	 * Sets connection parameters and the request body, if any, before the connection is made.
	 *
	 * @param connection
	 *            The {@link HttpURLConnection} to set parameters on.
	 * @param request
	 *            The request to grab the parameters from.
	 */
	private void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
		switch (request.getMethod()) {
		// Without a post body, the request method stays at the connection's default of GET.
		case Request.Method.DEPRECATED_GET_OR_POST:
			// A request with a post body is sent as POST.
			byte[] postBody = request.getPostBody();
			if (postBody != null) {
				// Prepare output. There is no need to set Content-Length explicitly,
				// since this is handled by HttpURLConnection using the size of the
				// prepared output stream.
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getPostBodyContentType());

				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				out.write(postBody);
				out.close();
			}
			break;
		case Request.Method.GET:
			// Not necessary to set the request method because connection defaults to GET but
			// being explicit here.
			connection.setRequestMethod("GET");
			break;
		case Request.Method.DELETE:
			connection.setRequestMethod("DELETE");
			break;
		case Request.Method.POST:
			connection.setRequestMethod("POST");
			addBodyIfExists(connection, request);
			break;
		case Request.Method.PUT:
			connection.setRequestMethod("PUT");
			addBodyIfExists(connection, request);
			break;
		default:
			// Any method constant other than the five handled above is rejected.
			throw new IllegalStateException("Unknown method type.");
		}
	}

	private void addBodyIfExists(HttpURLConnection connection, Request<?> request) throws IOException, AuthFailureError {
		// for multi part
		if (request instanceof MultiPartRequest) {
			MultiPartRequest mr = (MultiPartRequest) request;
			Map<String, String> stringUploads = mr.getStringUploads();
			Map<String, Uri> fileUploads = mr.getFileUploadsWithUri();
			// "attachment_filename" is not sent as its own field. It supplies the filename and
			// MIME type for every file part.
			String filename = stringUploads.get("attachment_filename");

			// With no fields and no files, nothing is written, and no Content-Type is added by
			// this method.
			if (stringUploads.size() > 0 || fileUploads.size() > 0) {
				connection.setDoOutput(true);
				// Chunked mode streams the body in 4096-byte chunks, so the total length need not
				// be known before sending.
				connection.setChunkedStreamingMode(FILE_UPLOAD_BUFFER_SIZE);
				connection.addRequestProperty(HEADER_CONTENT_TYPE, mr.getBodyContentType());
				DataOutputStream output = new DataOutputStream(connection.getOutputStream());
				Set<String> keys = stringUploads.keySet();
				for (String key : keys) {
					if (TextUtils.equals("attachment_filename", key)) {
						continue;
					}
					// Field part layout: delimiter, CRLF, then the Content-Disposition header, a
					// blank line, the value and a CRLF, all built by setValue.
					output.write(toBytes(FILE_UPLOAD_DELIMITER));
					output.write(toBytes(CRLF));
					output.write(toBytes(setValue(key, stringUploads.get(key))));
				}

				keys = fileUploads.keySet();
				for (String key : keys) {
					Uri uri = fileUploads.get(key);
					// A null Uri produces no part at all.
					if (uri == null) {
						continue;
					}
					output.write(toBytes(FILE_UPLOAD_DELIMITER));
					output.write(toBytes(CRLF));
					output.write(toBytes(setFile(key, filename, Utils.getMimeType(filename))));
					output.write(toBytes(CRLF));
					ContentResolver cr = NcPlatformSdk.getApplicationContext().getContentResolver();
					InputStream inputSteam = cr.openInputStream(uri);
					if (inputSteam == null) {
						continue;
					}
					try {
						byte buf[] = new byte[FILE_UPLOAD_BUFFER_SIZE];
						while (true) {
							// Each read is capped at 4096 bytes. For example, 10000 available bytes
							// are read as 4096, 4096 and 1808. The loop ends when read returns
							// -1, and a CRLF then closes the part.
							int result = inputSteam.read(buf, 0, FILE_UPLOAD_BUFFER_SIZE);
							if (result < 0) {
								output.write(toBytes(CRLF));
								break;
							}
							output.write(buf, 0, result);
						}
					} finally {
						inputSteam.close();
					}
				}
				// The closing "--boundary--" CRLF ends the multipart body.
				output.write(toBytes(FILE_UPLOAD_DELIMITER));
				output.write(toBytes(DOUBLE_HYPEN));
				output.write(toBytes(CRLF));
				output.flush();
				output.close();
			}
		} else {
			// Requests that are not multipart send getBody as is, with their own content type. A
			// null body sends nothing.
			final byte[] body = request.getBody();
			if (body != null) {
				connection.setDoOutput(true);
				connection.addRequestProperty(HEADER_CONTENT_TYPE, request.getBodyContentType());
				DataOutputStream out = new DataOutputStream(connection.getOutputStream());
				out.write(body);
				out.close();
			}
		}
	}

	/**
	 * The first argument becomes the field name and the second the part content. For example,
	 * ("id", "7") yields: Content-Disposition: form-data; name="id", CRLF, CRLF, 7, CRLF.
	 */
	private String setValue(String value, String data) {
		StringBuffer buf = new StringBuffer();
		buf.append("Content-Disposition: form-data; name=\"");
		buf.append(value);
		buf.append("\"");
		buf.append(CRLF);
		buf.append(CRLF);
		buf.append(data);
		buf.append(CRLF);
		return buf.toString();
	}

	private String setFile(String name, String filename, String mimeType) {
		// Ends with a single CRLF. The caller writes the second CRLF that forms the blank line
		// before the file bytes.
		String template = "Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"\r\n" + "Content-Type: %s\r\n";
		return String.format(template, name, filename, mimeType);
	}

	private byte[] toBytes(String value) throws UnsupportedEncodingException {
		// A null string becomes an empty byte array, so nothing is written for it.
		if (value == null) {
			return "".getBytes("UTF-8");
		}
		return value.getBytes("UTF-8");
	}

	private static final String CRLF = "\r\n";
	private static final String DOUBLE_HYPEN = "--";
}
