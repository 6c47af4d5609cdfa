/*
 * Callbacks for receiving a general message, an empty-result notice or a data notice.
 */
package com.caltano.torlelia.view;

public interface MessageView {
    void onMessage(String message);
    void onNoData(String msg);
    void onShowData(String msg);
}
