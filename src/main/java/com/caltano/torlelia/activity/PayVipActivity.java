/*
 * Sells VIP products: the screen loads a product list, lets the user pick a product and a payment
 * method, starts payment, then polls the server until the order settles. Results come back as
 * EventBus events, all delivered on the main thread: VipBus handles a posted product list,
 * payEvent the outcome of starting a payment, and payResultEvent the outcome of polling. The
 * activity registers with EventBus in initView and unregisters in onDestroy. The shouldLoading
 * flag is shared between the main thread and the polling thread. When an order is paid, the cached
 * login data gets the refreshed user features before success is shown.
 */
package com.caltano.torlelia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.kelin.banner.BannerItem;
import com.kelin.banner.transformer.ScrollPaintingPageTransformer;
import com.torlelia.ad.interfaceimpl.CornerRadiusTransform;
import com.torlelia.net.net.BaseDto;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.DataResponse;
import com.torlelia.net.net.HttpUtils;
import com.torlelia.net.net.InterfaceManager.LoginInterface;
import com.torlelia.net.net.InterfaceManager.PayInterface;
import com.torlelia.net.net.PayDao;
import com.torlelia.net.net.common.CommonApiService;
import com.torlelia.net.net.common.dto.OrderStatusDto;
import com.torlelia.net.net.common.vo.LoginVO;
import com.torlelia.net.net.common.vo.OrderVO;
import com.torlelia.net.net.common.vo.ProductVO;
import com.torlelia.net.net.common.vo.UserFeatureVO;
import com.torlelia.net.net.constants.FeatureEnum;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.torlelia.net.net.event.AutoLoginEvent;
import com.torlelia.net.net.event.PayEvent;
import com.torlelia.net.net.event.PayResultEvent;
import com.caltano.torlelia.adapter.PayVipAdapter;
import com.caltano.torlelia.base.BaseActivity;
import com.caltano.torlelia.base.BaseViewModel;
import com.caltano.torlelia.databinding.ActivityPayVipBinding;
import com.caltano.torlelia.dialog.CommonDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.xgyykjyd.xysdgqjjyd.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the WeChat SDK event handler for the launching intent, though its onReq and
 * onResp callbacks do nothing here.
 */
public class PayVipActivity extends BaseActivity<ActivityPayVipBinding, BaseViewModel> implements View.OnClickListener, IWXAPIEventHandler {

    /**
     * Holds the product rows and the checked product that payVip reads through getCheckedProduct.
     */
    private PayVipAdapter payVipAdapter;

    /**
     * Created in initWechatPay and handed to PayDao each time a payment starts.
     */
    private IWXAPI api;

    /**
     * Written on the main thread and read by the polling worker, so an atomic flag is used to make
     * each change visible across threads.
     */
    private AtomicBoolean shouldLoading = new AtomicBoolean();

    @Override
    protected int initContentView(Bundle savedInstanceState) {
        return R.layout.activity_pay_vip;
    }

    @Override
    public void initViewObservable() {
        super.initViewObservable();
        initView();
    }

    protected void initView() {
        showBack();
        // Registration comes before getRootVipList so the events answering that request can be
        // received.
        EventBus.getDefault().register(this);
        setTitle("支付");
        viewBinding.payButton.setOnClickListener(this);
        viewBinding.backIcon.setOnClickListener(this);
        viewBinding.wechatLayout.setOnClickListener(this);
        viewBinding.aliyLayout.setOnClickListener(this);

        // getRootVipList comes last and shows a progress indicator that VipBus hides once the list
        // arrives.
        initWechatPay();
        initCheckState();
        initRecyclerView();
        initViewPager();
        getRootVipList();

        // When the cached features already unlock MAP_VR the user is treated as VIP and only
        // warned; buying again stays possible.
        if(CacheUtils.canUse(FeatureEnum.MAP_VR)){
            CommonDialog commonDialog = new CommonDialog(this);
            commonDialog.setMessage("当前已是VIP，请谨慎购买。");
            commonDialog.setOkButtonText("知道了");
            commonDialog.setCancelText("");
            commonDialog.show();
        }
    }

    private void initWechatPay() {
        // An empty wxappId still creates an API object; initCheckState hides the WeChat option in
        // that case.
        api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId", ""));
        // Passes any WeChat response carried by the launching intent to onReq or onResp.
        api.handleIntent(PayVipActivity.this.getIntent(), this);
        api.registerApp(CacheUtils.getLoginData().getConfig("wxappId", ""));
    }

    private void initCheckState() {

        // An empty wxappId disables WeChat. disableAlipay defaults to false, so Alipay shows
        // unless the config turns it off.
        boolean disableWxPay = TextUtils.isEmpty(CacheUtils.getLoginData().getConfig("wxappId", ""));
        boolean disableAlipay = CacheUtils.getLoginData().getConfigBoolean("disableAlipay", false);

        viewBinding.wechatLayout.setVisibility(View.GONE);
        viewBinding.aliyLayout.setVisibility(View.GONE);

        // A configured app id is not enough: the WeChat app must also be installed.
        if (!disableWxPay && !isWxInstall()) {
            disableWxPay = true;
        }

        // Outcomes: if WeChat is usable it is shown and checked, and Alipay is shown unchecked if
        // enabled. If WeChat is unusable and Alipay is enabled, only Alipay shows, checked.
        viewBinding.wechatLayout.setVisibility(!disableWxPay ? View.VISIBLE : View.GONE);
        viewBinding.wechatCheckBox.setChecked(!disableWxPay);
        viewBinding.aliyLayout.setVisibility(!disableAlipay ? View.VISIBLE : View.GONE);
        viewBinding.aliyCheckBox.setChecked(disableWxPay && !disableAlipay);

        // With both disabled, Alipay is forced visible and checked, so the screen never starts
        // with no payment method selected.
        if (disableWxPay && disableAlipay) {
            viewBinding.aliyLayout.setVisibility(View.VISIBLE);
            viewBinding.aliyCheckBox.setChecked(true);
        }
    }

    private void initRecyclerView() {
        payVipAdapter = new PayVipAdapter(this);
        // Product clicks are ignored here; payVip reads the selection through getCheckedProduct
        // instead.
        payVipAdapter.setOnProductItemListener(new PayVipAdapter.OnProductItemListener() {
            @Override
            public void onProductClick(ProductVO productVO) {
            }
        });
        viewBinding.recyclerView.setAdapter(payVipAdapter);
        viewBinding.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    private void initViewPager() {
        viewBinding.bannerView.setPageTransformer(true, new ScrollPaintingPageTransformer());

        // The banner gets the three fixed local images built by getData.
        viewBinding.bannerView.setEntries(getData());
    }

    private List<BannerItem> getData() {
        List<BannerItem> list = new ArrayList<>();
        list.add(getSimpleBannerEntry(R.drawable.viewpager1));
        list.add(getSimpleBannerEntry(R.drawable.viewpager2));
        list.add(getSimpleBannerEntry(R.drawable.viewpager3));
        return list;
    }

    /**
     * Wraps a drawable in a banner item whose view loads it through Glide with corner radius 10;
     * the title and description are null.
     */
    private BannerItem getSimpleBannerEntry(int res) {

        return new BannerItem<String>() {
            @NonNull
            @Override
            public View createView(ViewGroup parent) {
                ImageView imageView = new ImageView(parent.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                imageView.setLayoutParams(layoutParams);
                Glide.with(PayVipActivity.this).load(PayVipActivity.this.getDrawable(res)).transform(new CornerRadiusTransform(10)).into(imageView);
                return imageView;
            }

            @NonNull
            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public CharSequence getDescription() {
                return null;
            }

            @Override
            public boolean isSameItem(BannerItem item) {
                // Identity comparison, so each created item matches only itself.
                return item == this;
            }
        };
    }

    /**
     * Creates a separate, unregistered API instance only to ask whether the WeChat app is
     * installed.
     */
    public boolean isWxInstall() {
        final IWXAPI api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId", ""));
        boolean isWx = api.isWXAppInstalled();
        return isWx;
    }

    /**
     * The list arrives later as a posted event handled by VipBus, which hides this progress.
     */
    private void getRootVipList() {
        showProgress();
        PayInterface.getProductList();
    }

    @Subscribe(threadMode= ThreadMode.MAIN)
    public void loginEvent(AutoLoginEvent event) {
        hideProgress();
        if (event != null && event.isSuccess()) {
            PayInterface.getProductList();
        } else {
            Toast.makeText(this, "登录失败，请退出重新进入！", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void VipBus(ArrayList<ProductVO> data) {
        // Example: with three products, position 2 is both pre-checked and marked hot.
        if (data != null && data.size() > 0) {
            int position = data.size() - 1;
            payVipAdapter.setCheckedProduct(data.get(position)); //默认选中最后一个vip
            payVipAdapter.setHotPosition(position);
            setData(data);
        } else {
            // The retry dialog is skipped once the activity is finishing, so nothing is shown on a
            // closing page.
            if (!isFinishing()) {
                showGetDataFail();
            }
        }

        // Progress is hidden in both branches.
        hideProgress();
    }


    /**
     * 设置VIP内容列表
     *
     * @param data
     */
    private void setData(List<ProductVO> data) {
        if (payVipAdapter != null) {
            payVipAdapter.setProducts(data);
        }
    }

    /**
     * 初始化本地数据失败
     */
    private void showGetDataFail() {
        // Retry calls getRootVipList again, which shows progress again. Back dismisses the dialog,
        // but touches outside it do not.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("初始化数据失败，请重试！")
                .setCancelable(true)
                .setPositiveButton("重试", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        getRootVipList();
                    }
                }).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home action closes the page like the back icon.
        if (android.R.id.home == id) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        // Tapping a payment row checks its box and unchecks the other, keeping exactly one method
        // selected.
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.btPay:
                payVip();
                break;
            case R.id.llAliy:
                viewBinding.wechatCheckBox.setChecked(false);
                viewBinding.aliyCheckBox.setChecked(true);
                break;
            case R.id.llWechat:
                viewBinding.wechatCheckBox.setChecked(true);
                viewBinding.aliyCheckBox.setChecked(false);
                break;
            default:
                break;
        }
    }

    /**
     * 支付VIP
     */
    private void payVip() {
        //判断网络
        if (!NetworkUtils.isConnected()) {
            Toast.makeText(this, "请连接网络", Toast.LENGTH_SHORT).show();
            return;
        }

        //保存当前activity和weixin的api
        PayDao.getInstance().setActivity(this).setApi(api);

        // Alipay wins if both boxes are checked; payType stays null only when neither is.
        PayTypeEnum payType = null;
        if (viewBinding.aliyCheckBox.isChecked()) {
            payType = PayTypeEnum.ALIPAY_APP;
        } else if (viewBinding.wechatCheckBox.isChecked()) {
            payType = PayTypeEnum.WXPAY_APP;
        }

        if(payType == null){
            ToastUtils.showShort("请选择支付方式");
            return;
        }

        ProductVO product = payVipAdapter.getCheckedProduct();
        if (payVipAdapter != null && product != null) {
            PayInterface.pay(this, product, payType, "", "");
        } else {
            Toast.makeText(this, "请选择商品", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No WeChat callback handling here; this screen reacts to payments through payEvent and
     * payResultEvent.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }


    @Override
    public void onResp(BaseResp resp) {

    }

    /**
     * Clearing the flag stops the loop only at its next check; a request or sleep already under
     * way still finishes.
     */
    @Override
    public void onDestroy() {
        // Clear the activity held by PayDao before teardown, then unregister from EventBus so no
        // more events reach a destroyed page. Clearing the flag ends the order-status polling.
        PayDao.getInstance().setActivity(null);
        shouldLoading.set(false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Not cancellable, so only OK closes it. OK resets the login date, returns RESULT_OK to the
     * caller and finishes.
     */
    private void showPaySuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("支付成功")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {   //添加确定按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) { //响应事件
                        LoginInterface.resetLoginDate();
                        PayVipActivity.this.setResult(Activity.RESULT_OK);
                        finish();
                    }
                })
                .show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payEvent(PayEvent payEvent) {
        if(payEvent.isSucceed()){
            String orderNo = payEvent.getOrderNo();
            getOrderStatus(orderNo);  //获取支付结果，再同步服务器数据
        }else{
            Toast.makeText(this, "" + payEvent.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResultEvent(PayResultEvent event) {
        hideProgress();
        if (event != null) {
            if (event.isSuccess()) {
                showPaySuccessDialog();
            } else {
                Toast.makeText(this, "" + event.getResult(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "数据同步失败，请重新登录或联系客服", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取支付状态
     * @param orderNo
     */
    private void getOrderStatus(String orderNo) {
        // The worker thread below keeps polling the order status until PAID, REFUNDED or CLOSED
        // clears this flag, or onDestroy does.
        showProgress(); shouldLoading.set(true);
        // orderStatus and userFeatures return their responses directly, so the calls run on this
        // new thread rather than the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                CommonApiService commonApiService = HttpUtils.getInstance().getService(CommonApiService.class);
                // Example: two PENDING replies followed by PAID means about 6 seconds of sleeps,
                // three status calls and one features call.
                while (shouldLoading.get()){
                    DataResponse<OrderVO> response = commonApiService.orderStatus(new OrderStatusDto(orderNo));
                    OrderVO orderVO = response.getData();

                    if(response.success()){

                        switch (orderVO.getPayStatus()) {
                            case PENDING:
                                try {
                                    Thread.sleep(3000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            case PAID:
                                shouldLoading.set(false);

                                // The fresh feature list is written back into the cached login
                                // data, so later CacheUtils.canUse checks reflect the purchase.
                                DataResponse<List<UserFeatureVO>> listDataResponse = commonApiService.userFeatures(new BaseDto());
                                if (listDataResponse.success()) {
                                    LoginVO loginData = CacheUtils.getLoginData();
                                    loginData.setUserFeatures(listDataResponse.getData());
                                    CacheUtils.setLoginData(loginData);
                                    // Each outcome is posted to EventBus and reaches
                                    // payResultEvent on the main thread.
                                    EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
                                }else {
                                    EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("支付成功,获取信息出错,请重启软件"));
                                }
                                break;
                            case REFUNDED:
                                shouldLoading.set(false);
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("已退款"));
                                break;
                            case CLOSED:
                                shouldLoading.set(false);
                                EventBus.getDefault().post(new PayResultEvent().setSuccess(false).setResult("交易已关闭"));
                                break;
                            // Any other status keeps the loop running.
                            default:
                                break;
                        }

                    }
                }

            }
        }).start();
    }
}
