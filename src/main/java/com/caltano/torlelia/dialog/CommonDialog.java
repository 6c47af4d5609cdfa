/*
 * Confirm dialog with a message, an OK button, an optional cancel button and a close icon. It is
 * configured through chained setters and reports through ConfirmListener. The constructor inflates
 * the layout and finds the views, so the setters work right after construction. Each button press
 * fires its callback and then dismisses; the close icon only dismisses. Touching outside does not
 * close it.
 */
package com.caltano.torlelia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.xgyykjyd.xysdgqjjyd.R;

public class CommonDialog extends Dialog implements View.OnClickListener {

    private TextView okButton;
    private TextView cancelButton;
    private TextView messageText;

    private ConfirmListener listener;

    /**
     * Empty or null text leaves the layout's label unchanged.
     */
    public CommonDialog setOkButtonText(String okButtonText) {
        if (!TextUtils.isEmpty(okButtonText)){
            okButton.setText(okButtonText);
        }
        return this;
    }

    /**
     * Empty or null text keeps the layout's message.
     */
    public CommonDialog setMessage(String desMessage) {
        if (!TextUtils.isEmpty(desMessage))
        messageText.setText(desMessage);
        return this;
    }

    /**
     * The cancel button is shown only with non-empty text. Empty or null text hides it with GONE,
     * so it takes no space.
     */
    public CommonDialog setCancelText(String cancelText) {
        if (!TextUtils.isEmpty(cancelText)){
            cancelButton.setText(cancelText);
            cancelButton.setVisibility(View.VISIBLE);
        }else {
            cancelButton.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Replaces any earlier listener. With null, button presses only dismiss.
     */
    public CommonDialog setClickListener(ConfirmListener confirmListener) {
        this.listener = confirmListener;
        return this;
    }

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.dialogTheme);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_common);
        Window window = getWindow();
        WindowManager.LayoutParams lp = null;
        setCanceledOnTouchOutside(false);
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            lp = window.getAttributes();
        }
        if (lp != null) {
            // Width is 90% of the value from ScreenUtils.getScreenWidth(); for 1080 that gives 972 pixels.
            lp.width = (int) (com.blankj.utilcode.util.ScreenUtils.getScreenWidth() * 0.9);
            lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }

        // Views can be found only after setContentView; before it, findViewById returns null.
        okButton = findViewById(R.id.bt_ok);
        cancelButton = findViewById(R.id.tvCancel);
        messageText = findViewById(R.id.text1);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        findViewById(R.id.ivClose).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The callback runs before dismiss, so a listener still sees the dialog open. ivClose
        // skips both callbacks.
        switch (view.getId()) {
            case R.id.bt_ok:
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
                break;
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvCancel:
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the OK press through onConfirm and the cancel-button press through onCancel; the
     * close icon calls neither.
     */
    public interface ConfirmListener {
        void onConfirm();
        void onCancel();
    }
}
