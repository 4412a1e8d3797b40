/*
 * Builds a bottom-sheet dialog from layout R.layout.p8 with style R.style.n3 and lists its menu
 * rows in R.id.tq through a ClickBottomSheetAdapter. setUser adds a name label to R.id.wm and
 * installs one row whose target is the user; each call adds another label.
 * setOnMenuItemSelectedListener hands row clicks to the listener, reading the item and target back
 * from the row's tags. Both setters return the sheet, so calls can be chained.
 */
package com.sybenex.community.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.ItemClickSupport;

import java.util.Collections;

/**
 * The sheet shown on a long press on a chat member: the member's name and the one action on it, a
 * one-to-one chat (R.string.Em).
 */
public class LongClickBottomSheet extends BottomSheetDialog {
    private final RecyclerView menuList;

    public LongClickBottomSheet(@NonNull Activity activity) {
        super(activity, R.style.n3);
        setContentView(R.layout.p8);
        menuList = findViewById(R.id.tq);
        menuList.setLayoutManager(new LinearLayoutManager(activity));
        menuList.setAdapter(new ClickBottomSheetAdapter());
    }

    public LongClickBottomSheet setUser(Activity activity, UserProfile user) {
        TextView nameText = new TextView(activity);
        nameText.setText(user.getName());
        // These padding values are raw pixels, not dp.
        nameText.setPadding(32, 32, 32, 16);
        ((android.widget.FrameLayout) findViewById(R.id.wm)).addView(nameText);
        // This cast holds because the constructor installed this adapter and nothing in this class
        // replaces it.
        ClickBottomSheetAdapter adapter = (ClickBottomSheetAdapter) menuList.getAdapter();
        adapter.setItems(Collections.singletonList(new BottomMenuItem(R.drawable.q3, R.string.Em)));
        adapter.setTarget(user);
        return this;
    }

    public LongClickBottomSheet setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        ItemClickSupport.attachTo(menuList).setOnItemClickListener((recyclerView, position, view) -> {
            // The item and target come from the tags that ClickBottomSheetAdapter.onBindViewHolder
            // put on the clicked row, not from the position. A false return leaves the sheet open.
            if (listener.onMenuItemSelected(this, (BottomMenuItem) view.getTag(R.string.Do), view.getTag(R.string.q6))) {
                dismiss();
            }
        });
        return this;
    }
}
