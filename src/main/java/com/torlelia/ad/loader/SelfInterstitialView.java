/*
 * Builds the ad layout in the constructor. show() then checks the activity, picks an ad and starts
 * a Glide load into a CustomTarget. Only a ready image leads to showDialog(), which puts this view
 * into a dialog and reports onShown. The dialog's dismiss listener reports onClosed for every way
 * the dialog closes: the close mark, a click on the image, the back key or Glide clearing the
 * load.
 */
package com.torlelia.ad.loader;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.torlelia.ad.bean.ADBean;
import com.torlelia.ad.interfaceimpl.CpAdListener;

/**
 * 自家插屏广告
 * <p>
 * show() loads the image of one self-hosted ad and, once it is ready, shows it in a dialog over
 * the activity. With no ad, a failed image or a context that is not a live activity nothing is
 * shown and nothing is reported.
 */
public class SelfInterstitialView extends FrameLayout {

    private final ImageView imageView;
    private CpAdListener listener;
    private ADBean adBean;
    /**
     * Created on the first ready image and then kept; showDialog() never builds a second dialog
     * for this view.
     */
    private Dialog dialog;

    public SelfInterstitialView(Context context) {
        super(context);
        imageView = new ImageView(context);
        // Together with the WRAP_CONTENT height, this makes the image's height follow the
        // picture's aspect ratio within the dialog's width.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adBean != null) {
                    if (listener != null) {
                        listener.onClicked(adBean);
                    }
                    SelfAds.open(getContext(), adBean);
                }
                // The dialog closes after every click on the image, so onClosed follows onClicked.
                dismiss();
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        int pad = SelfAds.dp(context, 4);
        TextView tagView = SelfAds.label(context, "广告", 10, 0x66000000, pad, 0);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        TextView closeView = SelfAds.label(context, "✕", 16, 0x80000000, pad * 3, pad);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setAdListener(CpAdListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Dialogs need an activity window, so a view made with any other context shows nothing.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) getContext();
        if (!isAlive(activity)) {
            return;
        }
        adBean = SelfAds.pick(activity);
        if (adBean == null) {
            return;
        }
        // Loading through the activity ties the request to its lifecycle. When the activity is
        // destroyed, Glide clears the request and calls onLoadCleared.
        Glide.with(activity).load(SelfAds.imageUrl(adBean)).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                // If the activity began finishing while the image loaded, the image is dropped and
                // no dialog is shown.
                if (!isAlive(activity)) {
                    return;
                }
                imageView.setImageDrawable(resource);
                showDialog(activity);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // Glide may reuse the bitmap from now on (the activity is going away).
                imageView.setImageDrawable(placeholder);
                // Closes a dialog that is still showing, which also reports onClosed.
                dismiss();
            }
        });
    }

    private void showDialog(Activity activity) {
        // A second show() on the same view picks and loads again but never opens another dialog,
        // because this view already belongs to the first one.
        if (dialog != null) {
            return;
        }
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Fixed at 300 dp wide, so the ad image scales to that width.
        dialog.setContentView(this, new ViewGroup.LayoutParams(SelfAds.dp(activity, 300), ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background leaves only the ad and its labels visible, not the
            // dialog's default window background.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Fires for every dismissal, whether from the back key or from dismiss().
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            // Reported only after dialog.show() has put the dialog on screen.
            listener.onShown(adBean);
        }
    }

    private void dismiss() {
        // Does nothing before the dialog exists or after it has closed, so repeated calls report
        // onClosed at most once for each time the dialog is shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
