/*
 * Login dialog anchored to the top and sized to the reported screen. It checks the user name and
 * password, starts a login request, and waits for the result as an AutoLoginEvent on EventBus. It
 * registers with EventBus when constructed and unregisters when its window detaches. In between,
 * the event handler hides the spinner and then either shows the error or notifies the listener and
 * closes. A register button opens RegisterDialog, whose success ends this dialog the same way as a
 * login.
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
import com.torlelia.net.net.event.AutoLoginEvent;
import com.xgyykjyd.xysdgqjjyd.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatEditText userNameInput;
    private AppCompatEditText passwordInput;
    private LoginSuccessListener listener;
    private Context context;

    /**
     * Returns this for chaining; only the latest listener is kept.
     */
    public LoginDialog setLoginListener(LoginSuccessListener loginListener) {
        this.listener = loginListener;
        return this;
    }

    public LoginDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // EventBus rejects registering the same subscriber twice, so the call is guarded.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_login);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.TOP);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Fills the screen size reported by ScreenUtils, anchored to the top.
            lp.width = com.blankj.utilcode.util.ScreenUtils.getScreenWidth();
            lp.height = com.blankj.utilcode.util.ScreenUtils.getScreenHeight();
            window.setAttributes(lp);
        }

        // In this layout etPhone holds the user name and etName holds the password.
        userNameInput = findViewById(R.id.etPhone);
        passwordInput = findViewById(R.id.etName);
        findViewById(R.id.tvRegisterAndLogin).setOnClickListener(this);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Delivered on the main thread, which the toasts and dismiss need. The spinner is hidden
     * first, even for a null event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginEvent(AutoLoginEvent event) {
        dismissProgress();
        if (event != null) {
            if (!event.isSuccess()) {
                // Concatenating with an empty string turns the message into text, giving "null"
                // when getMsg returns null.
                Toast.makeText(context, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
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
                // Both inputs are trimmed, so a field holding only spaces counts as empty in
                // login.
                login(userNameInput.getText().toString().trim(), passwordInput.getText().toString().trim());
                break;
            case R.id.tvRegisterAndLogin:
                // On registration success, onLoginSuccess shows the login toast, notifies this
                // dialog's listener and closes this dialog.
                RegisterDialog registerDialog = new RegisterDialog(context);
                registerDialog.setRegisterListener(() -> onLoginSuccess());
                registerDialog.show();
                break;
            case R.id.close:
                dismiss();
                break;
        }
    }

    /**
     * Same ending as a successful AutoLoginEvent, used after registration instead of a login
     * request.
     */
    private void onLoginSuccess() {
        Toast.makeText(context, "登录成功", Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onSuccess();
        }
        dismiss();
    }

    /**
     * Checks run in order and stop at the first empty field, so no spinner or request starts on
     * invalid input.
     */
    private void login(String userName, String password) {
        if (TextUtils.isEmpty(userName)) {
            Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The spinner is shown first; loginEvent hides it once the result is posted.
        showProgress();
        LoginInterface.Login(userName, password);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Called after a login or a registration succeeds, before this dialog dismisses.
     */
    public interface LoginSuccessListener {
        void onSuccess();
    }
}
