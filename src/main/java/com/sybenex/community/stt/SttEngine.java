/*
 * Wraps the SpeechEngine SDK and relays its recognition events to a list of RecognitionListeners.
 * The constructor builds the SDK recognizer around an internal SDK listener, then configures the
 * server, client id, recorder mode and gain monitoring. The SDK's started and progressed events
 * become onStarted and onListening, done and interrupted both become onResult, and failed becomes
 * onError. toggleRecognition and stopRecognition drive the recognizer, and release frees it, after
 * which toggleRecognition, stopRecognition and release return early.
 */
package com.sybenex.community.stt;

import android.content.Context;
import android.text.TextUtils;

import com.sybenex.community.utils.Logger;
import com.sybenex.speech.sdk.SpeechEngine;

import java.util.ArrayList;

public class SttEngine {
    private static final String TAG = "d";

    public interface RecognitionListener {
        void onStarted();
        void onListening(String text);
        void onResult(String text);
        void onError(int errorCode, String errorMsg);
    }

    private static class Config {
        static final String HOST = "s2t.speech.example";
        static final String PORT = "9000";
    }

    private ArrayList<RecognitionListener> listeners;

    private Context context;
    private SpeechEngine recognizer;

    /**
     * Audio-file and gain-level events are received but ignored.
     */
    private SpeechEngine.RecognitionListener sdkListener = new SpeechEngine.RecognitionListener() {
        @Override
        public void onRecognitionStarted(String s) {
            notifyStarted();
        }

        @Override
        public void onRecognitionProgressed(String text) {
            notifyListening(text);
        }

        @Override
        public void onRecognitionDone(String text) {
            notifyResult(text);
        }

        @Override
        public void onRecognitionInterrupted(String text) {
            // An interrupted round is reported the same way as a finished one, passing on whatever
            // text the SDK gives.
            notifyResult(text);
        }

        @Override
        public void onRecognitionFailed(SpeechEngine.ErrorCode errorCode) {
            // Both the code and the message come from the SDK error code, and the message is
            // resolved with context.
            notifyError(errorCode.getCode(), errorCode.getMessage(context));
        }

        @Override
        public void onAudioFileSaved(String s) {
        }

        @Override
        public void onAudioInputGainLevel(float v) {
        }
    };

    public SttEngine(Context context, String clientId) {
        this.context = context;

        recognizer = new SpeechEngine(context, sdkListener);

        // Configuration runs only when the new recognizer reports itself uninitialized; otherwise
        // the server and client settings below are skipped.
        if (recognizer.isInitialized()) {
            return;
        }

        recognizer.initialize();
        recognizer.setServer(Config.HOST, Config.PORT);
        // The dialog passes either packageName|gameCode or an empty string, and an empty id falls
        // back to the bare package name.
        if (TextUtils.isEmpty(clientId)) {
            recognizer.setClient(context.getApplicationInfo().packageName, "");
        } else {
            recognizer.setClient(clientId, "");
        }
        recognizer.setRecorderMode(SpeechEngine.RecorderMode.RECOGNITION);
        recognizer.setAudioInputMonitorType(SpeechEngine.AudioInputMonitorType.GAIN_LEVEL, true);
    }

    private void notifyError(int errorCode, String errorMsg) {
        if (listeners != null) {
            // Walks from last to first, so later listeners hear first, and a listener that removes
            // itself mid-loop does not cause another to be skipped.
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onError(errorCode, errorMsg);
            }
        }
    }

    private void notifyListening(String result) {
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onListening(result);
            }
        }
    }

    private void notifyResult(String result) {
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onResult(result);
            }
        }
    }

    private void notifyStarted() {
        if (listeners != null) {
            for (int i = listeners.size() - 1; i >= 0; i--) {
                listeners.get(i).onStarted();
            }
        }
    }

    /**
     * Null is ignored and the list is created on the first add; a listener added twice is notified
     * twice.
     */
    public void addListener(RecognitionListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    public boolean isRecognizing() {
        // True only while the SDK state is DOING_ASR, and false after release.
        return (recognizer != null && recognizer.getState() == SpeechEngine.EngineState.DOING_ASR);
    }

    public void release() {
        if (recognizer == null) {
            return;
        }

        // An active round is force-stopped and the recognizer reset before release, and the
        // listeners are then dropped so later events notify nobody.
        if (recognizer.isInitialized()) {
            if (recognizer.isRecognizing()) {
                recognizer.stopRecognizeForce();
            }
            recognizer.reset();
        }
        recognizer.release();
        recognizer = null;

        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
    }

    public void removeListener(RecognitionListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void toggleRecognition() {
        if (recognizer == null) {
            return;
        }

        // Initializes lazily when the SDK reports the recognizer as uninitialized.
        if (!recognizer.isInitialized()) {
            recognizer.initialize();
        }

        if (!recognizer.isRecognizing()) {
            // A false return from startRecognize is reported to the listeners as the SDK's UNKOWN
            // error.
            boolean result = recognizer.startRecognize();
            if (!result) {
                SpeechEngine.ErrorCode errorCode = SpeechEngine.ErrorCode.UNKOWN;
                notifyError(errorCode.getCode(), errorCode.getMessage(context));
            }
        } else {
            // When a round is already running, toggling stops it seamlessly instead of starting
            // another.
            recognizer.stopRecognizeSeamless();
        }
    }

    public void stopRecognition(boolean force) {
        Logger.error(TAG, "stop()");
        if (recognizer == null) {
            return;
        }

        // True uses the SDK's forced stop and false uses its seamless stop, which is the one the
        // dialog always requests.
        if (force) {
            recognizer.stopRecognizeForce();
        } else {
            recognizer.stopRecognizeSeamless();
        }
    }

}
