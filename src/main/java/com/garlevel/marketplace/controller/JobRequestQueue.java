/*
 * Runs requests on one long-lived background thread, started the first time getInstance is called.
 * addJob puts a request on the shared queue and wakes the thread. The run loop takes requests one
 * at a time. An asynchronous request gets its own thread. A synchronous one runs inline, with a
 * progress dialog around it when it blocks the UI. process dispatches each request to the
 * ProcessHandler registered for its context, then reports completion or failure. The forceClosed
 * flag, set by clearAllRequests, suppresses those callbacks for a job that was running when the
 * queue was cleared.
 */
package com.garlevel.marketplace.controller;

import com.garlevel.marketplace.adapter.NotificationHandler;
import com.garlevel.marketplace.adapter.ProcessHandler;
import com.garlevel.util.Queue;

import java.util.Hashtable;

public class JobRequestQueue implements Runnable {

	private static JobRequestQueue instance;

	private Queue<RequestObject> requestQueue = new Queue<RequestObject>();

	/**
	 * Monitor the worker thread waits on while the queue is empty, and that addJob and shutDown
	 * notify.
	 */
	private Object synce = new Object();

	private boolean shutdown = false;

	/**
	 * True while the loop is handling a dequeued request; addJob skips the notify then, because
	 * the loop checks the queue again before it waits.
	 */
	private boolean jobBeingProcessed = false;

	public static final int DEFAULT_CONTEXT = -1;

	private Hashtable<Integer, ProcessHandler> handlers = new Hashtable<Integer, ProcessHandler>();

	private Hashtable<Integer, NotificationHandler> notificationHandlers = new Hashtable<Integer, NotificationHandler>();

	/**
	 * Suppresses completion and error callbacks; it is reset after each loop iteration, so it
	 * affects at most the job in flight.
	 */
	private boolean forceClosed = false;

	private JobRequestQueue() {
		new Thread(this).start();
	}

	public static synchronized JobRequestQueue getInstance() {
		if (instance == null) {
			instance = new JobRequestQueue();
			return instance;
		}
		return instance;
	}

	public void registerHandler(int context, ProcessHandler handler) {
		handlers.put(context, handler);
	}

	public void registerNotifactionHandler(int context,
			NotificationHandler handler) {
		notificationHandlers.put(context, handler);
	}

	private void process(RequestObject requestObject) {
		// Batch children run recursively on the calling thread, so nested batches are flattened
		// depth-first.
		if (requestObject instanceof BatchRequestObject) {
			Queue<RequestObject> queue = ((BatchRequestObject) requestObject)
					.getRequestObjectQueue();
			while (!queue.isEmpty()) {
				RequestObject requestObject2 = queue.dequeue();
				process(requestObject2);
			}
			((BatchRequestObject) requestObject).setInprogress(false);
		} else {
			ProcessHandler handler = handlers.get(requestObject.getContext());
			// A request whose context has no registered handler is dropped with no callback at
			// all.
			if (handler != null) {
				try {
					handler.processRequest(requestObject);
					// A per-request handler takes priority over the one registered for the
					// context.
					if (requestObject.getNotifactionHandler() != null) {
						requestObject.getNotifactionHandler().processCompleted(
								requestObject);
					} else {
						if (!forceClosed) {
							callNotificationHandler(requestObject);
						}
					}
				} catch (Exception e) {

					if (!forceClosed) {
						handler.handleException(requestObject, e);
					}
				} catch (Error e) {
					if (!forceClosed) {
						handler.handleError(requestObject, e);
					}
				}
			}
		}
	}

	private void callNotificationHandler(RequestObject requestObject) {
		NotificationHandler handler = notificationHandlers.get(requestObject
				.getContext());
		if (!forceClosed && handler != null) {
			handler.processCompleted(requestObject);
		}
	}

	private void processAsyn(final RequestObject requestObject) {
		new Thread() {
			public void run() {
				process(requestObject);
			};
		}.start();

	}

	public void run() {
		while (!shutdown) {
			synchronized (synce) {
				try {
					// The queue is checked again after waking, because shutDown also notifies
					// while the queue may be empty.
					if (requestQueue.isEmpty()) {
						synce.wait();
					}
					if (!requestQueue.isEmpty()) {

						jobBeingProcessed = true;
						RequestObject requestObject = requestQueue.dequeue();
						if (requestObject.isAsynchronous()) {
							processAsyn(requestObject);
						} else {
							boolean blockUi = requestObject.isBlockUI();
							if (blockUi) {
								if (requestObject.getParentActivity() != null) {
									requestObject.getParentActivity()
											.showProgressDialog(requestObject);
								}
							}
							process(requestObject);
							if (blockUi) {
								if (requestObject.getParentActivity() != null) {
									requestObject.getParentActivity()
											.dismissDialog();
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					jobBeingProcessed = false;
					forceClosed = false;
				}
			}
		}
	}

	public void clearAllRequests() {
		forceClosed = true;
		requestQueue.clear();
		// The flag stays set only if a job was mid-run, so its late callbacks are silenced until
		// the loop's finally block clears it.
		forceClosed = jobBeingProcessed;
		jobBeingProcessed = false;
	}

	public void addJob(RequestObject requestObject) {
		if (requestObject instanceof BatchRequestObject) {
			((BatchRequestObject) requestObject).reset();
		}
		requestQueue.enqueue(requestObject);
		if (!jobBeingProcessed) {
			synchronized (synce) {
				synce.notify();
			}
		}
	}

	/**
	 * The loop exits after its current iteration; requests still queued are not run.
	 */
	public void shutDown() {
		shutdown = true;
		synchronized (synce) {
			synce.notify();
		}
	}

}
