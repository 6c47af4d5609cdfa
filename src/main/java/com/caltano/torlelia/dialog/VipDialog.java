/*
 * Membership prompt that leads to PayVipActivity. A logged-in user goes to the payment screen at
 * once. Otherwise it opens LoginDialog and opens the payment screen from that dialog's success
 * callback, keeping this prompt open until then. Either path ends by dismissing this dialog.
 */
package com.caltano.torlelia.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.util.PublicUtil;
import com.caltano.torlelia.activity.PayVipActivity;
import com.xgyykjyd.xysdgqjjyd.R;

public class VipDialog extends BaseDialog implements View.OnClickListener {

    private Context context;

    public VipDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_vip);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // 85% of the ScreenUtils width; for 1080 that gives 918 pixels.
            lp.width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.85);
            window.setAttributes(lp);
        }

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.cardGoVip).setOnClickListener(this);
        // A result of 0 means no icon, and the layout's image stays.
        int iconResId = PublicUtil.getIconResId(context);
        if (iconResId != 0) {
            ImageView image = findViewById(R.id.ivIcon);
            image.setImageResource(iconResId);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cardGoVip:
                // Login state is read at press time, so a login finished elsewhere is picked up.
                if (CacheUtils.isLogin()) {
                    // 已登录
                    context.startActivity( new Intent(context, PayVipActivity.class));
                    dismiss();
                } else {
                    // If the login fails or the login dialog is closed, this prompt stays on
                    // screen.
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
     * Same steps as the logged-in branch, run after LoginDialog reports success.
     */
    private void goToVip() {
        context.startActivity(new Intent(context, PayVipActivity.class));
        dismiss();
    }
}
