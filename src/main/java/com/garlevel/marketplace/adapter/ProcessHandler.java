/*
 * Per-context worker: processRequest does the job, and handleException or handleError receive
 * anything it throws.
 */
package com.garlevel.marketplace.adapter;

import com.garlevel.marketplace.controller.RequestObject;

public interface ProcessHandler {

	void processRequest(RequestObject request) throws Exception;

	void handleException(RequestObject requestObject, Exception e);

	void handleError(RequestObject requestObject, Error error);
}
