/*
 * Account deletion dialog. It asks for the password, shows a confirm prompt, and on confirmation
 * starts a delete request. The result arrives as a DeleteUserEvent on EventBus, and registration
 * lasts from construction until the window detaches. On success the listener is told and the
 * dialog closes. On failure the message is shown and the dialog stays open for another try.
 */
package com.caltano.torlelia.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.event.DeleteUserEvent;
import com.xgyykjyd.xysdgqjjyd.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogoutDialog extends BaseDialog implements View.OnClickListener {

    private EditText passwordInput;
    private LogoutListener listener;
    private Context context;

    /**
     * Chained setter; the latest listener wins.
     */
    public LogoutDialog setLogoutListener(LogoutListener logoutListener) {
        this.listener = logoutListener;
        return this;
    }

    public LogoutDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Guards against a second registration, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_logout);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // 95% of the ScreenUtils.getScreenWidth() width; for 1080 that gives 1026 pixels.
            lp.width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.95);
            window.setAttributes(lp);
        }

        // In this layout etName is the password field.
        passwordInput = findViewById(R.id.etName);
        findViewById(R.id.tvLogin).setOnClickListener(this);
        findViewById(R.id.tvClose).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Delivered on the main thread for the UI work. The spinner is hidden before the event is
     * checked, so a null event only hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteUserEvent(DeleteUserEvent event) {
        dismissProgress();
        if (event != null) {
            if (!event.isSuccess()) {
                Toast.makeText(context, "" + event.getMsg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "注销成功", Toast.LENGTH_SHORT).show();
                if (listener != null) {
                    listener.onLogout();
                }
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // tvLogin is the confirm button here; the password is trimmed before checking.
            case R.id.tvLogin:
                confirmLogout(passwordInput.getText().toString().trim());
                break;
            // Both close controls only dismiss, without calling the listener.
            case R.id.close:
            case R.id.tvClose:
                dismiss();
                break;
        }
    }

    private void confirmLogout(String password) {
        // An empty password marks the field and shows a toast, and no prompt appears.
        if (TextUtils.isEmpty(password)) {
            passwordInput.setError("");
            Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request and spinner start only when the user presses OK in the prompt. Passing a
        // cancel listener makes the prompt show its cancel button, which only closes the prompt.
        showConfirmDialog("提示", "确定注销该帐号吗？\n注销后将会清除该帐号所有数据!", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showProgress();
                LoginInterface.deleteAccount(password);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    /**
     * Called after a successful deletion, before dismiss.
     */
    public interface LogoutListener {
        void onLogout();
    }
}
