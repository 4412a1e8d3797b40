package com.sybenex.community.view;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J)\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\b\u0010\u0006\u001a\u0004\u0018\u00010\u0001H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n", d2 = {"Lcom/sybenex/community/view/p;", "", "Lcom/google/android/material/bottomsheet/BottomSheetDialog;", "dialog", "Lcom/sybenex/community/view/h;", "menuItem", "targetItem", "", "l", "(Lcom/google/android/material/bottomsheet/BottomSheetDialog;Lcom/sybenex/community/view/h;Ljava/lang/Object;)Z", "mtalk-v4.14.1c155_nctLiveRelease"}, k = 1, mv = {1, 4, 2})

public interface OnMenuItemSelectedListener {
    boolean onMenuItemSelected(@NotNull BottomSheetDialog dialog, @NotNull BottomMenuItem menuItem, @Nullable Object targetItem);
}
