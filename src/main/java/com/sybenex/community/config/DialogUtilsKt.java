/*
 * Shows a list dialog of the given items with one radio choice pre-checked at selectedItemIndex
 * (-1 checks none). The listener receives each tap with the item's index. The dialog is built and
 * shown at once and no reference to it is kept.
 */
package com.sybenex.community.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class DialogUtilsKt {
  public static final void showSingleChoiceDialog(@NotNull String[] items,
      @NotNull Context context, int selectedItemIndex,
      @NotNull DialogInterface.OnClickListener onClickListener) {
    Intrinsics.checkParameterIsNotNull(items,
        "$this$showSingleChoiceDialog");
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(onClickListener, "onClickListener");
    (new AlertDialog.Builder(context))
        .setSingleChoiceItems(items, selectedItemIndex, onClickListener)
        .show();
  }
}
