/*
 * Base for parsed service results: parse fills the package-private error fields, and callers read
 * them afterwards.
 */
package com.garlevel.marketplace.webservices.model;

import com.garlevel.marketplace.xml.SoapResponce;

public abstract class WebServiceModel {
	boolean error;
	String errorMessage;

	public abstract void parse(SoapResponce s) throws Exception;

	public String getErrorMessage() {
		return errorMessage;
	}

	public boolean isError() {
		return error;
	}

}
