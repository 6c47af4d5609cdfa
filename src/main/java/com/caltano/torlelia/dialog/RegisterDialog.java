/*
 * Registration dialog that checks the user name, password and confirmation, then starts a register
 * request. The result arrives as a RegisterLoginEvent on EventBus. It registers with EventBus when
 * constructed and unregisters when its window detaches. On success it tells the listener and
 * closes without a toast of its own, leaving the message to the listener. On failure it shows the
 * error and stays open.
 */
package com.caltano.torlelia.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.event.RegisterLoginEvent;
import com.torlelia.net.net.util.PublicUtil;
import com.xgyykjyd.xysdgqjjyd.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatEditText userNameInput;
    private AppCompatEditText passwordInput;
    private AppCompatEditText confirmPasswordInput;
    private RegisterSuccessListener listener;
    private Context context;

    /**
     * Chained setter; only the latest listener is kept.
     */
    public RegisterDialog setRegisterListener(RegisterSuccessListener registerListener) {
        this.listener = registerListener;
        return this;
    }

    public RegisterDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_register);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Fills the screen width, and the height leaves a 50dp strip. If that converts to 150
            // pixels on a 2340-pixel-tall screen, the height is 2190.
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            // Height is the ScreenUtils.getScreenHeight() value minus 50dp, converted to pixels for this context.
            lp.height = com.blankj.utilcode.util.ScreenUtils.getScreenHeight() - PublicUtil.dip2Px(context, 50.0F);
            window.setAttributes(lp);
        }

        // In this layout etPhone is the user name, etName the password and etName2 the
        // confirmation.
        confirmPasswordInput = findViewById(R.id.etName2);
        passwordInput = findViewById(R.id.etName);
        userNameInput = findViewById(R.id.etPhone);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Delivered on the main thread. The spinner is hidden before anything else, even for a null
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(RegisterLoginEvent event) {
        dismissProgress();
        if (event != null) {
            if (!event.isSuccess()) {
                Toast.makeText(context, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                // The listener runs before dismiss; LoginDialog uses it to show the success toast
                // and close itself too.
                if (listener != null) {
                    listener.onSuccess();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                // All three fields are trimmed, so leading and trailing spaces are ignored in both
                // the empty checks and the match.
                register(userNameInput.getText().toString().trim(), passwordInput.getText().toString().trim(), confirmPasswordInput.getText().toString().trim());
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Checks stop at the first failure, in this order: name, password, confirmation, match. For
     * example, "abc" and "abd" pass the empty checks but fail the match, so no request starts.
     */
    private void register(String userName, String password, String confirmPassword) {
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(context, "确认密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!password.equals(confirmPassword)) {
            Toast.makeText(context, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner is shown just before the request; loginEvent hides it.
        showProgress();
        LoginInterface.registerLogin(userName, password);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops event delivery once the dialog has left the screen.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Called once per successful registration, before dismiss.
     */
    public interface RegisterSuccessListener {
        void onSuccess();
    }
}
