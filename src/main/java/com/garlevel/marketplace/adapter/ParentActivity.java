/*
 * Screen-side hooks that the job queue calls to show and dismiss a progress dialog around blocking
 * requests.
 */
package com.garlevel.marketplace.adapter;

import com.garlevel.marketplace.controller.RequestObject;

public interface ParentActivity {

	public static final int DIALOG_PROGRESS = 74565;

	void showProgressDialog(RequestObject requestObject);

	void dismissDialog();

	public void showExceptionDialog(final String message);

	void setCustomTheme();
}
