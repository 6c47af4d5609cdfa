/*
 * Collects a phone number and feedback text and checks them in order. When all checks pass, it
 * shows a progress indicator for two seconds, then a thank-you toast, and closes the screen.
 */
package com.caltano.torlelia.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivitySuggestionBinding;
import com.xgyykjyd.xysdgqjjyd.R;

public class SuggestionActivity extends BaseActivity<ActivitySuggestionBinding, BaseViewModel> implements View.OnClickListener {
    @Override
    public boolean isUserADControl() {
        return true;
    }

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_suggestion;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        showBack();
        setTitle("投诉意见");
        viewBinding.btCommit.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        adControl.addBannerAd(viewBinding.adLinearLayout, this);
    }

    @Override
    public void onClick(View v) {
        // Checks stop at the first failure: empty phone, then phone text rejected by
        // PhoneNumberUtils.isGlobalPhoneNumber, then empty feedback. Each value is trimmed first,
        // so spaces alone count as empty.
        if(v.getId()==R.id.btCommit){
            if (TextUtils.isEmpty(viewBinding.etPhone.getEditableText().toString().trim())){
                // A non-null error, even an empty one, flags the field while the Snackbar carries
                // the message.
                viewBinding.etPhone.setError("");
                Snackbar.make(viewBinding.etPhone,"请输入手机号码",Snackbar.LENGTH_SHORT).show();
                return;
            }
            if (!PhoneNumberUtils.isGlobalPhoneNumber(viewBinding.etPhone.getEditableText().toString().trim())){
                viewBinding.etPhone.setError("");
                Snackbar.make(viewBinding.etPhone,"请输入正确的手机号码",Snackbar.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(viewBinding.etRemark.getEditableText().toString().trim())){
                Snackbar.make(viewBinding.etRemark,"请输入反馈内容",Snackbar.LENGTH_SHORT).show();
                return;
            }
            commitInfo();
        }
    }

    /**
     * None of the fields are read here. A CountDownTimer of 2000 ms with 1000 ms ticks does
     * nothing on each tick, and when it ends it hides the progress, shows the toast and finishes
     * the activity.
     */
    private void commitInfo(){
        showProgress();
        new CountDownTimer(2000,1000){
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                hideProgress();
                Toast.makeText(SuggestionActivity.this,"提交成功，谢谢您的反馈！",Toast.LENGTH_SHORT).show();
                finish();
            }
        }.start();
    }
}
