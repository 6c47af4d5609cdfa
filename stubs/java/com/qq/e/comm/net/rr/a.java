// Stand-in for the Tencent GDT ad SDK's obfuscated holder of the request exception that the
// decompiled AbstractRequest.getPostData() declares as "a.b_2".
package com.qq.e.comm.net.rr;

public class a {

    /**
     * Thrown when a request body cannot be produced.
     */
    public static class b_2 extends Exception {
    }
}
