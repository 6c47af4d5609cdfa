/*
 * Privacy consent dialog that back and outside touches cannot close, so the user must press agree
 * or refuse. Both choices close the dialog first and then report to PrivacyChoiceListener. The two
 * text links open PrivacyPolicyActivity on the policy or the agreement while the dialog stays up.
 */
package com.caltano.torlelia.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.activity.PrivacyPolicyActivity;
import com.xgyykjyd.xysdgqjjyd.R;

public class PrivacyDialog extends Dialog implements View.OnClickListener {

    private PrivacyChoiceListener listener;
    private Context context;

    /**
     * Chained setter; with no listener, the choice buttons only close the dialog.
     */
    public PrivacyDialog setPrivacyListener(PrivacyChoiceListener privacyListener) {
        this.listener = privacyListener;
        return this;
    }

    /**
     * The context must be an Activity, because initViews casts it to read the display size.
     */
    public PrivacyDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_privacy);
        // Blocks both the back key and outside touches.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // The display width comes from the Activity's default display rather than ScreenUtils.
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int deviceWidth = outMetrics.widthPixels;
            // 90% of the display width; for 1080 that gives 972 pixels.
            lp.width = (int) (deviceWidth * 0.9);
            window.setAttributes(lp);
        }
        findViewById(R.id.tvPrivacy).setOnClickListener(this);
        findViewById(R.id.tvUserAgreement).setOnClickListener(this);
        findViewById(R.id.btOpen).setOnClickListener(this);
        findViewById(R.id.btClose).setOnClickListener(this);
        TextView tvWelcome = findViewById(R.id.tvWelcome);
        // The greeting joins a fixed prefix with the app name from PublicUtil.
        tvWelcome.setText("感谢您使用"+PublicUtil.getAppName(context));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Dismiss comes before the callback, so any UI the listener opens appears with this
            // dialog already closing.
            case R.id.btOpen:
                dismiss();
                if (listener != null) {
                    listener.onAgree();
                }
                break;
            case R.id.btClose:
                dismiss();
                if (listener != null) {
                    listener.onRefuse();
                }
                break;
            // The links do not dismiss, so the user returns to the same dialog.
            case R.id.tvPrivacy:
                PrivacyPolicyActivity.startIntent(context, PrivacyPolicyActivity.PRIVACY_POLICY);
                break;
            case R.id.tvUserAgreement:
                PrivacyPolicyActivity.startIntent(context, PrivacyPolicyActivity.USER_AGREEMENT);
                break;
        }
    }

    /**
     * A press of agree calls onAgree and a press of refuse calls onRefuse; these are the only ways
     * the dialog closes.
     */
    public interface PrivacyChoiceListener {
        void onAgree();
        void onRefuse();
    }
}
