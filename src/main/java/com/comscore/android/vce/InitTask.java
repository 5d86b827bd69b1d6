/*
 * Runnable that prepares and then starts an AdSession, discarding any exception.
 */
package com.comscore.android.vce;

class InitTask implements Runnable {

    final AdSession session;

    InitTask(AdSession session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {

            // If prepare throws, start is skipped.
            this.session.prepare();
            this.session.start();
        } catch (Exception ignored) {
        }
    }
}
