/*
 * Declares an empty class with no fields or methods.
 */
package com.sybenex.community.network;

public class Marker {
}
