/*
 * Gives each signaling or push call its own fixed code, used when the server answers that call
 * with an error. The codes run consecutively in method order, from 5001 for the user call to 5021
 * for updating category options, so each of the 21 calls has a distinct number.
 */
package com.sybenex.yetisdk;

/**
 * The code that each signaling or push call reports when the server answers it with an error
 * (the server's own code travels beside it as the detail).
 */
final class ErrorCodes {
    /**
     * The constructor is private, so this is the only instance through which the codes are read.
     */
    static final ErrorCodes DEFAULT = new ErrorCodes();

    private ErrorCodes() {
    }

    int userErrorCode() {
        return 5001;
    }

    int joinErrorCode() {
        return 5002;
    }

    int sendMessageErrorCode() {
        return 5003;
    }

    int iceServersErrorCode() {
        return 5004;
    }

    int listGamesErrorCode() {
        return 5005;
    }

    int setAppDataErrorCode() {
        return 5006;
    }

    int getAppDataErrorCode() {
        return 5007;
    }

    int securityCodeErrorCode() {
        return 5008;
    }

    int listDevicesErrorCode() {
        return 5009;
    }

    int updateDeviceErrorCode() {
        return 5010;
    }

    int deleteDeviceErrorCode() {
        return 5011;
    }

    int multiAccountsErrorCode() {
        return 5012;
    }

    int updateMultiAccountsErrorCode() {
        return 5013;
    }

    int agentListErrorCode() {
        return 5014;
    }

    int badgeCountErrorCode() {
        return 5015;
    }

    int listPushsErrorCode() {
        return 5016;
    }

    int removePushsErrorCode() {
        return 5017;
    }

    int listGameOptionsErrorCode() {
        return 5018;
    }

    int updateGameOptionsErrorCode() {
        return 5019;
    }

    int listCategoryOptionsErrorCode() {
        return 5020;
    }

    int updateCategoryOptionsErrorCode() {
        return 5021;
    }
}
