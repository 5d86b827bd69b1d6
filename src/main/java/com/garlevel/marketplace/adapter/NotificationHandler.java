/*
 * Callback invoked when a queued request has finished processing.
 */
package com.garlevel.marketplace.adapter;

import com.garlevel.marketplace.controller.RequestObject;

public interface NotificationHandler {

	void processCompleted(RequestObject requestObject);
}
