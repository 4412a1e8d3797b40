/*
 * Checks the agent picker dialog. Its start callback stays silent while no agent is selected, and
 * after a row is tapped the callback receives that row's agent. The agents are built from JSON
 * with Gson, the dialog is shown on a Robolectric activity, and the list is laid out by hand so
 * its row views exist.
 */
package com.sybenex.yeti.addon.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.AgentData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class AgentSelectDialogTest {

    @Test
    public void startRunsOnlyOnceAnAgentIsChosenAndHandsOverThatAgent() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        ArrayList<AgentData.AgentItem> agents = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"DeviceAlias\":\"desk\",\"PeerId\":\"p1\"}", AgentData.AgentItem.class),
                gson.fromJson("{\"DeviceAlias\":\"laptop\",\"PeerId\":\"p2\"}", AgentData.AgentItem.class)));
        // One-slot array so the lambda can record the agent it is handed; null means the callback
        // never ran.
        AgentData.AgentItem[] started = new AgentData.AgentItem[1];
        AgentSelectDialog dialog = new AgentSelectDialog(activity, agents);
        dialog.setOnClickStartGame(agent -> {
            started[0] = agent;
            return Unit.INSTANCE;
        });
        dialog.show();
        // Runs posted main-thread work so the shown dialog's views are in place before they are
        // looked up.
        ShadowLooper.idleMainLooper();

        View start = dialog.findViewById(R.id.btn_start_game);
        start.performClick();
        assertNull(started[0]);

        RecyclerView list = dialog.findViewById(R.id.rv_agents);
        // Measuring and laying out the list creates its view holders; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Position 1 is the second agent, so the expected peer id below is p2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        start.performClick();
        assertEquals("p2", started[0].getPeerId());
    }
}
