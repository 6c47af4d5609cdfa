/*
 * Single-method callback carrying an int id; TtsSpeaker accepts one but ignores it.
 */
package com.caltano.torlelia.activity.amaproute.speech;

/**
 * 当TTS播放完成时回调。
 */
public interface OnCompletedListener {
    void onCompleted(int id);
}
