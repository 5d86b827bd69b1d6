/*
 * Describes one job for JobRequestQueue. The context selects the registered ProcessHandler, and
 * processId and the two params are left to that handler to interpret. The flags choose how the job
 * runs: inline with a progress dialog by default, or on its own thread.
 */
package com.garlevel.marketplace.controller;

import com.garlevel.marketplace.adapter.NotificationHandler;
import com.garlevel.marketplace.adapter.ParentActivity;

public class RequestObject {

	private int context;

	private int processId;

	private String name;

	private Object param;

	private Object param1;
	/**
	 * Defaults give a synchronous job that shows the parent's progress dialog. Async jobs never
	 * show it, whatever blockUI holds.
	 */
	private boolean asynchronous = false, blockUI = true;

	private NotificationHandler notifactionHandler = null;

	private ParentActivity parentActivity;

	public RequestObject(int context, int processId) {
		this(context, processId, null);
	}

	public RequestObject(int context, int processId, Object param) {
		this(context, processId, param, null);
	}

	public RequestObject(int context, int processId, Object param, Object param1) {
		this.context = context;
		this.processId = processId;
		this.param = param;
		this.param1 = param1;
	}

	public int getContext() {
		return context;
	}

	public int getProcessId() {
		return processId;
	}

	public Object getParam() {
		return param;
	}

	/**
	 * Turning async on also clears blockUI. Turning it off leaves blockUI as it was, so set
	 * blockUI again afterwards if needed.
	 */
	public void setAsynchronous(boolean asynchronous) {
		this.asynchronous = asynchronous;
		if (asynchronous) {
			setBlockUI(false);
		}
	}

	public boolean isAsynchronous() {
		return this.asynchronous;
	}

	public void setBlockUI(boolean block) {
		blockUI = block;
	}

	public boolean isBlockUI() {
		return blockUI;
	}

	public Object getParam1() {
		return param1;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * When set, this replaces the notifier registered for the context, though it is not called on
	 * failure.
	 */
	public void setNotifactionHandler(NotificationHandler notifactionHandler) {
		this.notifactionHandler = notifactionHandler;
	}

	public void setParentActivity(ParentActivity parentActivity) {
		this.parentActivity = parentActivity;
	}

	public NotificationHandler getNotifactionHandler() {
		return notifactionHandler;
	}

	public ParentActivity getParentActivity() {
		return parentActivity;
	}

}
