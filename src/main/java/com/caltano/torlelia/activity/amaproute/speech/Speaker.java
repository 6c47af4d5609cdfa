/*
 * Speech output contract: queue text, register a completion callback, and ask whether playback is
 * in progress.
 */
package com.caltano.torlelia.activity.amaproute.speech;

public interface Speaker {
    public void setOnCompletedListener(OnCompletedListener listener);
    public void speak(String content);

    boolean isPlaying();
}
