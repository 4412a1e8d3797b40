/*
 * Saves the device's audio mode, speakerphone and microphone-mute state in start(), then requests
 * transient audio focus, switches the mode, unmutes the microphone and chooses an output device
 * once. stop() puts the three saved values back and abandons focus. The running flag turns a
 * second start() or stop() into a no-op, so the saved state always comes from the first start() of
 * each start/stop pair. The chosen device is reported to the AudioManagerEvents passed to start().
 */
package com.sybenex.sdk.community.live.media.apprtc;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.text.TextUtils;

import com.sybenex.sdk.community.utils.CLog;

import java.util.HashSet;
import java.util.Set;

/**
 * Routes a media room's audio: sets the audio mode for the call (or keeps the media stream when
 * useStreamMedia is on), takes audio focus, and picks the output device (a wired headset first, then
 * the speakerphone or the earpiece). The previous state comes back on stop().
 */
public class AppRTCAudioManager {
    private static final String TAG = AppRTCAudioManager.class.getSimpleName();

    public enum AudioDevice {
        SPEAKER_PHONE, WIRED_HEADSET, EARPIECE, NONE
    }

    public interface AudioManagerEvents {
        void onAudioDeviceChanged(AudioDevice selectedAudioDevice, Set<AudioDevice> availableAudioDevices);
    }

    private final Context context;
    private final AudioManager audioManager;
    /** "true", "false" or "auto" (null counts as "auto"): the speakerphone when no headset is in. */
    private final String useSpeakerphone;
    private boolean useStreamMedia;
    private boolean running;
    /**
     * Holds MODE_INVALID until start() has read the real mode.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn;
    private boolean savedIsMicrophoneMute;
    private AudioDevice selectedAudioDevice = AudioDevice.NONE;
    private final Set<AudioDevice> audioDevices = new HashSet<>();
    private AudioManagerEvents events;
    /**
     * Only logs focus changes; losing focus neither changes routing nor stops the manager.
     */
    private final AudioManager.OnAudioFocusChangeListener focusChangeListener =
            focusChange -> CLog.d(TAG, "onAudioFocusChange: " + focusChange);

    public static AppRTCAudioManager create(Context context, String useSpeakerphone) {
        return new AppRTCAudioManager(context, useSpeakerphone);
    }

    private AppRTCAudioManager(Context context, String useSpeakerphone) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.useSpeakerphone = useSpeakerphone;
    }

    /** Plays through the media stream in normal mode instead of the voice-call mode. */
    public void useStreamMedia(boolean useStreamMedia) {
        this.useStreamMedia = useStreamMedia;
    }

    /**
     * A second call while running is ignored along with its listener, so stop() must come first to
     * switch listeners.
     */
    public void start(AudioManagerEvents audioManagerEvents) {
        if (running) {
            CLog.w(TAG, "AudioManager is already active");
            return;
        }
        running = true;
        events = audioManagerEvents;

        // Read before any change below, so stop() restores the state from before this manager
        // touched it.
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();

        // useStreamMedia must be set before start(); changing it later takes effect only at the
        // next start().
        int stream = useStreamMedia ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL;
        audioManager.requestAudioFocus(focusChangeListener, stream, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(useStreamMedia ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);

        // Runs after events is set, so the listener hears the first choice.
        updateAudioDeviceState();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(focusChangeListener);
        // Dropping the listener means no further device reports reach it.
        events = null;
    }

    public AudioDevice getSelectedAudioDevice() {
        return selectedAudioDevice;
    }

    public Set<AudioDevice> getAudioDevices() {
        // Returns a copy, so callers cannot change the set this manager reports from.
        return new HashSet<>(audioDevices);
    }

    private void updateAudioDeviceState() {
        audioDevices.clear();
        audioDevices.add(AudioDevice.SPEAKER_PHONE);
        boolean wiredHeadset = audioManager.isWiredHeadsetOn();
        if (wiredHeadset) {
            audioDevices.add(AudioDevice.WIRED_HEADSET);
        } else if (context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            audioDevices.add(AudioDevice.EARPIECE);
        }

        AudioDevice device;
        if (wiredHeadset) {
            device = AudioDevice.WIRED_HEADSET;
        } else if (TextUtils.equals(useSpeakerphone, "false") && audioDevices.contains(AudioDevice.EARPIECE)) {
            device = AudioDevice.EARPIECE;
        } else {
            device = AudioDevice.SPEAKER_PHONE;
        }
        selectedAudioDevice = device;
        // The speakerphone is switched off for both the headset and the earpiece.
        audioManager.setSpeakerphoneOn(device == AudioDevice.SPEAKER_PHONE);

        if (events != null) {
            events.onAudioDeviceChanged(selectedAudioDevice, getAudioDevices());
        }
    }
}
