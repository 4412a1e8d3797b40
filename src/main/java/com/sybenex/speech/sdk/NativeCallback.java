/*
 * Declares the recognition events reported upward: start, progress, done, interruption, saved
 * audio file, input gain level and an integer failure code.
 */
package com.sybenex.speech.sdk;

interface NativeCallback {

    void onRecognitionStarted(String version);

    void onRecognitionProgressed(String result);

    void onRecognitionDone(String result);

    void onAudioFileSaved(String path);

    void onAudioInputGainLevel(float value);

    void onRecognitionInterrupted(String result);

    void onRecognitionFailed(int code);

}
