// Stand-in for the Tencent GDT ad SDK's com.qq.e.comm.util.StringUtil, only the member that the
// decompiled com/qq/e/comm/net/rr/AbstractRequest.java calls.
package com.qq.e.comm.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
