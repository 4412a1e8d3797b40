/*
 * Empty final class that declares no fields and no methods at all.
 */
package com.sybenex.community.callback;

public final class ReservedEmptyHolderI {
}
