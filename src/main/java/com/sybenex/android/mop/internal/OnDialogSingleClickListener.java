/*
 * Dialog button listener that calls onSingleClick only when isSingleClick from
 * BaseSingleClickListener allows the click, so subclasses implement onSingleClick and leave
 * onClick alone.
 */
package com.sybenex.android.mop.internal;

import android.content.DialogInterface;

/**
 * Dialog 버튼 클릭 리스너
 */
public abstract class OnDialogSingleClickListener extends BaseSingleClickListener implements
    DialogInterface.OnClickListener {

  private static final String TAG = OnDialogSingleClickListener.class.getSimpleName();

  public abstract void onSingleClick(DialogInterface dialog, int which);

  @Override
  public void onClick(DialogInterface dialog, int which) {

    if (!isSingleClick()) {
      return;
    }

    onSingleClick(dialog, which);
  }
}
