/*
 * Hosts the home screen. On setup it checks that a WXPayEntryActivity class exists under the app's
 * package and shows a warning dialog if it does not. It then places a HomeFragment in
 * frameContent. Back must be pressed twice within 1.5 seconds to leave.
 */
package com.caltano.torlelia.activity;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivityMainBinding;
import com.caltano.torlelia.fragment.HomeFragment;
import com.xgyykjyd.xysdgqjjyd.R;

public class MainActivity extends BaseActivity<ActivityMainBinding, BaseViewModel> {
    private FragmentManager fragmentManager;
    private HomeFragment homeFragment;


    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_main;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();

        try {
            // Only whether the lookup succeeds matters. The loaded class is never used, so a
            // missing class shows the dialog instead of crashing.
            Class.forName(getPackageName() + ".wxapi.WXPayEntryActivity");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage("还未添加微信支付WXPayEntryActivity").create();

            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        }

        fragmentManager = getSupportFragmentManager();
        homeFragment = new HomeFragment();
        fragmentManager.beginTransaction().replace(R.id.frameContent, homeFragment).commit();

    }


    /**
     * Starts at 0, so the first back press is always treated as the first of a pair.
     */
    long lastBackPressTime;

    @Override
    public void onBackPressed() {
        // Example: a press at 10000 ms shows the hint. A second press at 11200 ms is 1200 ms
        // later, not over 1500, so the default back action runs. A second press at 12000 ms would
        // instead show the hint again and restart the wait.
        if (System.currentTimeMillis() - lastBackPressTime > 1500) {
            ToastUtils.showShort("再按一次退出应用");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }
}
