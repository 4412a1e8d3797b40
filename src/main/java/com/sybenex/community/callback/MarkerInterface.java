/*
 * Interface declaring no methods, so any class can implement it with no extra code.
 */
package com.sybenex.community.callback;

public interface MarkerInterface {}
