/*
 * Shows one randomly picked self ad as a fixed-ratio strip, with the name, tag and close labels
 * drawn over it. The first attach to a window calls load(), which picks the ad and hands its image
 * URL to Glide. The Glide callbacks then set the view's visibility and report onShown. Clicks and
 * the close label go to the CpAdListener from setADListener. The listener is read each time an
 * event fires, so one set after attaching still hears any later events.
 */
package com.torlelia.ad.interfaceimpl;

import android.content.Context;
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
 * 自家横幅广告
 * <p>
 * A 6.4:1 banner of one self-hosted ad. It loads when attached, stays invisible while the image
 * loads and is gone when there is no ad, the image fails or the user closes it.
 */
public class SelfBannerView extends FrameLayout {

    /**
     * Width-to-height ratio used by onMeasure: a banner 1080 px wide is 1080 / 6.4 = 168.75,
     * rounded to 169 px high.
     */
    private static final float RATIO = 6.4f;

    private final ImageView imageView;
    private final TextView nameView;
    private CpAdListener listener;
    private ADBean adBean;
    /**
     * Set on the first attach, so detaching and re-attaching does not pick and load a second ad.
     */
    private boolean started;

    public SelfBannerView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // INVISIBLE rather than GONE, so the banner keeps its measured height in the layout while
        // the image loads.
        setVisibility(INVISIBLE);

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // adBean stays null until load() has picked an ad, so clicks before then do
                // nothing. The listener hears the click before the ad's app or download link is
                // opened.
                if (adBean != null) {
                    if (listener != null) {
                        listener.onClicked(adBean);
                    }
                    SelfAds.open(getContext(), adBean);
                }
            }
        });
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = SelfAds.dp(context, 4);
        nameView = SelfAds.label(context, null, 12, 0x66000000, pad, 0);
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));

        TextView tagView = SelfAds.label(context, "广告", 10, 0x66000000, pad, 0);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));

        // The wider padding gives the close mark a larger touch area than the other labels.
        TextView closeView = SelfAds.label(context, "✕", 14, 0x66000000, pad * 2, 0);
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the banner and leaves it in its parent; nothing loads it
                // again.
                setVisibility(GONE);
                if (listener != null) {
                    listener.onClosed();
                }
            }
        });
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public void setADListener(CpAdListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            load();
        }
    }

    private void load() {
        // A null pick means no ad has both an image and an app that is not yet installed. The
        // banner then takes no space and reports nothing.
        adBean = SelfAds.pick(getContext());
        if (adBean == null) {
            setVisibility(GONE);
            return;
        }
        nameView.setText(adBean.name);
        Glide.with(this).load(SelfAds.imageUrl(adBean)).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                setVisibility(GONE);
                // Returning false lets Glide go on with its normal failure handling for the
                // target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                // The banner becomes visible only once the image is ready. Returning false below
                // still lets Glide put the drawable into imageView.
                setVisibility(VISIBLE);
                if (listener != null) {
                    listener.onShown(adBean);
                }
                return false;
            }
        }).into(imageView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With no width limit, or a zero width, the screen width is used instead, so the height is
        // never derived from zero.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || width == 0) {
            width = getResources().getDisplayMetrics().widthPixels;
        }
        int height = Math.round(width / RATIO);
        // Both dimensions are forced to EXACTLY, so the height the parent offers is replaced by
        // width / RATIO.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
