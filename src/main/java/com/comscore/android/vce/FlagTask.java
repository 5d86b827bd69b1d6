/*
 * Runnable that applies a captured debug flag to its Vce owner when run, discarding any exception
 * it throws.
 */
package com.comscore.android.vce;

class FlagTask implements Runnable {

    final boolean flag;
    final Vce owner;

    FlagTask(Vce owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        try {
            this.owner.setDebug(this.flag);
        } catch (Exception e) {
        }
    }
}
