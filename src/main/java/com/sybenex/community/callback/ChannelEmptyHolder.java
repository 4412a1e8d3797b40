/*
 * An empty final class with no fields or methods beyond the implicit constructor.
 */
package com.sybenex.community.callback;

public final class ChannelEmptyHolder {}
