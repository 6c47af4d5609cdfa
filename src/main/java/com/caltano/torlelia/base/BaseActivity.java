/*
 * Gives data-binding screens a common base. onCreate inflates the layout from initContentView, may
 * create an AdControl, then calls initParam, initViewDataBinding, initData and initViewObservable
 * in that order, so viewBinding and viewModel are set before initData runs. The view model comes
 * from initViewModel, or else from the subclass's second generic argument. The loading dialog, the
 * lazily created CompositeDisposable and the AdControl are released in onDestroy, and token events
 * trigger a limited login retry with cached credentials.
 */
package com.caltano.torlelia.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torlelia.ad.AdControl;
import com.torlelia.ad.config.AppConfig;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.common.vo.UserPassword;
import com.torlelia.net.net.event.TokenEvent;
import com.caltano.torlelia.dialog.CommonDialog;
import com.xgyykjyd.xysdgqjjyd.R;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import io.reactivex.disposables.CompositeDisposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity<V extends ViewDataBinding, VM extends ViewModel> extends AppCompatActivity {

    /**
     * Stays null until getCompositeDisposable is first called; onDestroy disposes it only if it
     * was created.
     */
    public CompositeDisposable compositeDisposable;

    /**
     *  广告管理
     */
    public AdControl adControl;
    /**
     * 是否使用广告
     * @return true 使用广告
     */

    public boolean isUserADControl(){
        // Subclasses return true to get an AdControl; onCreate checks this once, after the content
        // view is set.
        return false;
    }
    /**
     * Counts login retries made by tokenEvent; it is never reset, so one activity instance retries
     * at most twice.
     */
    int failCount;
    /**
     * 给ViewModel添加UI事件监听
     */
    public void initViewObservable() {
    }

    private boolean isGrayTheme() {
        return AppConfig.isGrayTheme();
    }

    // 获取databinding 对象
    public V viewBinding;

    public VM viewModel;
    private int viewModelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Reads the nested bundle stored under the saved-state registry key; on a first launch
        // savedInstanceState is null and the removal is skipped.
        Bundle savedComponents = null == savedInstanceState ? null : savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
        if (null != savedComponents) {
            // Drops saved fragment state before the superclass restores it, so fragments are not
            // restored from the bundle after recreation.
            savedComponents.remove("android:support:fragments");
        }
        super.onCreate(savedInstanceState);

        AppCompatDelegate
                .setCompatVectorFromResourcesEnabled(true);
        // viewBinding is assigned here, before any init hook runs, so every hook may use it.
        viewBinding = DataBindingUtil.setContentView(this, initContentView(savedInstanceState));
        if(isUserADControl()){
            adControl=new AdControl();
        }
        // 初始化 参数
        initParam();
        //绑定到Activity
        initViewDataBinding(savedInstanceState);
        // 初始化 控件 数据 监听
        initData();
        initViewObservable();
    }

    public void initParam() {
    }

    protected abstract int initContentView(Bundle savedInstanceState);

    public void initViewDataBinding(Bundle savedInstanceState) {
        viewModelId = initVariableId();
        // A non-null result from initViewModel wins; the reflective lookup runs only when it
        // returns null, which is the default.
        viewModel = initViewModel();
        if (viewModel == null) {
            Class modelClass;
            Type type = getClass().getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                // Index 1 is VM only when the concrete activity extends BaseActivity directly. For
                // example, extending BaseActivity<ActivityMainBinding, MainViewModel> yields
                // MainViewModel.
                modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
            } else {
                //如果没有指定泛型参数，则默认使用ViewModel
                modelClass = ViewModel.class;
            }
            viewModel = (VM) new ViewModelProvider(this).get(modelClass);
        }
        //关联ViewModel
        viewBinding.setVariable(viewModelId, viewModel);
    }

    private int initVariableId() {
        return 0;
    }

    public VM initViewModel() {
        return null;
    }

    public void initData() {
    }

    /**
     * Routes the toolbar's navigation click to onBackPressed; does nothing if the layout has no
     * view with id toolbar.
     */
    public void showBack() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> onToolbarBackClick(view));
        }
    }

    private void onToolbarBackClick(View view) {
        onBackPressed();
    }

    /**
     * The text goes only to the layout's tvTitle view and super is not called, so the call has no
     * effect when that view is absent.
     */
    @Override
    public void setTitle(CharSequence title) {
        TextView tv = findViewById(R.id.tvTitle);
        if (tv != null) {
            tv.setText(title);
        }
    }

    private ProgressDialog loadingDialog;

    protected void showProgress() {
        showProgress("", "加载中...", false);
    }

    /**
     * One ProgressDialog is reused: each call updates title, message and cancelability, and show
     * runs only if the dialog is hidden and the activity is not finishing.
     */
    protected synchronized void showProgress(String title, String msg, boolean isCanCancel) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
        }
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(isCanCancel);
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    protected void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A button label is set only when its listener is non-null, and listeners are called with a
     * null dialog and which value 0.
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        CommonDialog commonDialog = new CommonDialog(this).setMessage(msg);
        if (null != okListener) {
            commonDialog.setOkButtonText("确定");
        }
        if (null != cancelListener) {
            commonDialog.setCancelText("取消");
        }
        commonDialog.setClickListener(new CommonDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (null != okListener) {
                    okListener.onClick(null, 0);
                }
            }

            @Override
            public void onCancel() {
                if (null != cancelListener) {
                    cancelListener.onClick(null, 0);
                }
            }
        });
        commonDialog.show();
    }

    /**
     * Clearing the reference makes the next showProgress build a new dialog.
     */
    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    /**
     * After onDestroy disposes this container, RxJava disposes anything later added to it at once.
     */
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyProgress();
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        if(adControl!=null){
            adControl.destroy();
        }
    }

    /**
     * token 事件处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tokenEvent(TokenEvent tokenEvent){
        // Delivered on the main thread. A re-login runs only when a cached user name exists and
        // fewer than two retries were made, so a third event only shows the toast.
        UserPassword userPassword = CacheUtils.getUserPassword();
        String userName = userPassword.getUserName();
        if(!TextUtils.isEmpty(userName)&&failCount<2){
            failCount++;
            LoginInterface.registerLogin(userName,userPassword.getPassword());
        }
        // Shown on every event, including ones that started a retry.
        Toast.makeText(this, "登录失效，请返回重新操作！", Toast.LENGTH_SHORT).show();
    }
}
