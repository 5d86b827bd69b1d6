/*
 * Sends SOAP envelopes over Apache HttpClient and returns the raw response body. getClient builds
 * a client with fixed timeouts and http and https schemes. invokeSoap runs one request at a time,
 * because the request in flight sits in a static field that stop() can abort from another thread.
 */
package com.garlevel.marketplace.webservices;

import java.io.ByteArrayOutputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;

public class WebServiceHelper {
	private static final int DEFAULT_HTTPS_PORT = 443;
	private static final int DEFAULT_HTTP_PORT = 80;

	/**
	 * The connection must open within 3000 ms; once it is open, reads may wait up to 50000 ms.
	 */
	private static final int TIMEOUT = 3000;
	private static final int SO_TIMEOUT = 50000;

	private static HttpPost httppost;

	public static DefaultHttpClient getClient() {
		BasicHttpParams params = new BasicHttpParams();

		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);

		HttpProtocolParams.setContentCharset(params, "utf-8");

		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

		// Sends the body at once instead of first waiting for a 100-continue reply.
		params.setBooleanParameter("http.protocol.expect-continue", false);

		final SchemeRegistry supportedSchemes = new SchemeRegistry();

		// Register the "http" protocol scheme, it is required
		// by the default operator to look up socket factories.
		final PlainSocketFactory sf = PlainSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("http", sf, DEFAULT_HTTP_PORT));

		SSLSocketFactory trustSf;
		trustSf = SSLSocketFactory.getSocketFactory();
		supportedSchemes.register(new Scheme("https", trustSf,
				DEFAULT_HTTPS_PORT));
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(
				params, supportedSchemes);

		return new DefaultHttpClient(manager, params);
	}

	/**
	 * Synchronized because every call reuses the static httppost. Only status 200 yields bytes;
	 * any other code throws with that code in the message, and every other failure becomes a
	 * generic connection error.
	 */
	public synchronized static byte[] invokeSoap(String methodlink,
			String xmlsoap, String uri, final HttpClient http,
			HttpContext httpcontext) throws Exception {
		byte[] soapResponce = null;
		try {
			boolean isError = false;
			try {
				StringEntity se = new StringEntity(xmlsoap, "UTF-8");
				httppost = new HttpPost();
				// The whole address is passed as the scheme-specific part, so the constructor
				// quotes illegal characters and then parses the scheme out of the result.
				httppost.setURI(new URI(null, uri, null));
				httppost.setHeader("Content-Type", "text/xml; charset=utf-8");
				httppost.setHeader("SOAPAction", "\"" + methodlink + "\"");
				httppost.setEntity(se);
				HttpResponse response = http.execute(httppost, httpcontext);

				StatusLine status = response.getStatusLine();
				HttpEntity entity = response.getEntity();

				int statusCode = status.getStatusCode();
				if (statusCode == 200 /* OK */) {
					ByteArrayOutputStream bis = new ByteArrayOutputStream();
					HttpEntity ht = response.getEntity();
					ht.writeTo(bis);
					soapResponce = bis.toByteArray();

					System.out.println("Out: " + new String(soapResponce));
				} else {
					isError = true;
					throw new Exception("Not Valid responce, code is: "
							+ statusCode);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// isError keeps the status exception, which is rethrown unchanged, apart from
				// network or setup failures, which lose their detail.
				if (isError) {
					throw ex;
				} else {
					throw new Exception("Error while connecting server.");
				}
			}
		} finally {
			try {
				// Aborting ends the request and frees its connection. Any failure here is
				// discarded, so it cannot replace the result or the exception already thrown.
				httppost.abort();
			} catch (Exception e) {

			}
		}

		return soapResponce;
	}

	/**
	 * Not synchronized, so it can abort a call that is still inside invokeSoap; execute then fails
	 * and that caller gets the generic connection error.
	 */
	public static void stop() {
		try {
			if (httppost != null) {
				httppost.abort();
				httppost = null;
			}
		} catch (Exception e) {
			// do nothing
		}
	}
}
