package com.torlelia.net.net;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.torlelia.net.net.common.vo.PayOrderVO;
import com.torlelia.net.net.constants.PayTypeEnum;
import com.torlelia.net.net.event.PayEvent;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * Bridge to the pay clients. Alipay: PayTask.payV2 on a background thread, its result posted as
 * PayEvent (resultStatus "9000" is a success). WeChat: IWXAPI.sendReq(PayReq); the app's
 * wxapi.WXPayEntryActivity posts the PayEvent. A PayEvent success is only the client's word; the
 * app confirms the order with the server before anything is granted.
 */
public class PayDao {
    private static final String ALIPAY_SUCCESS = "9000";
    /**
     * Eager singleton, so the activity, WeChat API and order number are shared by every payment.
     */
    private static final PayDao INSTANCE = new PayDao();

    /**
     * An activity set here takes precedence over the one passed to pay.
     */
    private Activity activity;
    private IWXAPI api;
    /**
     * Volatile because payByWechat writes it on the network thread and other threads read it.
     */
    private volatile String wxOrderNo;

    public static PayDao getInstance() {
        return INSTANCE;
    }

    public synchronized PayDao setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public synchronized PayDao setApi(IWXAPI api) {
        this.api = api;
        return this;
    }

    /**
     * Order number of the last WeChat payment started, for a reply that carries none.
     */
    public String getWxOrderNo() {
        return wxOrderNo;
    }

    void pay(Activity caller, PayTypeEnum payType, PayOrderVO order) {
        if (payType == PayTypeEnum.WXPAY_APP) {
            payByWechat(order);
        } else {
            payByAlipay(caller, order);
        }
    }

    private void payByAlipay(Activity caller, PayOrderVO order) {
        Activity payActivity;
        // Read under the lock, then used outside it, so a concurrent setActivity cannot change the
        // target mid-payment.
        synchronized (this) {
            payActivity = activity != null ? activity : caller;
        }
        // The pay client needs a live activity, so a finishing one fails at once.
        if (payActivity == null || payActivity.isFinishing()) {
            post(new PayEvent(false, order.getOrderNo(), "支付页面已关闭"));
            return;
        }
        if (TextUtils.isEmpty(order.getOrderInfo())) {
            post(new PayEvent(false, order.getOrderNo(), "订单信息有误"));
            return;
        }
        final Activity target = payActivity;
        // payV2 blocks until the user leaves the pay client, so it gets its own thread.
        Thread payThread = new Thread(() -> {
            PayEvent event;
            try {
                Map<String, String> result = new PayTask(target).payV2(order.getOrderInfo(), true);
                // A null result or missing status counts as not completed.
                String status = result == null ? null : result.get("resultStatus");
                if (ALIPAY_SUCCESS.equals(status)) {
                    event = new PayEvent(true, order.getOrderNo(), "支付成功");
                } else {
                    String memo = result == null ? null : result.get("memo");
                    event = new PayEvent(false, order.getOrderNo(), TextUtils.isEmpty(memo) ? "支付未完成" : memo);
                }
            } catch (Throwable e) {
                event = new PayEvent(false, order.getOrderNo(), "支付宝支付失败");
            }
            post(event);
        }, "torlelia-alipay");
        // The pay client may wait for its own screen; a daemon thread never holds the process.
        payThread.setDaemon(true);
        payThread.start();
    }

    private void payByWechat(PayOrderVO order) {
        IWXAPI wxApi;
        synchronized (this) {
            wxApi = api;
        }
        if (wxApi == null) {
            post(new PayEvent(false, order.getOrderNo(), "微信支付不可用"));
            return;
        }
        PayReq req = new PayReq();
        req.appId = order.getAppId();
        req.partnerId = order.getPartnerId();
        req.prepayId = order.getPrepayId();
        req.nonceStr = order.getNonceStr();
        req.timeStamp = order.getTimeStamp();
        req.packageValue = order.getPackageValue();
        req.sign = order.getSign();
        // extData carries the order number back in the reply, so that reply can be matched to this
        // order.
        req.extData = order.getOrderNo();
        // Set before sendReq, so the reply path can see it even for a reply without extData.
        wxOrderNo = order.getOrderNo();
        // Only a refused request is reported here. On success, WXPayEntryActivity posts the
        // PayEvent.
        if (!wxApi.sendReq(req)) {
            post(new PayEvent(false, order.getOrderNo(), "无法启动微信支付"));
        }
    }

    private static void post(PayEvent event) {
        EventBus.getDefault().post(event);
    }
}
