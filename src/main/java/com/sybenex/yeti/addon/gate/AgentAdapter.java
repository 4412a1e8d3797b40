/*
 * Binds each agent's alias and selected flag to a row inflated from yeti_agent_item. A tap writes
 * the selection into the agent items themselves, redraws every row and then hands the tapped agent
 * to onAgentSelected, so the list given to the constructor carries the selection state.
 */
package com.sybenex.yeti.addon.gate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.AgentData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The PC agents a game can start on: one row each with its alias; a tap selects that agent alone
 * and hands it to the listener.
 */
public class AgentAdapter extends RecyclerView.Adapter<AgentAdapter.AgentViewHolder> {
    private final Context context;
    /**
     * The list passed in is held as is, so flags set here show in the caller's list too.
     */
    private final List<AgentData.AgentItem> agents;
    private final Function1<AgentData.AgentItem, Unit> onAgentSelected;

    public AgentAdapter(Context context, List<AgentData.AgentItem> agents,
                        Function1<AgentData.AgentItem, Unit> onAgentSelected) {
        this.context = context;
        this.agents = agents;
        this.onAgentSelected = onAgentSelected;
    }

    @Override
    public AgentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AgentViewHolder(LayoutInflater.from(context).inflate(R.layout.yeti_agent_item, parent, false));
    }

    @Override
    public void onBindViewHolder(AgentViewHolder holder, int position) {
        AgentData.AgentItem agent = agents.get(position);
        holder.alias.setText(agent.getDeviceAlias());
        // Rows are recycled, so the selected state is set on every bind to clear a flag left from
        // another agent.
        holder.itemView.setSelected(agent.isSelected());
        holder.itemView.setOnClickListener(v -> {
            for (AgentData.AgentItem item : agents) {
                // Compared by reference: with three agents and the second tapped, the flags become
                // false, true, false.
                item.setSelected(item == agent);
            }
            // Every row is redrawn, since the row selected before, wherever it sits, must lose its
            // selected look.
            notifyDataSetChanged();
            // The listener runs after the flags change, so it sees the tapped agent as the only
            // selected one.
            onAgentSelected.invoke(agent);
        });
    }

    @Override
    public int getItemCount() {
        return agents.size();
    }

    static class AgentViewHolder extends RecyclerView.ViewHolder {
        final TextView alias;

        AgentViewHolder(View itemView) {
            super(itemView);
            alias = itemView.findViewById(R.id.yeti_agent_alias);
        }
    }
}
