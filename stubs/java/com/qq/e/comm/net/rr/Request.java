// Stand-in for the Tencent GDT ad SDK's internal request interface com.qq.e.comm.net.rr.Request:
// the members that the decompiled AbstractRequest.java in src/main/java implements.
package com.qq.e.comm.net.rr;

import java.util.Map;

public interface Request {

    void addHeader(String name, String value);

    void addQuery(String key, String value);

    int getConnectionTimeOut();

    Map<String, String> getHeaders();

    Method getMethod();

    byte[] getPostData() throws a.b_2;

    int getPriority();

    Map<String, String> getQuerys();

    int getSocketTimeOut();

    String getUrl();

    String getUrlWithParas();

    boolean isAutoClose();

    void setConnectionTimeOut(int timeout);

    void setSocketTimeOut(int timeout);
}
