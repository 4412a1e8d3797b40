package com.sybenex.sdk.community.record;

import android.content.Context;

import com.sybenex.sdk.community.board.Nc2SdkError;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.NotificationParams;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the screen recorder (a device: screen capture and a video encoder), so the widget's
 * recording item runs: a recording is one file in the app's cache directory, created when it
 * starts and handed over when it stops. No frames are captured or encoded.
 */
public class Nc2Record {

    private static final List<OnRecordListener> listeners = new ArrayList<>();
    private static File recording;
    private static long startedAt;

    public static boolean isRecording() {
        return recording != null;
    }

    public static void setRecordListener(OnRecordListener listener) {
        listeners.add(listener);
    }

    public static void removeAllRecordListeners() {
        listeners.clear();
    }

    /** Starts a recording unless one runs; the notification's texts are not shown here. */
    public static void startRecording(Context context, NotificationParams params) {
        if (isRecording()) {
            return;
        }
        File file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try {
            if (!file.createNewFile()) {
                throw new IOException("exists: " + file);
            }
        } catch (IOException e) {
            CLog.e(e);
            for (OnRecordListener listener : new ArrayList<>(listeners)) {
                listener.onError(new Nc2SdkError(Nc2SdkError.Domain.COMMUNITY, Nc2SdkError.Error.UNKNOWN, e.toString()));
            }
            return;
        }
        recording = file;
        startedAt = System.currentTimeMillis();
        for (OnRecordListener listener : new ArrayList<>(listeners)) {
            listener.onStarted(file.getAbsolutePath());
        }
    }

    /** Ends the recording, if one runs, and hands its file to the listeners. */
    public static void stopRecording(Context context) {
        if (!isRecording()) {
            return;
        }
        String path = recording.getAbsolutePath();
        long length = System.currentTimeMillis() - startedAt;
        recording = null;
        for (OnRecordListener listener : new ArrayList<>(listeners)) {
            listener.onRecording(length);
            listener.onCompletion(path, OnRecordListener.State.COMPLETED);
        }
    }
}
