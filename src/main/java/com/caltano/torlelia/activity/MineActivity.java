/*
 * Account screen that shows login state, VIP status and a payment entry read from CacheUtils. It
 * sends taps on its rows to login, payment, feedback, agreement, privacy, sharing,
 * account-removal, sign-out and about screens. initUserData redraws the header from the cache on
 * every resume and after each login, removal or sign-out callback. Payment needs a login first: a
 * logged-out user gets a LoginDialog, and a successful login opens the pay screen.
 */
package com.caltano.torlelia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.constants.FeatureEnum;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivityMineBinding;
import com.caltano.torlelia.dialog.LoginDialog;
import com.caltano.torlelia.dialog.LogoutDialog;
import com.xgyykjyd.xysdgqjjyd.R;

public class MineActivity extends BaseActivity<ActivityMineBinding, BaseViewModel> implements View.OnClickListener {


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_mine;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        showBack();
        setTitle("我的中心");


        // All ten views share this activity as their listener, and onClick tells them apart by
        // view id.
        viewBinding.loginButton.setOnClickListener(this);
        viewBinding.vipContainer.setOnClickListener(this);
        viewBinding.goPayButton.setOnClickListener(this);
        viewBinding.rlSuggestion.setOnClickListener(this);
        viewBinding.rlUserAgreement.setOnClickListener(this);
        viewBinding.rlPrivacy.setOnClickListener(this);
        viewBinding.rlShareApp.setOnClickListener(this);
        viewBinding.rlLogout.setOnClickListener(this);
        viewBinding.rlExit.setOnClickListener(this);
        viewBinding.rlAbout.setOnClickListener(this);

    }

    /**
     * Here a non-empty stored user name is what counts as logged in, while the click handlers ask
     * CacheUtils.isLogin(). The VIP icon and label follow whether MAP_VR is usable. The pay
     * container is shown only when isNeedPay is true.
     */
    private void initUserData() {
        String userName = CacheUtils.getUserPassword().getUserName();
        boolean isLogin = !TextUtils.isEmpty(userName);
        boolean isNeedPay = CacheUtils.isNeedPay();
        viewBinding.loginButton.setVisibility(isLogin ? View.GONE : View.VISIBLE);
        viewBinding.tvId.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the label's space when logged out, so the header layout
        // does not move.
        viewBinding.tvUserType.setVisibility(isLogin ? View.VISIBLE : View.INVISIBLE);
        viewBinding.tvUserName.setText(isLogin ? userName : "欢迎，你还未登录");
        viewBinding.vipIconView.setVisibility(CacheUtils.canUse(FeatureEnum.MAP_VR) ? View.VISIBLE : View.GONE);
        viewBinding.tvUserType.setText(CacheUtils.canUse(FeatureEnum.MAP_VR) ? "VIP用户" : "普通用户");
        viewBinding.tvUserType.setTextColor(CacheUtils.canUse(FeatureEnum.MAP_VR) ? getResources().getColor(R.color.yellow) : getResources().getColor(R.color.text_gray));
        viewBinding.vipContainer.setVisibility(isNeedPay ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on every resume picks up changes made on other screens, such as after
        // coming back from the pay screen.
        initUserData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btLogin:
                //登录
                if (!CacheUtils.isLogin()) {
                    LoginDialog loginDialog = new LoginDialog(this);
                    loginDialog.setLoginListener(new LoginDialog.LoginSuccessListener() {
                        @Override
                        public void onSuccess() {
                            //登录成功
                            MineActivity.this.initUserData();
                        }
                    });
                    loginDialog.show();
                }

                break;


            // The container and the pay button both lead into the same payment flow.
            case R.id.vipContainer:
            case R.id.btGoPay:
                //去支付
                if (CacheUtils.isLogin()) {
                    openPayVip();
                } else {
                    ToastUtils.showShort("请先登录");
                    LoginDialog loginDialog = new LoginDialog(this);
                    // After a successful login the pay screen opens directly, without redrawing
                    // the header first. onResume redraws it when the user comes back.
                    loginDialog.setLoginListener(() -> openPayVip());
                    loginDialog.show();
                }

                break;
            case R.id.rlSuggestion:
                //意见建议
                startActivity(new Intent(this, SuggestionActivity.class));
                break;
            case R.id.rlUserAgreement:
                //用户协议
                PrivacyPolicyActivity.startIntent(this, PrivacyPolicyActivity.USER_AGREEMENT);
                break;
            case R.id.rlPrivacy:
                //隐私政策
                PrivacyPolicyActivity.startIntent(this, PrivacyPolicyActivity.PRIVACY_POLICY);
                break;
            case R.id.rlShareApp:
                //分享app
                startActivity(new Intent(this, ShareAppActivity.class));
                break;
            case R.id.rlLogout:
                //注销
                if (CacheUtils.isLogin()) {
                    LogoutDialog logoutDialog = new LogoutDialog(this);
                    // After the account is removed, the header is redrawn from the cache.
                    logoutDialog.setLogoutListener(() -> {
                        reloadUserData();
                    });
                    logoutDialog.show();
                } else {
                    ToastUtils.showShort("当前尚未登录");
                }

                break;
            case R.id.rlExit:
                //退出登录
                if (CacheUtils.isLogin()) {
                    // The title is empty and the second listener does nothing, so cancelling only
                    // closes the dialog.
                    showAlertDialog("", "确定退出当前登录吗？", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            exitLogin();
                        }
                    }, (dialog, which) -> {

                    });

                } else {
                    ToastUtils.showShort("当前尚未登录");
                }
                break;
            case R.id.rlAbout:
                //关于我们
                startActivity(new Intent(this, AboutOurActivity.class));
                break;
        }
    }



    private void reloadUserData() {
        initUserData();
    }

    private void openPayVip() {
        startActivity(new Intent(this, PayVipActivity.class));
    }

    /**
     * Clears the cached login first, so the redraw that follows shows the logged-out header.
     */
    private void exitLogin() {
        ToastUtils.showShort("已退出当前登录");
        CacheUtils.exitLogin();
        initUserData();
    }
}
