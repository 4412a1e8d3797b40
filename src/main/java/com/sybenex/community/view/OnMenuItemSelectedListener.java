/*
 * Callback for a BottomMenuItem picked in a BottomSheetDialog, given the dialog, the item and an
 * optional target object.
 */
package com.sybenex.community.view;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface OnMenuItemSelectedListener {
    boolean onMenuItemSelected(@NotNull BottomSheetDialog dialog, @NotNull BottomMenuItem menuItem, @Nullable Object targetItem);
}
