package com.sybenex.speech.sdk;

import android.content.Context;

/**
 * Speech recognition engine on Android
 */
public final class SpeechEngine {
    /**
     * The value is passed to the native setRecorderMode. fromValue maps any unknown int to
     * RECOGNITION.
     */
    public enum RecorderMode {
        RECOGNITION(0),
        RECOGNITION_WITH_AUDIO_FILE_OUT(1),
        AUDIO_FILE_OUT_ONLY(2);

        private int value;

        RecorderMode(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }

        public static RecorderMode fromValue(int val) {
            switch (val) {
                case 1:
                    return RECOGNITION_WITH_AUDIO_FILE_OUT;
                case 2:
                    return AUDIO_FILE_OUT_ONLY;
                default:
                    return RECOGNITION;
            }
        }
    }

    /**
     * fromValue maps any int other than 1 to NONE.
     */
    public enum AudioInputMonitorType {
        NONE(0),
        GAIN_LEVEL(1);
        ;

        private int value;

        AudioInputMonitorType(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }

        public static AudioInputMonitorType fromValue(int val) {
            switch (val) {
                case 1:
                    return GAIN_LEVEL;
                default:
                    return NONE;
            }
        }
    }

    /**
     * fromValue treats every nonzero int as Processed. initialize() with no argument uses
     * Unprocessed.
     */
    public enum ProcessMode {
        Unprocessed(0),
        Processed(1);

        private int value;

        ProcessMode(int val) {
            value = val;
        }

        public int getValue() {
            return value;
        }

        public static ProcessMode fromValue(int val) {
            switch (val) {
                case 0:
                    return Unprocessed;
                default:
                    return Processed;
            }
        }
    }

    /**
     * Codes arrive through onRecognitionFailed. Any code not listed here becomes UNKOWN.
     */
    public enum ErrorCode {
        /**
         * Success code
         */
        OK(0, 0),

        SYS_NOT_INITIALIZED(200, R.string.i),
        ALREADY_RUNNING(201, R.string.a),
        CANNOT_CONNECT_SERVER(202, R.string.b),
        NETWORK_DISCONNECTED(203, R.string.e),

        UNEXPECTED_PROTOCOL(204, R.string.j),
        PROTOCOL_MISMATCH(205, R.string.f),
        SERVER_BUSY(206, R.string.g),
        SERVER_BUSY_N_PROTOCOL_MISMATCH(207, R.string.h),
        INIT_PACKET(208, R.string.d),

        CANNOT_START_MODULES(209, R.string.c),

        UNKOWN(-1, R.string.k);

        final int code;
        final int messageResId;

        ErrorCode(int code, int messageResId) {
            this.code = code;
            this.messageResId = messageResId;
        }

        /**
         * Linear scan of values(). The codes are distinct, so the first match is the only one.
         */
        private static ErrorCode fromCode(int code) {
            ErrorCode[] values = ErrorCode.values();
            for (ErrorCode item : values) {
                if (item.code == code) {
                    return item;
                }
            }
            return UNKOWN;
        }

        public int getCode() {
            return code;
        }

        /**
         * Get a human-readable string message
         *
         * @return The string of message
         */
        public String getMessage(Context context) {
            // OK has no message resource, so it yields an empty string instead of a lookup of id
            // 0.
            if (messageResId != 0) {
                return context.getString(messageResId);
            }
            return "";
        }

    }

    /**
     * SpeechRecognizer callback listener
     */
    public interface RecognitionListener {

        /**
         * A recording file was saved
         *
         * @param path The full path of audio file
         */
        void onAudioFileSaved(final String path);

        /**
         * Level of audio input signal
         *
         * @param value Level of input signal
         */
        void onAudioInputGainLevel(float value);

        /**
         * An error was occurred
         *
         * @param code The error code @see {@link ErrorCode}
         */
        void onRecognitionFailed(final ErrorCode code);

        /**
         * Recognition was interrupted
         *
         * @param result The final result of speech recognition
         */
        void onRecognitionInterrupted(final String result);

        /**
         * Intermediate results of speech recognition
         *
         * @param result The Intermediate results of speech recognition
         */
        void onRecognitionProgressed(final String result);

        /**
         * Recognition has started
         */
        void onRecognitionStarted(final String version);

        /**
         * The final result of speech recognition was received
         *
         * @param result The final result of speech recognition
         */
        void onRecognitionDone(final String result);
    }

    /**
     * Guards only the state field; release() synchronizes on this, which is a different monitor.
     */
    private final Object lock = new Object();
    private final SpeechRecognizer recognizer;

    private RecognitionListener listener;
    private EngineState state;

    /**
     * 0 means there is no native instance. Every method checks for 0 and then does nothing,
     * returns false or returns an empty string.
     */
    private long handle;

    /**
     * SpeechRecognizer Constructor
     *
     * @param context  Not used
     * @param listener The listener you wish to receive messages and callbacks
     * @deprecated use {@link SpeechEngine#SpeechEngine()} , {@link SpeechEngine#setListener(RecognitionListener)}
     */
    @Deprecated
    public SpeechEngine(Context context, RecognitionListener listener) {
        this();
        this.listener = listener;
    }

    public SpeechEngine() {
        // The callback reads the listener field on each event, so setListener affects later
        // events; a null listener drops them.
        recognizer = new SpeechRecognizer(new NativeCallback() {

            @Override
            public void onAudioFileSaved(String path) {
                if (listener != null) {
                    listener.onAudioFileSaved(path);
                }
            }

            @Override
            public void onAudioInputGainLevel(float level) {
                if (listener != null) {
                    listener.onAudioInputGainLevel(level);
                }
            }

            @Override
            public void onRecognitionDone(String result) {
                // The listener runs before the state changes, so inside it getState() still
                // reports the earlier state, such as DOING_ASR.
                if (listener != null) {
                    listener.onRecognitionDone(result);
                }
                // Done, failed and interrupted are the only events that return the engine to IDLE.
                setState(EngineState.IDLE);
            }

            @Override
            public void onRecognitionFailed(int code) {
                if (listener != null) {
                    listener.onRecognitionFailed(ErrorCode.fromCode(code));
                }
                setState(EngineState.IDLE);
            }

            @Override
            public void onRecognitionInterrupted(String result) {
                if (listener != null) {
                    listener.onRecognitionInterrupted(result);
                }
                setState(EngineState.IDLE);
            }

            @Override
            public void onRecognitionProgressed(String result) {
                if (listener != null) {
                    listener.onRecognitionProgressed(result);
                }
            }

            @Override
            public void onRecognitionStarted(String version) {
                if (listener != null) {
                    listener.onRecognitionStarted(version);
                }
            }
        });

        // If create() returns 0, the engine stays inert because every handle check fails.
        handle = recognizer.create();
        state = EngineState.NOT_INITIALIZED;
    }

    private static final String TAG = "c";

    private void setState(EngineState state) {
        synchronized (lock) {
            this.state = state;
        }
    }

    /**
     * Release the resources of recognition engine
     *
     * @see SpeechEngine#reset() for blind reset of engine
     */
    public synchronized void release() {
        // The engine is reset before destroy, and the handle is zeroed afterwards, so repeated
        // calls do nothing.
        if (handle != 0) {
            reset();
            recognizer.destroy(handle);
            handle = 0;
        }
    }

    /**
     * Get SDK Informations
     *
     * @return SDK information, or an empty string if there is no engine handle
     */
    public String getSdkInfo() {
        return recognizer != null && handle != 0 ? recognizer.getASRSDKInfo(handle) : "";
    }

    /**
     * Get the current state of engine
     *
     * @return The current state of engine
     */
    public EngineState getState() {
        synchronized (lock) {
            return state;
        }
    }

    /**
     * Initialize the recognition engine; applying default settings,
     * <p>
     * Using {@link ProcessMode#Unprocessed} for process mode
     *
     * @return Initialization result
     */
    public boolean initialize() {
        return initialize(ProcessMode.Unprocessed);
    }


    /**
     * Initialize the recognition engine
     *
     * @param processMode Processing mode of recorded audio signal
     * @return Initialization result
     */
    public boolean initialize(ProcessMode processMode) {
        if (recognizer != null && handle != 0) {
            // A native instance that is already initialized is not initialized again and the state
            // is left unchanged; the result then reflects the current state.
            if (!recognizer.isInitialized(handle) && recognizer.initialize(handle, processMode.getValue())) {
                setState(EngineState.IDLE);
            }
        }
        return getState() != EngineState.NOT_INITIALIZED;
    }

    /**
     * The engine was initialized or not
     *
     * @return State of engine initialization
     */
    public boolean isInitialized() {
        return recognizer != null && handle != 0 && recognizer.isInitialized(handle);
    }

    /**
     * Engine is available or not
     *
     * @return Engine state of availability
     */
    public boolean isAvailable() {
        return getState() != EngineState.NOT_INITIALIZED;
    }

    /**
     * The engine was recognizing voice or not
     *
     * @return Engine state of recongition
     */
    public boolean isRecognizing() {
        // Queries the native instance, not the state field. The state field stays FORCE_STOP or
        // SEAMLESS_STOP until a terminal callback arrives.
        return recognizer != null && handle != 0 && recognizer.isStarted(handle);
    }

    /**
     * Set the path of recording file
     *
     * @param filepath The full path of audio file
     */
    public void setAudioFileOutputPath(String filepath) {
        if (recognizer != null && handle != 0) {
            recognizer.setAudioFileOutputPath(handle, filepath);
        }
    }

    /**
     * Set the type of monitowing
     *
     * @param type   The type of monitoring
     * @param enable Use type of monitoring or not
     */
    public void setAudioInputMonitorType(AudioInputMonitorType type, boolean enable) {
        if (recognizer != null && handle != 0) {
            recognizer.setAudioInputMonitorType(handle, type.getValue(), enable);
        }
    }

    /**
     * Set the key of client
     *
     * @param clientId The ID of client
     * @param key      The secret key of client
     * @return Initialization result
     */
    public boolean setClient(String clientId, String key) {
        if (recognizer != null && handle != 0) {
            return recognizer.setClient(handle, clientId, key);
        }
        return false;
    }

    /**
     * Set the listener to callback
     *
     * @param listener The listener you wish to receive messages and callbacks
     */
    public void setListener(final RecognitionListener listener) {
        this.listener = listener;
    }

    /**
     * Set the mode of recorder
     *
     * @param mode The mode of recorder
     */
    public void setRecorderMode(final RecorderMode mode) {
        if (recognizer != null && handle != 0) {
            recognizer.setRecorderMode(handle, mode.getValue());
        }
    }

    /**
     * Set the address of ASR server
     *
     * @param address  The address of ASR server
     * @param protocol The protocol to communicate with ASR server
     * @return Initialization result
     */
    public boolean setServer(String address, String protocol) {
        if (recognizer != null && handle != 0) {
            return recognizer.setServer(handle, address, protocol);
        }
        return false;
    }

    /**
     * Finalize the native engine and mark it as not initialized
     */
    public void reset() {
        if (recognizer != null && handle != 0) {
            // Only the native side is finalized. The handle stays valid, so initialize() can be
            // called again.
            recognizer.finalize(handle);
            setState(EngineState.NOT_INITIALIZED);
        }
    }

    /**
     * Start to recognize your speech
     */
    public boolean startRecognize() {
        if (recognizer != null && handle != 0) {
            // Any state except DOING_ASR may start, including a stop state still waiting for its
            // terminal callback; the native startRecognize decides.
            EngineState previous;
            synchronized (lock) {
                previous = state;
                if (previous == EngineState.DOING_ASR) {
                    return false;
                }
                state = EngineState.DOING_ASR;
            }
            if (recognizer.startRecognize(handle)) {
                return true;
            }
            synchronized (lock) {
                if (state == EngineState.DOING_ASR) {
                    state = previous;
                }
            }
        }
        return false;
    }

    /**
     * Stop recognition right away
     */
    public void stopRecognizeForce() {
        // Acts only while DOING_ASR. FORCE_STOP lasts until a done, failed or interrupted event
        // sets IDLE.
        if (recognizer != null && handle != 0 && getState() == EngineState.DOING_ASR) {
            recognizer.stopRecognizeForce(handle);
            setState(EngineState.FORCE_STOP);
        }
    }

    /**
     * Stop recognition seamlessly
     */
    public void stopRecognizeSeamless() {
        // Acts only while DOING_ASR. SEAMLESS_STOP lasts until a done, failed or interrupted event
        // sets IDLE.
        if (recognizer != null && handle != 0 && getState() == EngineState.DOING_ASR) {
            recognizer.stopRecognizeSeamless(handle);
            setState(EngineState.SEAMLESS_STOP);
        }
    }

    /**
     * Finalize object before GC
     */
    @Override
    @Deprecated
    protected void finalize() throws Throwable {
        // Runs at garbage collection. release() zeroes the handle, so any later call does nothing.
        super.finalize();

        reset();

        release();
    }

    /**
     * The state of engine
     */
    public enum EngineState {
        /**
         * initialize moves NOT_INITIALIZED to IDLE, and startRecognize moves the engine to
         * DOING_ASR. The stop methods move it to a stop state, terminal callbacks return it to
         * IDLE, and reset returns it to NOT_INITIALIZED.
         */
        NOT_INITIALIZED, IDLE, SEAMLESS_STOP, FORCE_STOP, DOING_ASR
    }
}
