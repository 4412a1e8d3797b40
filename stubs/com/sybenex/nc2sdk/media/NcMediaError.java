/*
 * Fixed int codes for the error domain and error kinds that NcVoice reports.
 */
package com.sybenex.nc2sdk.media;

/**
 * Stand-in for the error codes of the device-side voice media library (nc2sdk.media).
 */
public class NcMediaError {

    public enum Domain {
        VOICE_TALK(1);

        private final int code;

        Domain(int code) {
            this.code = code;
        }

        public int getDomainCode() {
            return code;
        }
    }

    public enum Error {
        NOT_INITIALIZED(1),
        ALREADY_STARTED(2),
        INVALID_PARAMETER(3);

        private final int code;

        Error(int code) {
            this.code = code;
        }

        public int getErrorCode() {
            return code;
        }
    }
}
