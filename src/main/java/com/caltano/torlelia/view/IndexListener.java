/*
 * Callback that receives a changed index as an int.
 */
package com.caltano.torlelia.view;

public interface IndexListener {
    public void onIndexChanged(int index);
}
