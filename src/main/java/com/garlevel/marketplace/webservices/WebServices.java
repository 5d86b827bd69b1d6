/*
 * Per-instance SOAP client that creates one HttpClient lazily and reuses it and one context for
 * every call, posting to the URL that a subclass supplies.
 */
package com.garlevel.marketplace.webservices;

import com.garlevel.marketplace.xml.SoapResponce;

import org.apache.http.client.HttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public abstract class WebServices {
	private HttpClient httpClient;
	private HttpContext httpcontext = new BasicHttpContext();

	public SoapResponce invokeSoap(final String methodname, final String soapxml)
			throws Exception {
		if (httpClient == null) {
			httpClient = WebServiceHelper.getClient();
		}
		return new SoapResponce(WebServiceHelper.invokeSoap(
				"http://tempuri.org/" + methodname, soapxml,
				getWebServiceUrl(), httpClient, httpcontext));
	}

	/**
	 * The next invokeSoap builds a fresh client, while the context is kept.
	 */
	public void reset() {
		httpClient = null;
	}

	public abstract String getWebServiceUrl();

}
