/*
 * Wraps a Runnable so that after it runs once the reference is dropped; any Throwable it raises is
 * caught and printed, except NoClassDefFoundError. delayMillis is only stored.
 */
package com.scwang.smartrefresh.layout.util;

public class DelayedRunnable implements Runnable {

    private Runnable runnable = null;
    public long delayMillis;

    public DelayedRunnable(Runnable runnable, long delayMillis) {
        this.runnable = runnable;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (runnable != null) {
                runnable.run();
                runnable = null;
            }
        } catch (Throwable e) {
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }
}
