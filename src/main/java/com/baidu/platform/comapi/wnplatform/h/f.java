/*
 * Handles the MessageCenter messages that e subscribes to and routes each id to one callback on
 * the hub's RgInfo listeners. For most ids it builds one Bundle, or reads a byte array, from the
 * navigation singleton. It then hands that same object to every listener. Id 4098 is passed to the
 * hub's sub-status dispatch instead. Each branch checks that the list is not null, so messages
 * that arrive after the hub is released are dropped.
 */
package com.baidu.platform.comapi.wnplatform.h;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class f extends Handler {
    final e a_4;

    f(e guidanceListenerHub) {
        super();
        a_4 = guidanceListenerHub;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 4100:
                if (a_4.a != null) {
                    Bundle bundle = new Bundle();
                    com.baidu.platform.comapi.walknavi.b_2.a().y().a(bundle);
                    // Every listener receives the same Bundle instance, so changes one listener
                    // makes to it are visible to the listeners after it.
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            listener.b(bundle);
                        }
                    }
                }
                break;
            case 4101:
                if (a_4.a != null) {
                    Bundle bundle = new Bundle();
                    // The message's arg1 and arg2 fill the Bundle, together with the constant 2.
                    com.baidu.platform.comapi.walknavi.g.a.a.a(bundle, 2, message.arg1, message.arg2);
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            listener.c(bundle);
                        }
                    }
                }
                break;
            case 4102:
                if (a_4.a != null) {
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            // This event carries no payload, and listeners receive null.
                            listener.f(null);
                        }
                    }
                }
                break;
            case 4098:
                a_4.a(message);
                break;
            case 4105:
                if (a_4.a != null) {
                    // The byte array is fetched once and shared by all listeners.
                    byte[] rgBytesData = com.baidu.platform.comapi.walknavi.b_2.a().y().k();
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            listener.a(rgBytesData);
                        }
                    }
                }
                break;
            case 4106:
                if (a_4.a != null) {
                    Bundle bundle = com.baidu.platform.comapi.walknavi.b_2.a().y().n();
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            listener.e(bundle);
                        }
                    }
                }
                break;
            case 4107:
                if (a_4.a != null) {
                    Bundle bundle = new Bundle();
                    // This Bundle is filled by the navigation singleton itself rather than by y().
                    com.baidu.platform.comapi.walknavi.b_2.a().a(bundle);
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            listener.a(bundle);
                        }
                    }
                }
                break;
            case 4108:
                if (a_4.a != null) {
                    Bundle bundle = new Bundle();
                    com.baidu.platform.comapi.walknavi.b_2.a().y().c(bundle);
                    for (a listener : a_4.a) {
                        if (listener != null) {
                            listener.d(bundle);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
