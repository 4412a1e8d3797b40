/*
 * Holds one public, mutable static flag that defaults to false.
 */
package com.sybenex.sdk.community;

public class CommunityCoreEnvironment {
    public static boolean IS_ENABLE_FORCE_LOG = false;
}
