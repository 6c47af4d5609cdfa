/*
 * Collects guidance events and fans them out to two listener lists: RgInfo listeners of type a and
 * sub-status listeners of type b_2. ready() subscribes one Handler (f) to eight MessageCenter ids
 * and attaches a location listener (h) chosen by the current mode. It also sets that mode on y()
 * and attaches a route-result listener (g). release() unregisters the same eight ids and drops
 * both lists and the handler. The handler calls back into this hub, reading the RgInfo list
 * directly and passing id 4098 to the sub-status dispatch.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.mapsdkplatform.comapi.map.MessageCenter;
import com.baidu.platform.comapi.walknavi.a_2;

import java.util.LinkedList;
import java.util.List;

/**
 * 注册诱导消息并分发给各监听
 */
public class e extends a_2 {
    // 消息处理
    private Handler c;
    // 定位数据接口
    private com.baidu.platform.comapi.wnplatform.b.b_2 e;
    // 请求算路数据返回接口
    private com.baidu.platform.comapi.wnplatform.j.b_2 d;
    List<a> a;
    private List<b_2> b;

    /**
     * Each adapter keeps a back-reference to this hub.
     */
    public e() {
        super();
        this.c = new f(this);
        this.d = new g(this);
        this.e = new h(this);
    }

    @Override
    public void release() {
        // Nulling the lists before unregistering means a message still queued on the handler finds
        // a null list and is dropped.
        a = null;
        b = null;
        MessageCenter.unregistMessage(4098, c);
        MessageCenter.unregistMessage(4100, c);
        MessageCenter.unregistMessage(4101, c);
        MessageCenter.unregistMessage(4102, c);
        MessageCenter.unregistMessage(4105, c);
        MessageCenter.unregistMessage(4106, c);
        MessageCenter.unregistMessage(4107, c);
        MessageCenter.unregistMessage(4108, c);

        c = null;
    }

    @Override
    public boolean ready() {

        MessageCenter.registMessage(4098, c);
        MessageCenter.registMessage(4100, c);
        MessageCenter.registMessage(4101, c);
        MessageCenter.registMessage(4102, c);
        MessageCenter.registMessage(4105, c);
        MessageCenter.registMessage(4106, c);
        MessageCenter.registMessage(4107, c);
        MessageCenter.registMessage(4108, c);

        // Mode 1 and mode 3 attach the location listener to different sources. Mode 2 attaches
        // none, and any other value sets no mode on y().
        switch (com.baidu.platform.comapi.walknavi.g.a.b_2.a) {
            case 1:
                // 添加定位监听
                com.baidu.platform.comapi.walknavi.b_2.a().K()
                        .a(e);
                com.baidu.platform.comapi.walknavi.b_2.a().y().c(1);
                break;
            case 2:
                com.baidu.platform.comapi.walknavi.b_2.a().y().c(2);
                break;
            case 3:
                // 添加定位监听
                com.baidu.platform.comapi.walknavi.b_2.a().N()
                        .a(e);
                com.baidu.platform.comapi.walknavi.b_2.a().y().c(3);
                break;
        }
        // 添加算路监听
        com.baidu.platform.comapi.walknavi.b_2.a().J()
                .a(d);
        return true;
    }

    /**
     * @Description: 添加RgInfo监听
     */
    public void a(a listener) {
        // The list is created on first add. Duplicates are kept, so a listener added twice is
        // called twice for each event.
        if (a == null) {
            a = new LinkedList<>();
        }
        a.add(listener);
    }

    /**
     * @Description: 删除RgInfo监听
     */
    public void b(a listener) {
        if (a == null || listener == null) {
            return;
        }
        // List.remove removes only the first matching entry.
        a.remove(listener);
    }

    /**
     * @Description: 添加RgSubStatus监听
     */
    public void a(b_2 listener) {
        if (b == null) {
            b = new LinkedList<>();
        }
        b.add(listener);
    }

    /**
     * @Description: 删除RgSubStatus监听
     */
    public void b(b_2 listener) {
        if (b == null || listener == null) {
            return;
        }
        b.remove(listener);
    }

    /**
     * 分发子状态消息
     */
    void a(Message message) {
        if (b == null) {
            return;
        }
        // arg1 selects the callback. Values other than 2 to 5 are ignored.
        switch (message.arg1) {
            case 2:
                if (b != null) {
                    for (b_2 listener : b) {
                        if (listener != null) {
                            listener.b(message);
                        }
                    }
                }
                break;
            case 3:
                if (b != null) {
                    for (b_2 listener : b) {
                        if (listener != null) {
                            listener.c(message);
                        }
                    }
                }
                break;
            case 4:
                // For sub-status 4, M() first receives a Bundle built by y() with calc mode 1, and
                // only then are listeners notified.
                com.baidu.platform.comapi.walknavi.b_2.a().M().a(a(1), 1);
                if (b != null) {
                    for (b_2 listener : b) {
                        if (listener != null) {
                            listener.d(message);
                        }
                    }
                }
                break;
            case 5:
                if (b != null) {
                    for (b_2 listener : b) {
                        if (listener != null) {
                            listener.e(message);
                        }
                    }
                }
                break;
        }
    }

    private Bundle a(int calcMod) {
        return com.baidu.platform.comapi.walknavi.b_2.a().y().a(calcMod);
    }
}
