/*
 * Empty final class that has no fields and declares no behaviour.
 */
package com.sybenex.community.callback;

public final class ReservedEmptyHolderV {
}
