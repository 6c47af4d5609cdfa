// Stand-in for the Baidu map SDK (not served by any registry): the hub through which the SDK's
// engine sends numbered messages to the handlers registered for each message id.
package com.baidu.mapsdkplatform.comapi.map;

import android.os.Handler;
import android.os.Message;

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

    /**
     * Sends message what (with arg1, arg2) to every handler registered for it, each on its own
     * looper. Returns how many handlers it was sent to.
     */
    public static int sendMessage(int what, int arg1, int arg2) {
        List<Handler> targets;
        synchronized (HANDLERS) {
            List<Handler> list = HANDLERS.get(what);
            targets = list == null ? new ArrayList<Handler>() : new ArrayList<>(list);
        }
        for (Handler handler : targets) {
            Message message = handler.obtainMessage(what, arg1, arg2);
            handler.sendMessage(message);
        }
        return targets.size();
    }
}
