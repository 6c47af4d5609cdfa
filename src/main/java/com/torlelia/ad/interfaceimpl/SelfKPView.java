/*
 * Runs a splash ad as a small state machine driven by Runnables posted on the view's own message
 * queue. Attaching posts startTask once, and start() picks the ad, arms timeoutTask and starts the
 * Glide load. A ready image sets presented, cancels the timeout and starts tickTask's one-second
 * countdown. A failure, the timeout, the end of the countdown and the skip label all go through
 * finish(). Its finished flag lets only the first of these reach the listener. Detaching sets the
 * same flag and removes the pending tasks.
 */
package com.torlelia.ad.interfaceimpl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.torlelia.ad.bean.ADBean;
import com.torlelia.ad.loader.SelfAds;

/**
 * 自家开屏广告
 * <p>
 * Fills its parent with one self-hosted ad for 5 seconds (skippable). Once attached it always ends
 * with exactly one onDismissed or onError: onError when there is no ad or the image does not load
 * within 3 seconds. After it is detached it reports nothing more.
 */
public class SelfKPView extends FrameLayout {

    /**
     * Length of the countdown: with 5 the skip label reads 5, 4, 3, 2, 1, and the ad is dismissed
     * about five seconds after it appears.
     */
    private static final int SHOW_SECONDS = 5;
    /**
     * Time from the start of the image load until timeoutTask gives up, unless the image has been
     * presented by then.
     */
    private static final long LOAD_TIMEOUT_MILLIS = 3000;

    private final ImageView imageView;
    private final TextView skipView;
    private final TextView nameView;
    private KpAdListener listener;
    private ADBean adBean;
    private boolean started;
    /**
     * Becomes true once the image is on screen; it gates clicks on the image and keeps the timeout
     * from reporting an error.
     */
    private boolean presented;
    /**
     * Set by finish() or by detaching. Once it is true, no further callback reaches the listener
     * and start() does nothing.
     */
    private boolean finished;
    /**
     * Number shown on the skip label, counted down by tickTask.
     */
    private int secondsLeft;

    private final Runnable startTask = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };

    private final Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // First runs one second after onResourceReady, then every second after that. The run
            // that takes the count from 1 to 0 ends the ad as dismissed instead of posting again.
            secondsLeft--;
            if (secondsLeft <= 0) {
                finish(true);
            } else {
                updateSkipText();
                postDelayed(this, 1000);
            }
        }
    };

    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Only a load that has shown no image within 3 seconds counts as an error.
            if (!presented) {
                finish(false);
            }
        }
    };

    public SelfKPView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.WHITE);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the white background before the image is presented do nothing.
                if (presented && adBean != null) {
                    if (listener != null) {
                        listener.onClicked(adBean);
                    }
                    SelfAds.open(getContext(), adBean);
                }
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = SelfAds.dp(context, 8);
        nameView = new TextView(context);
        nameView.setTextColor(Color.DKGRAY);
        nameView.setTextSize(16);
        nameView.setGravity(Gravity.CENTER);
        nameView.setPadding(pad, pad, pad, pad * 3);
        addView(nameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        skipView = new TextView(context);
        skipView.setTextColor(Color.WHITE);
        skipView.setTextSize(14);
        skipView.setBackgroundColor(0x80000000);
        skipView.setPadding(pad * 2, pad, pad * 2, pad);
        // The skip label stays hidden until the image is ready, so a skip always ends an ad that
        // was shown and counts as a dismissal.
        skipView.setVisibility(INVISIBLE);
        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(true);
            }
        });
        LayoutParams skipParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        skipParams.topMargin = pad * 4;
        skipParams.rightMargin = pad * 2;
        addView(skipView, skipParams);
    }

    public void setADListener(KpAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            // Posted, so the listener never runs inside the caller's addView.
            post(startTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Set first, so a Glide result or a finish() call that arrives after detaching is ignored
        // and the listener hears nothing.
        finished = true;
        removeCallbacks(startTask);
        removeCallbacks(tickTask);
        removeCallbacks(timeoutTask);
        super.onDetachedFromWindow();
    }

    private void start() {
        // The view may have been detached between posting this task and running it.
        if (finished) {
            return;
        }
        adBean = SelfAds.pick(getContext());
        if (adBean == null) {
            // With no suitable ad the view ends at once as an error, and the ad passed on is null.
            finish(false);
            return;
        }
        nameView.setText(adBean.name);
        // Armed before the load starts, so a request that never calls back still ends the view
        // after 3 seconds.
        postDelayed(timeoutTask, LOAD_TIMEOUT_MILLIS);
        Glide.with(this).load(SelfAds.imageUrl(adBean)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Also reached after a timeout or a detach; finish() then does nothing because
                // finished is already true.
                finish(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // An image that arrives after the timeout or a detach is not presented and starts
                // no countdown.
                if (finished) {
                    return false;
                }
                presented = true;
                removeCallbacks(timeoutTask);
                secondsLeft = SHOW_SECONDS;
                updateSkipText();
                skipView.setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onPresent(adBean);
                }
                // The first tick comes one second after onPresent and lowers the label from 5 to
                // 4.
                postDelayed(tickTask, 1000);
                return false;
            }
        }).into(imageView);
    }

    private void updateSkipText() {
        skipView.setText("跳过 " + secondsLeft);
    }

    /**
     * Reports the end once: dismissed after a shown ad, otherwise an error.
     */
    private void finish(boolean dismissed) {
        if (finished) {
            return;
        }
        finished = true;
        // Removing the pending tasks keeps a running countdown or timeout from calling finish()
        // again after a skip.
        removeCallbacks(tickTask);
        removeCallbacks(timeoutTask);
        // With no listener the ad still ends and its timers stop; the outcome is just not
        // reported.
        if (listener == null) {
            return;
        }
        if (dismissed) {
            listener.onDismissed(adBean);
        } else {
            listener.onError(adBean);
        }
    }
}
