/*
 * Shared event payload: a success flag, a result string and a DataResponse.
 */
package com.caltano.torlelia.common.event;

import com.torlelia.net.net.DataResponse;

public class BaseMessageEvent {
    public boolean success;
    public String result;
    public DataResponse response;
}
