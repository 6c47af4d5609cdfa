// Stand-in for the Baidu map SDK (not served by any registry): the hub through which the SDK's
// engine sends numbered messages to the handlers registered for each message id.
package com.baidu.mapsdkplatform.comapi.map;

import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageCenter {

    private static final Map<Integer, List<Handler>> HANDLERS = new HashMap<>();

    private MessageCenter() {
    }

    /** Registers the handler for message id what; a handler is registered once per id. */
    public static void registMessage(int what, Handler handler) {
        if (handler == null) {
            return;
        }
        synchronized (HANDLERS) {
            List<Handler> list = HANDLERS.get(what);
            if (list == null) {
                list = new ArrayList<>();
                HANDLERS.put(what, list);
            }
            if (!list.contains(handler)) {
                list.add(handler);
            }
        }
    }

    public static void unregistMessage(int what, Handler handler) {
        if (handler == null) {
            return;
        }
        synchronized (HANDLERS) {
            List<Handler> list = HANDLERS.get(what);
            if (list != null) {
                list.remove(handler);
                if (list.isEmpty()) {
                    HANDLERS.remove(what);
                }
            }
        }
    }
}
