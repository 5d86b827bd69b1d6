/*
 * Base activity that keeps a blocking progress dialog up while a RequestObject runs and carries
 * that request across configuration changes. Dialog work is posted through a Handler, so callers
 * need not be on the UI thread. On re-creation, onCreate takes the retained request, points it at
 * the new activity and shows the dialog again.
 */
package com.garlevel.marketplace.view.screens;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.garlevel.marketplace.adapter.ParentActivity;
import com.garlevel.marketplace.controller.RequestObject;
import com.garlevel.util.Logger;

public abstract class CActivity extends Activity implements ParentActivity {

	private ProgressBar mTitleProgressBar;

	/**
	 * Created on the thread that builds the activity, so posted dialog work runs on that thread's
	 * looper; volatile so posting threads see the replacement made in onConfigurationChanged.
	 */
	protected volatile Handler progressDialgHandler = new Handler();

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		progressDialgHandler = new Handler();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Non-null only when the previous instance returned a pending request from
		// onRetainNonConfigurationInstance; the request is re-parented before the dialog is shown
		// again.
		final Object tdata = getLastNonConfigurationInstance();
		if (tdata != null) {
			((RequestObject) tdata).setParentActivity(this);
			showProgressDialog((RequestObject) tdata);
		}
		setCustomTheme();
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		if (id == 74565) {
			Logger.alert("In on create Dialog");
			ProgressDialog pb = new ProgressDialog(this);
			pb.setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Consuming every key event, back included, keeps the user from closing the
					// dialog; only dismissDialog() removes it.
					return true;
				}
			});
			pb.setTitle("Please wait");
			pb.setMessage("Loading...");
			return pb;
		} else {
			return super.onCreateDialog(id);
		}
	}

	/**
	 * Set while a progress dialog is showing and cleared by dismissDialog(), so a configuration
	 * change retains a request only while one is pending.
	 */
	private RequestObject requestObject;

	@Override
	public void showProgressDialog(RequestObject request) {
		this.requestObject = request;
		progressDialgHandler.post(new Runnable() {
			@Override
			public void run() {
				showDialog(74565);
			}
		});
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return requestObject;
	}

	@Override
	public void dismissDialog() {
		this.requestObject = null;
		progressDialgHandler.post(new Runnable() {
			@Override
			public void run() {

				dismissDialog(74565);
			}
		});
	}

	@Override
	public void showExceptionDialog(final String msg) {
		progressDialgHandler.post(new Runnable() {

			@Override
			public void run() {
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						CActivity.this);
				builder.setTitle("Attention");
				builder.setMessage(msg);
				builder.setCancelable(true);
				builder.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});

				final AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	public abstract void setCustomTheme();
}
