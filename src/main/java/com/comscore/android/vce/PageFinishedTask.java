/*
 * Posted after each onPageFinished, runs the collector's page-finished handling on the task
 * executor and discards any exception it throws.
 */
package com.comscore.android.vce;

class PageFinishedTask implements Runnable {
    final DelegatingWebViewClient webClient;

    PageFinishedTask(DelegatingWebViewClient webClient) {
        this.webClient = webClient;
    }

    public void run() {
        try {
            this.webClient.collector.handlePageFinished();
        } catch (Exception e) {
        }
    }
}
