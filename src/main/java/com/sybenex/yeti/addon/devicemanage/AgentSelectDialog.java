/*
 * Shows the caller's agents in a vertical list inside a dialog and reports the result through one
 * of two callbacks. The constructor loads the layout and builds an AgentAdapter whose row handler
 * stores the tapped agent in selectedAgent and recolours the start button. Tapping start does
 * nothing until an agent is picked. After a pick it passes the agent to onClickStartGame, removes
 * the dismiss listener and closes the dialog. Any other dismissal runs onCancel. Both callbacks
 * are read only when a click or dismissal happens, so they can be set after construction.
 */
package com.sybenex.yeti.addon.devicemanage;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.account.AgentData;
import com.sybenex.yeti.addon.ui.custom.ClickableFrameLayout;
import com.sybenex.yeti.addon.gate.AgentAdapter;
import com.sybenex.yeti.addon.dialog.BaseNormalDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

/**
 * 에이전트 선택 팝업
 */
public final class AgentSelectDialog extends BaseNormalDialog implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The list object passed to the constructor, handed as is to the adapter.
     */
    private final ArrayList<AgentData.AgentItem> agentItems;
    /**
     * Null until the first row tap. Each later tap overwrites it, and the start button ignores
     * clicks while it is null.
     */
    private AgentData.AgentItem selectedAgent;
    private final AgentAdapter adapter;

    /**
     * Casts the wildcard-typed field to an exact Function1 so callers can invoke it with an
     * AgentItem.
     */
    @Nullable
    public final Function1<AgentData.AgentItem, Unit> getOnClickStartGame() {
        return (Function1<AgentData.AgentItem, Unit>) this.onClickStartGame;
    }

    public final void setOnClickStartGame(@Nullable Function1<? super AgentData.AgentItem, Unit> onClickStartGame) {
        this.onClickStartGame = onClickStartGame;
    }

    @Nullable
    public final Function0<Unit> getOnCancel() {
        return this.onCancel;
    }

    public final void setOnCancel(@Nullable Function0<Unit> onCancel) {
        this.onCancel = onCancel;
    }

    /**
     * Receives the chosen agent when start is tapped. If it is null, the start button only closes
     * the dialog.
     */
    @Nullable
    private Function1<? super AgentData.AgentItem, Unit> onClickStartGame;
    /**
     * Run from the dismiss listener for every dismissal except the start-button path.
     */
    @Nullable
    private Function0<Unit> onCancel;


    public AgentSelectDialog(@NotNull final Context context, @NotNull ArrayList<AgentData.AgentItem> agentItems) {
        super(context, R.style.V2);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(agentItems, "agentItems");
        this.agentItems = agentItems;
        // The layout must be set before the findViewById lookups below, or they would find no
        // rv_agents or btn_start_game.
        setContentView(R.layout.dialog_agent_select);

        setTitleText(context.getString(R.string.agent_select_title));
        setLeftIconResource(R.drawable.ic_agent_select);

        // Remembers the picked agent and highlights the start button
        final class AgentSelectHandler extends Lambda<Unit> implements Function1<AgentData.AgentItem, Unit> {
            AgentSelectHandler() {
                // Arity 1 matches the single AgentItem argument of invoke.
                super(1);
            }

            @Override
            public Unit invoke(AgentData.AgentItem agent) {
                onAgentSelected(agent);
                return Unit.INSTANCE;
            }

            public final void onAgentSelected(@NotNull AgentData.AgentItem agent) {
                Intrinsics.checkNotNullParameter(agent, "it");
                // The button colour is set on every selection and never reset, so it stays
                // enabled-looking once any row has been picked.
                AgentSelectDialog.this.selectedAgent = agent;

                ((ClickableFrameLayout) AgentSelectDialog.this.findViewById(R.id.btn_start_game)).setBackgroundColor(context.getColor(R.color.start_game_enabled));
            }
        }

        // Row taps inside the adapter reach invoke and then onAgentSelected through this handler.
        this.adapter = new AgentAdapter(context, agentItems, new AgentSelectHandler());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_agents);
        // Fails fast if the layout has no rv_agents view.
        Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_agents");
        recyclerView.setLayoutManager(linearLayoutManager);

        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.rv_agents);
        Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_agents");
        // The layout manager is attached first, so the adapter's rows are laid out in a vertical
        // list.
        recyclerView2.setAdapter(this.adapter);

        ((ClickableFrameLayout) findViewById(R.id.btn_start_game)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // With no selection the tap is ignored and the dialog stays open.
                if (AgentSelectDialog.this.selectedAgent != null) {
                    Function1<AgentData.AgentItem, Unit> onClickStartGame = AgentSelectDialog.this.getOnClickStartGame();
                    if (onClickStartGame != null) {

                        final AgentData.AgentItem agent = AgentSelectDialog.this.selectedAgent;
                        // The check cannot fail here because the guard above already saw a
                        // non-null selection.
                        Intrinsics.checkNotNull(agent);

                        // The callback runs while the dialog is still showing, before the dismiss
                        // below.
                        onClickStartGame.invoke(agent);
                    }
                    // Clear the listener so that starting a game is not reported as a cancel
                    AgentSelectDialog.this.setOnDismissListener(null);
                    // Closes the dialog even when no onClickStartGame callback is set.
                    AgentSelectDialog.this.dismiss();
                }
            }
        });
        // Installed last, so it covers a back press, an outside touch or an external dismiss, and
        // the start button removes it before closing.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                Function0<Unit> onCancel = AgentSelectDialog.this.getOnCancel();
                if (onCancel != null) {

                    onCancel.invoke();
                }
            }
        });
    }


    @Override  // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        // TAG holds the simple class name "AgentSelectDialog".
        String tag = AgentSelectDialog.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(tag, "AgentSelectDialog::class.java.simpleName");
        TAG = tag;
    }

    public static final Companion Companion = new Companion(null);

    private static final String TAG;

}
