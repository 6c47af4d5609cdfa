/*
 * Base class for the app's dialogs. It gives subclasses two helpers: a confirm prompt built on
 * CommonDialog, and one shared progress spinner. The spinner is created on first use and then
 * reused. Subclasses call showProgress before an asynchronous request and dismissProgress when its
 * result arrives.
 */
package com.caltano.torlelia.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

public class BaseDialog extends Dialog {

    private ProgressDialog progressDialog;
    private Context context;

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * 显示一个公共的弹窗
     *
     * @param title       标题
     * @param msg         弹窗内容
     * @param okListener  点击确定的回调
     * @param noListener  点击取消的回调
     */
    public void showConfirmDialog(String title, String msg, final View.OnClickListener okListener, final View.OnClickListener noListener) {
        // Button labels are set only for the listeners that are passed in. With no cancel
        // listener, the cancel button keeps whatever the layout gives it. Both callbacks receive a
        // null view, so listeners must not read their argument.
        CommonDialog mCommonDialog = new CommonDialog(context)
                .setMessage(msg);
        if (okListener != null) {
            mCommonDialog.setOkButtonText("确定");
        }
        if (noListener != null){
            mCommonDialog.setCancelText("取消");
        }
        mCommonDialog.setClickListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (okListener != null) {
                    okListener.onClick(null);
                }
            }

            @Override
            public void onCancel() {
                if (noListener != null) {
                    noListener.onClick(null);
                }
            }
        });
        mCommonDialog.show();
    }

    /**
     * 显示进度条
     */
    public void showProgress() {
        // The ProgressDialog is built lazily from this dialog's own context and kept for later
        // calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getContext());
        }
        // A spinner that is already showing is dismissed and shown again rather than stacked, so
        // repeated calls leave a single spinner.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog.show();
    }

    /**
     * 关闭进度条
     */
    public void dismissProgress() {
        // Does nothing when showProgress was never called.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
