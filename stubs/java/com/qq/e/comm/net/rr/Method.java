// Stand-in for the Tencent GDT ad SDK's internal HTTP request method enum, as the decompiled
// com/qq/e/comm/net/rr/AbstractRequest.java in src/main/java uses it.
package com.qq.e.comm.net.rr;

public enum Method {
    POST
}
