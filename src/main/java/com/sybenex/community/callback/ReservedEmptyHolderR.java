/*
 * A final class with no declared members, so instances carry no data.
 */
package com.sybenex.community.callback;

public final class ReservedEmptyHolderR {
}
