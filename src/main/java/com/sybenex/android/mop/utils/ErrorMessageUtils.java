/*
 * Maps an integer error code to a localized message for login failures. getAuthText first asks
 * getCommonError about codes shared with other flows, such as maintenance, cancellation, network
 * and proxy errors, and returns that text when it is not empty. Otherwise it picks a
 * login-specific resource key in a switch, falls back to a generic login-failure key, and finally
 * overrides the result for the NOT_SUPPORTED_LOGIN_TYPE code. Every lookup passes the code itself
 * to ResourceUtils.getString with the key, resolved against the SDK's application context.
 */
package com.sybenex.android.mop.utils;

import android.text.TextUtils;

import com.sybenex.android.mop.NcError;
import com.sybenex.android.mop.NcPlatformSdk;

public class ErrorMessageUtils {
    /**
     * Common text wins over login text. For example, 167 returns the maintenance message from
     * getCommonError and never reaches the switch below, while 3101 reaches the switch and shares
     * its key with 3018.
     */
    public static String getAuthText(int errorCode) {
        String description = null;
        String errorText = getCommonError(errorCode);
        // TextUtils.isEmpty treats null and "" alike, so an empty common message also falls
        // through to the login-specific switch.
        if (!TextUtils.isEmpty(errorText)) {
            return errorText;
        }

        // Any code without a case takes the default branch and gets the generic login-failure key,
        // so every code reaching this point gets some key.
        switch (errorCode) {
            case 3716: // duplicated login
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_double_login", errorCode);
                break;
            case 3717: // age limit
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_limited_age", errorCode);
                break;
            case 3718: // need game agreement
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_need_game_agreement", errorCode);
                break;
            case 3719: // banned
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_banned", errorCode);
                break;
            case 3720: // game banned
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_game_banned", errorCode);
                break;
            case 3721: // not allowed ip
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_not_allowed_ip", errorCode);
                break;
            case 3320: // need email validated
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_need_email_validated", errorCode);
                break;
            case 3764: // User of withdrawal
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_user_of_withdrawal", errorCode);
                break;
            case 3766: // Dormant User
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_dormant_user", errorCode);
                break;
            case 3765: // Tentative User
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_tentative_user", errorCode);
                break;
            case 3349: // need home dc login
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_home_dc_login_required", errorCode);
                break;
            case 3713: // permission denied
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_accs_permission_denied", errorCode);
                break;
            case 3746: // permission banned
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_accs_permission_banned", errorCode);
                break;
            case 3790: // app not allowed ip
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_app_not_allowed_ip", errorCode);
                break;
            case 11: // invalid password
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_invalid_password", errorCode);
                break;
            case 3002: // account not found
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_account_not_found", errorCode);
                break;
            case 3010: // key not found
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_key_not_found", errorCode);
                break;
            case 3018:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_simple_login_error_0", errorCode);
                break;
            case 8802: // age under 14
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_member_under_age_14", errorCode);
                break;
            // These three codes fall through to one shared key, the same one used for 3018.
            case 3100:
            case 3101:
            case 3102:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_simple_login_error_0", errorCode);
                break;
            default:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_sa_login_fail_desc", errorCode);
                break;
        }

        // This runs after the switch and replaces whatever it chose, so for this code this key
        // always wins. It is not reached when getCommonError already returned text.
        if(errorCode == NcError.Error.NOT_SUPPORTED_LOGIN_TYPE.getErrorCode()) {
            description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_simple_login_error_0", errorCode);
        }
        return description;
    }

    /**
     * Returns null for codes it does not recognise, which getAuthText reads as "not a common
     * error". A fixed table of codes is checked first, then the NcError enum lookup.
     */
    private static String getCommonError(int errorCode) {
        String description = null;

        switch (errorCode) {
            case 167:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_system_is_under_maintenance", errorCode);
                break;
            case 49:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_you_have_no_authorization", errorCode);
                break;
            case 1:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_user_cancelled", errorCode);
                break;
            case 42:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_Failed_to_connection_timed_out", errorCode);
                break;
            case 26:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_Failed_to_connect_to_the_server", errorCode);
                break;
            case 7:
                description = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_server_disconnected", errorCode);
                break;
        }

        // A match in the fixed table returns here, so the enum lookup runs only for the remaining
        // codes.
        if (description != null) return description;

        NcError.Error error = NcError.Error.getError(errorCode);

        // The three proxy-related errors share one message. Any other enum value takes the default
        // branch, which returns description, still null at this point.
        switch (error) {
            case GATEWAY_TIMEOUT:
            case SERVICE_UNAVAILABLE:
            case CIRCUIT_BREAKING:
                return ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_envoy_proxy_error_0", errorCode);
            default:
                return description;
        }
    }
}
