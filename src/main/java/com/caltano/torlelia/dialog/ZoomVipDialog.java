/*
 * Membership prompt with the same flow as VipDialog but without the app icon. A logged-in user
 * goes straight to PayVipActivity; others first see LoginDialog, whose success opens the payment
 * screen. Both paths then close this dialog. Closing the login dialog instead leaves this one
 * open.
 */
package com.caltano.torlelia.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.torlelia.net.net.CacheUtils;
import com.caltano.torlelia.activity.PayVipActivity;
import com.xgyykjyd.xysdgqjjyd.R;

public class ZoomVipDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    public ZoomVipDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_zoom_vip);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            // Centred vertically only; horizontal placement follows the window's defaults.
            window.setGravity(Gravity.CENTER_VERTICAL);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // 85% of the ScreenUtils.getScreenWidth() width; for 1080 that gives 918 pixels.
            lp.width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.85);
            window.setAttributes(lp);
        }

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cardGoVip).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Login state is read at press time, so a login finished elsewhere is picked up.
        switch (view.getId()) {
            case R.id.cardGoVip:
                if (CacheUtils.isLogin()) {
                    // 已登录
                    context.startActivity( new Intent(context, PayVipActivity.class));
                    dismiss();
                } else {
                    // A new LoginDialog is made for each press, and its success callback reaches
                    // goToVip.
                    LoginDialog loginDialog = new LoginDialog(context);
                    loginDialog.setLoginListener(()->{
                        goToVip();
                    });
                    loginDialog.show();
                }
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Runs only from the login callback; it starts the payment screen and then dismisses.
     */
    private void goToVip() {
        context.startActivity(new Intent(context, PayVipActivity.class));
        dismiss();
    }
}
