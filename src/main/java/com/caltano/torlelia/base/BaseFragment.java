/*
 * Gives data-binding fragments a common base that keeps its root view when the view is recreated.
 * The first onCreateView inflates and binds the layout, resolves the view model and may create an
 * AdControl. Later calls only detach the cached view from its old parent and return it.
 * onViewCreated runs initParam, initData and initViewObservable each time a view is delivered, and
 * onDestroy releases the loading dialog and the AdControl.
 */
package com.caltano.torlelia.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torlelia.ad.AdControl;
import com.caltano.torlelia.dialog.CommonDialog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseFragment<V extends ViewDataBinding,VM extends ViewModel> extends Fragment {

    //当前Fragment渲染的视图View
    public View rootView;
    public V viewBinding;
    public VM viewModel;
    private int viewModelId;

    /**
     * Returns the layout id to inflate; it is called once per fragment instance because later
     * views reuse rootView.
     */
    public abstract int initContentView(LayoutInflater inflater,
                                           @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    /**
     *  广告管理
     */
    public AdControl adControl;
    /**
     * 是否使用广告
     * @return true 使用广告
     */

    public boolean isUserADControl(){
        return false;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view may still be attached to its previous container; removing it first avoids
        // the exception Android throws when a view that has a parent is added again.
        if (null != rootView) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        } else {
            //1.得到View
            rootView = inflater.inflate(initContentView(inflater, container, savedInstanceState), container, false);
            //2.绑定到Activity
            viewBinding = DataBindingUtil.bind(rootView);
            //3.初始化Variable
            viewModelId = initVariableId();
            //4.初始化ViewModel
            viewModel = initViewModel();
            if (viewModel == null) {
                Class modelClass;
                Type type = getClass().getGenericSuperclass();
                if (type instanceof ParameterizedType) {
                    // Index 1 is VM only when the concrete fragment extends BaseFragment directly;
                    // the provider is scoped to this fragment, not its activity.
                    modelClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[1];
                } else {
                    //如果没有指定泛型参数，则默认使用ViewModel
                    modelClass = ViewModel.class;
                }
                viewModel = (VM) new ViewModelProvider(this).get(modelClass);
            }
            //7.ViewModel与View的DataBinding双向绑定
            viewBinding.setVariable(viewModelId, viewModel);
            // Checked only on first inflation, so adControl lasts across view recreation until
            // onDestroy.
            if(isUserADControl()){
                adControl=new AdControl();
            }
        }
        // The binding root is rootView in both branches.
        return viewBinding.getRoot();
    }

    private int initVariableId() {
        return 0;
    }

    /**
     * Private and always null, so the reflective lookup always picks the view model.
     */
    private VM initViewModel() {
        return null;
    }

    /**
     * Runs for both new and reused views, so these hooks can run several times per fragment
     * instance and must tolerate repeated calls.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 初始化 参数
        initParam(savedInstanceState);
        //页面数据初始化方法
        initData();
        //页面事件监听的方法，一般用于ViewModel层转到View层的事件注册
        initViewObservable();
    }

    protected void initParam(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    /**
     * 给ViewModel添加UI事件监听
     */
    protected abstract void initViewObservable();

    private ProgressDialog loadingDialog;

    protected void showProgress() {
        showProgress("", "加载中...", false);
    }

    /**
     * Uses rootView's context, so onCreateView must have run first; unlike BaseActivity it does
     * not check whether the host is finishing.
     */
    protected synchronized void showProgress(String title, String msg, boolean isCanCancel) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(rootView.getContext());
        }
        loadingDialog.setTitle(title);
        loadingDialog.setMessage(msg);
        loadingDialog.setCancelable(isCanCancel);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void destroyProgress() {
        hideProgress();
        loadingDialog = null;
    }

    /**
     * Built on getActivity(), so the fragment must be attached; labels and listener behaviour
     * match BaseActivity's version.
     */
    protected void showAlertDialog(String title, String msg, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
        CommonDialog commonDialog = new CommonDialog(getActivity()).setMessage(msg);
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
     * Nulling adControl after destroy keeps it from being destroyed twice.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyProgress();
        if(adControl!=null){
            adControl.destroy();
            adControl=null;
        }
    }

}
