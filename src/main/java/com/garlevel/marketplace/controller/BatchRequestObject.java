/*
 * Groups requests so that the job queue runs them as one job, in turn, on the same thread. A flag
 * tracks whether the group is still running: adding the batch to the queue sets it, and draining
 * the batch clears it.
 */
package com.garlevel.marketplace.controller;

import com.garlevel.marketplace.adapter.NotificationHandler;
import com.garlevel.util.Queue;

public class BatchRequestObject extends RequestObject implements
		NotificationHandler {

	/**
	 * The job queue empties this as it runs, so the children must be added again before the batch
	 * is resubmitted.
	 */
	Queue<RequestObject> requestObjectQueue = new Queue<RequestObject>();
	private boolean inprogress = false;

	public BatchRequestObject() {
		// The batch registers itself as its own completion handler, so it never falls back to a
		// context-registered notifier.
		super(Integer.MIN_VALUE, Integer.MIN_VALUE, null);
		setNotifactionHandler(this);
	}

	public void addBatchRequestObject(RequestObject requestObject) {
		requestObjectQueue.enqueue(requestObject);
	}

	public Queue<RequestObject> getRequestObjectQueue() {
		return requestObjectQueue;
	}

	public void setInprogress(boolean inprogress) {
		this.inprogress = inprogress;
	}

	@Override
	public void processCompleted(RequestObject requestObject) {
		inprogress = false;
	}

	public boolean isInprogress() {
		return inprogress;
	}

	protected void reset() {
		inprogress = true;
	}
}
