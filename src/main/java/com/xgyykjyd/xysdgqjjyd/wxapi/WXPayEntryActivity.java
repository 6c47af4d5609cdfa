/*
 * Receives the WeChat pay callback intent, turns the response into a PayEvent on the default
 * EventBus and closes itself. The order number comes from the response's extData, falling back to
 * PayDao's stored WeChat order number, and errCode picks one of three outcomes: success, user
 * cancellation, or failure carrying WeChat's own error text when it is not empty.
 */
package com.xgyykjyd.xysdgqjjyd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlelia.net.net.CacheUtils;
import com.torlelia.net.net.PayDao;
import com.torlelia.net.net.event.PayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay result entry: WeChat opens it with the result intent; the result is posted as
 * PayEvent (errCode 0 = the client reports success; the app still confirms the order with the
 * server), then the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id is read from the cached login configs under wxappId, so those configs must be
        // loaded before WeChat returns to this screen.
        api = WXAPIFactory.createWXAPI(this, CacheUtils.getLoginData().getConfig("wxappId", ""));
        // An intent the API cannot handle closes the screen at once, since no onResp will follow
        // for it.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (api == null || !api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        String orderNo = null;
        if (resp instanceof PayResp) {
            orderNo = ((PayResp) resp).extData;
        }
        if (TextUtils.isEmpty(orderNo)) {
            orderNo = PayDao.getInstance().getWxOrderNo();
        }
        PayEvent event;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            event = new PayEvent(true, orderNo, "支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            event = new PayEvent(false, orderNo, "支付已取消");
        } else {
            event = new PayEvent(false, orderNo, TextUtils.isEmpty(resp.errStr) ? "支付失败" : resp.errStr);
        }
        EventBus.getDefault().post(event);
        // The screen closes after every response, whatever its errCode.
        finish();
    }
}
