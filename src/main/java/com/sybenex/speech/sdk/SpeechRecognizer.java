package com.sybenex.speech.sdk;

/**
 * JNI bridge: each native method takes the handle returned by create(). If the library is missing,
 * class initialization throws UnsatisfiedLinkError.
 */
@DoNotObfuscate
final class SpeechRecognizer {

    static {
        // Load the native library
        System.loadLibrary("SpeechRecognizerJNI");
    }

    private static final String TAG = "SpeechRecognizer";

    /**
     * May be null; every on* method then drops its event.
     */
    protected NativeCallback callback;

    @DoNotObfuscate
    public SpeechRecognizer(NativeCallback callback) {
        this.callback = callback;
    }

    /**
     * <p>
     * Create a native instance
     * <p>
     *
     * @return The handle of instance
     */
    @DoNotObfuscate
    public native long create();

    /**
     * After destroy the handle must not be used again. finalize(long) below is an overload, not an
     * override of Object.finalize().
     */
    @DoNotObfuscate
    public native void destroy(long handle);

    /**
     * <p>
     * Finalize a native instance
     * <p>
     *
     * @param handle The handle of instance
     */
    @DoNotObfuscate
    public native void finalize(long handle);

    /**
     * <p>
     * Get the information of SDK
     * <p>
     *
     * @param handle The handle of instance
     * @return The information string of SDK
     */
    @DoNotObfuscate
    public native String getASRSDKInfo(long handle);

    /**
     * <p>
     * Initialize the recognizer
     * <p>
     *
     * @param handle The handle of instance
     * @param mode   The process mode of recorded audio signal
     * @return Initialization result
     */
    @DoNotObfuscate
    public native boolean initialize(long handle, int mode);

    @DoNotObfuscate
    public native boolean isInitialized(long handle);

    /**
     * <p>
     * Check if it's started to recognize
     * <p>
     *
     * @param handle The handle of instance
     * @return true: started, false: not started
     */
    @DoNotObfuscate
    public native boolean isStarted(long handle);

    @DoNotObfuscate
    public native void setAudioFileOutputPath(long handle, String path);

    @DoNotObfuscate
    public native void setAudioInputMonitorType(long handle, int mode, boolean enable);

    @DoNotObfuscate
    public native boolean setClient(long handle, String clientId, String key);

    @DoNotObfuscate
    public native void setRecorderMode(long handle, int value);

    @DoNotObfuscate
    public native boolean setServer(long handle, String address, String protocol);

    @DoNotObfuscate
    public native boolean startRecognize(long handle);

    @DoNotObfuscate
    public native void stopRecognizeForce(long handle);

    @DoNotObfuscate
    public native void stopRecognizeSeamless(long handle);

    /**
     * Each on* method forwards its event only when a callback is set.
     */
    @DoNotObfuscate
    protected void onAudioFileSaved(String path) {
        if (callback != null) {
            callback.onAudioFileSaved(path);
        }
    }

    @DoNotObfuscate
    protected void onAudioInputGainLevel(float value) {
        if (callback != null) {
            callback.onAudioInputGainLevel(value);
        }
    }

    @DoNotObfuscate
    protected void onRecognitionDone(String result) {
        if (callback != null) {
            callback.onRecognitionDone(result);
        }
    }

    @DoNotObfuscate
    protected void onRecognitionFailed(int code) {
        if (callback != null) {
            callback.onRecognitionFailed(code);
        }
    }

    @DoNotObfuscate
    protected void onRecognitionInterrupted(String result) {
        if (callback != null) {
            callback.onRecognitionInterrupted(result);
        }
    }

    @DoNotObfuscate
    protected void onRecognitionProgressed(String result) {
        if (callback != null) {
            callback.onRecognitionProgressed(result);
        }
    }

    @DoNotObfuscate
    protected void onRecognitionStarted(String version) {
        if (callback != null) {
            callback.onRecognitionStarted(version);
        }
    }

}
