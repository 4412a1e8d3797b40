/*
 * Builds one push from JSON with Gson, binds it into a GameMessageAdapter view holder by hand, and
 * taps the row to raise a confirmation AlertDialog. Share callbacks are collected in a list.
 * Cancelling must leave the list empty. Confirming must add exactly one ShareData built from the
 * push's extra data, image URL, date and category.
 */
package com.sybenex.yeti.addon.gate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sybenex.yeti.addon.account.PushListData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** A game push is shared, with its character and account, only once the user confirms. */
@RunWith(RobolectricTestRunner.class)
public class GameMessageAdapterTest {

    @Test
    public void aPushIsSharedWithItsCharacterOnlyAfterTheUserConfirms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PushListData pushes = new Gson().fromJson("{\"Pushs\":[{\"Message\":\"Boss appeared\",\"Category\":3,\"AcceptDate\":\"2024-05-01T14:07:00\","
                + "\"ImageUrl\":\"http://127.0.0.1/banner.png\",\"ExtraData\":{\"GameCode\":\"l2m\",\"ServerId\":\"7\","
                + "\"CharacterId\":\"c-1\",\"CharacterName\":\"Knight\",\"AccountId\":\"acc-9-x\"}}]}", PushListData.class);
        List<GameMessageAdapter.ShareData> shared = new ArrayList<>();
        GameMessageAdapter adapter = new GameMessageAdapter(activity, pushes.getPushs(), data -> {
            shared.add(data);
            return Unit.INSTANCE;
        });
        // Creating and binding the holder directly, with a plain FrameLayout as parent, needs no
        // RecyclerView or layout pass.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);

        holder.itemView.performClick();
        // The confirmation appears through main-looper work, so idling is needed before fetching
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button cancels, so no share may happen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(shared.isEmpty());

        holder.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The expected account id is the shortened "acc" even though the push carries a longer id,
        // and the date is the push's own date field.
        assertEquals(Collections.singletonList(new GameMessageAdapter.ShareData("l2m", "7", "c-1", "Knight", "acc",
                "http://127.0.0.1/banner.png", pushes.getPushs().get(0).date, 3)), shared);
        // The shared date is reformatted into a dotted year.month.day form.
        assertTrue(shared.get(0).getDate().startsWith("2024.05.01."));
    }
}
