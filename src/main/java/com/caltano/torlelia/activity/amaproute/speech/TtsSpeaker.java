/*
 * Wraps Android TextToSpeech in a process-wide singleton. The constructor starts engine init,
 * which runs asynchronously. On success, the init callback sets the Chinese locale, pitch and
 * rate, and registers this object as the progress listener. If that locale lacks data or is
 * unsupported, the callback clears ready. speak is skipped when ready is false and otherwise
 * appends to the engine queue. release stops and shuts down the engine and clears the singleton,
 * so the next getInstance builds a new engine. The progress callbacks and setOnCompletedListener
 * have empty bodies.
 */
package com.caltano.torlelia.activity.amaproute.speech;

import android.annotation.SuppressLint;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

@SuppressLint("NewApi")
public class TtsSpeaker extends UtteranceProgressListener implements Speaker, TextToSpeech.OnUtteranceCompletedListener {

    private static TtsSpeaker instance = null;

    /** 此值用来判断，当前手机是否支持语音播报 **/
    private boolean ready = true;

    private TextToSpeech tts;
    private Context context;
    private TtsSpeaker(Context context) {
        // Keeps the application context rather than the caller's, so the static instance does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
        tts = new TextToSpeech(this.context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status == TextToSpeech.SUCCESS) {
                    int result = tts.setLanguage(Locale.CHINA);

                    tts.setPitch(1.0f); // 设置音调
                    tts.setSpeechRate(1.0f); // 用来控制合成音的语速

                    tts.setOnUtteranceProgressListener(TtsSpeaker.this);
                    tts.setOnUtteranceCompletedListener(TtsSpeaker.this);


                    // The setLanguage result is checked only after the listeners are registered,
                    // so they are set even when the language fails.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        ready = false;
                    }
                }
            }
        });


    }


    /**
     * The context argument matters only on the first call, or on the first call after release.
     */
    public static TtsSpeaker getInstance(Context context) {
        if(instance == null) {
            synchronized (TtsSpeaker.class) {
                if(instance == null) {
                    instance = new TtsSpeaker(context);
                }
            }
        }

        return instance;
    }

    public void release() {
        this.stopSpeaking();
        if(tts != null) {
            this.tts.shutdown();
        }
        // After shutdown the engine cannot be reused, so the singleton is cleared to force a new
        // instance.
        instance = null;
    }

    public void prepare() {

    }

    @Override
    public void setOnCompletedListener(OnCompletedListener completedListener) {

    }

    @Override
    public void speak(String content) {
        if(!ready) return;
        if(this.tts != null) {
            // QUEUE_ADD appends, so successive prompts play in order instead of cutting each other
            // off.
            this.tts.speak(content, TextToSpeech.QUEUE_ADD, null, null);
        }
    }

    public void stopSpeaking() {
        if(tts != null) {
            tts.stop();
        }
    }

    @Override
    public boolean isPlaying(){
        return tts.isSpeaking();
    }

    @Override
    public void onUtteranceCompleted(String utteranceId) {

    }

    @Override
    public void onStart(String utteranceId) {

    }

    @Override
    public void onDone(String utteranceId) {

    }

    @Override
    public void onError(String utteranceId) {

    }
}
