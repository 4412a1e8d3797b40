/*
 * Single-method callback that delivers a HashSet of permission strings.
 */
package com.sybenex.community.utils;

import java.util.HashSet;

public interface PermissionsCallback {
    void onResult(HashSet<String> permissionSet);
}
