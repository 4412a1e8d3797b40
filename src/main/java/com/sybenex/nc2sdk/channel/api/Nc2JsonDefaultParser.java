/*
 * Deprecated empty subclass that inherits all behaviour from its superclass.
 */
package com.sybenex.nc2sdk.channel.api;

@Deprecated
public class Nc2JsonDefaultParser extends Nc2ChatApi {
}
