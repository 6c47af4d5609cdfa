package com.scwang.smartrefresh.layout.c;

public class a implements Runnable {

    private Runnable b = null;
    public long a;

    public a(Runnable runnable, long delayMillis) {
        this.b = runnable;
        this.a = delayMillis;
    }

    @Override
    public void run() {
        try {
            if (b != null) {
                b.run();
                b = null;
            }
        } catch (Throwable e) {
            // NoClassDefFoundError is swallowed without a trace; other errors are printed.
            if (!(e instanceof NoClassDefFoundError)) {
                e.printStackTrace();
            }
        }
    }
}
