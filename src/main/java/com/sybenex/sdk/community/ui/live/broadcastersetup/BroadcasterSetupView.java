/*
 * Runs the pre-broadcast setup popup, where the user enters a title, picks a visibility type and
 * toggles camera and microphone before starting. open() keeps a single static instance: it closes
 * any existing one and builds a new view. onOpen() then creates the presenter, opens the popup and
 * wires the controls in initUI(). The start button sends the trimmed title and selected type key
 * to the presenter, which calls back showPrepare(); that opens the BroadcasterView with the title,
 * the type and the mic and camera selection, then closes this popup. close() both closes the popup
 * and clears the static instance.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.RFinder;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BroadcasterSetupView extends FrameLayout implements BroadcasterSetupContract.View {

    /**
     * The currently open setup popup, or null; open() sets it and close() clears it, so at most
     * one is kept.
     */
    private static BroadcasterSetupView broadcasterSetupView;

    /**
     * Inflated without being attached to this FrameLayout; it is the view handed to IUWindowPanel
     * to open and close, and every control is looked up inside it.
     */
    private View rootView;

    private View closeButton;
    private Button startButton;
    private EditText titleEditText;
    private TextView countTextView;
    private CheckedTextView micOnOffView, micTextView, cameraOnOffView, cameraTextView;
    private View micView, micImageView, cameraView, cameraImageView;

    private BroadcasterSetupContract.Presenter presenter;

    public final String LIVE_TYPE_PUBLIC = "PUBLIC";
    public final String LIVE_TYPE_GUILD = "GUILD";
    public final String LIVE_TYPE_PRIVATE = "PRIVATE";

    private String guildText;

    // broadcast visibility range selection
    private RecyclerView openArrangeRecyclerView;
    /**
     * Holds the selected visibility index, and getSelectedKey() turns that index into the key sent
     * when starting.
     */
    private LiveTypeAdapter adapter;

    public class LiveRoomType {
        @SerializedName("key")
        public String key;
        @SerializedName("name")
        public String name;

        public LiveRoomType(String key, String name) {
            this.key = key;
            this.name = name;
        }
    }

    private class LiveTypeAdapter extends RecyclerView.Adapter<LiveTypeViewHolder> {

        private List<LiveRoomType> items;

        /**
         * Index into items of the chosen type, where 0 is PUBLIC; initUI resets it to 0 on every
         * open.
         */
        private int selected = 0;

        public LiveTypeAdapter(List<LiveRoomType> items) {
            this.items = items;
        }

        @Override
        public LiveTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.m2dia_broadcaster_open_range_item, parent, false);
            return new LiveTypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LiveTypeViewHolder holder, final int position) {
            holder.borderTop.setVisibility(View.VISIBLE);
            holder.borderBottom.setVisibility(View.VISIBLE);

            holder.checkedTextView.setText(items.get(position).name);
            switch (position) {
                case 0:
                    holder.borderLeft.setVisibility(View.VISIBLE);
                    holder.borderRight.setVisibility(View.GONE);

                    holder.borderLeft.setVisibility(View.VISIBLE);
                    holder.borderRight.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    holder.borderLeft.setVisibility(View.VISIBLE);
                    holder.borderRight.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.borderLeft.setVisibility(View.GONE);
                    holder.borderRight.setVisibility(View.VISIBLE);
                    break;
            }

            // the guild option is unavailable without a group
            if (!BSession.hasGameData() || (BSession.hasGameData() && TextUtils.isEmpty(BSession.get().getGameInfo().getGroupId()))) {
                // When there is no game data or its group id is empty, the GUILD row is disabled
                // and other rows are enabled; when a group id is present this call is skipped.
                holder.checkedTextView.setEnabled(!items.get(position).key.equalsIgnoreCase(LIVE_TYPE_GUILD));
            }

            // The selected row is drawn bold with all four borders in the selected state, and the
            // other rows are drawn plain.
            holder.checkedTextView.setSelected(position == selected);
            if (position == selected) {
                holder.checkedTextView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.borderTop.setSelected(true);
                holder.borderLeft.setSelected(true);
                holder.borderBottom.setSelected(true);
                holder.borderRight.setSelected(true);
            } else {
                holder.checkedTextView.setTypeface(Typeface.DEFAULT);
                holder.borderTop.setSelected(false);
                holder.borderLeft.setSelected(false);
                holder.borderBottom.setSelected(false);
                holder.borderRight.setSelected(false);
            }
            holder.checkedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured at bind time, and notifyDataSetChanged rebinds every
                    // row so the previous selection loses its bold text and borders.
                    selected = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public String getSelectedKey() {
            // selected stays in range here because it only takes bound positions or the reset
            // value 0.
            return items.get(selected).key;
        }
    }

    private class LiveTypeViewHolder extends BViewHolder {

        View borderTop;
        View borderBottom;
        View borderLeft;
        View borderRight;

        CheckedTextView checkedTextView;

        public LiveTypeViewHolder(View itemView) {
            super(itemView);
            this.borderTop = itemView.findViewById(R.id.borderTop);
            this.borderBottom = itemView.findViewById(R.id.borderBottom);
            this.borderLeft = itemView.findViewById(R.id.borderLeft);
            this.borderRight = itemView.findViewById(R.id.borderRight);
            this.checkedTextView = (CheckedTextView) itemView.findViewById(R.id.checkedTextView);
        }
    }

    /**
     * The context must be an Activity, because the constructor casts it to set the window's soft
     * input mode to adjust-nothing, so the keyboard neither resizes nor pans the window.
     */
    public BroadcasterSetupView(Context context) {
        super(context);

        init(context);

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    private void init(Context context) {
        this.rootView = LayoutInflater.from(context).inflate(R.layout.m2dia_broadcaster_setup, this, false);

        this.countTextView = (TextView) this.rootView.findViewById(R.id.countTextView);
        this.closeButton = this.rootView.findViewById(R.id.closeButton);
        this.startButton = (Button) this.rootView.findViewById(R.id.startButton);
        this.titleEditText = (EditText) this.rootView.findViewById(R.id.titleEditText);

        // Only PUBLIC and GUILD are offered, in that order, so index 0 is PUBLIC and index 1 is
        // GUILD.
        List<LiveRoomType> list = new ArrayList<>();

        // RFinder.string resolves GROUP_NAME to a string resource id for the guild label; when
        // GROUP_NAME is empty, the GUILD row gets an empty label.
        if (!TextUtils.isEmpty(RuntimeEnvironment.GROUP_NAME)) {
            guildText = context.getString(RFinder.string(context, RuntimeEnvironment.GROUP_NAME));
        } else {
            guildText = "";
        }

        list.add(new LiveRoomType(LIVE_TYPE_PUBLIC, context.getString(R.string.m2dia_livesetting_open_public)));
        list.add(new LiveRoomType(LIVE_TYPE_GUILD, guildText));

        this.openArrangeRecyclerView = (RecyclerView) this.rootView.findViewById(R.id.openArrangeRecyclerView);
        // The span count equals the number of types, so both options sit side by side in one row.
        this.openArrangeRecyclerView.setLayoutManager(new GridLayoutManager(context, list.size()));
        adapter = new LiveTypeAdapter(list);
        this.openArrangeRecyclerView.setAdapter(adapter);

        this.cameraView = this.rootView.findViewById(R.id.cameraView);
        this.cameraImageView = this.rootView.findViewById(R.id.cameraImageView);
        this.cameraTextView = (CheckedTextView) this.rootView.findViewById(R.id.cameraTextView);
        this.cameraOnOffView = (CheckedTextView) this.rootView.findViewById(R.id.cameraOnOffView);

        this.micView = this.rootView.findViewById(R.id.micView);
        this.micImageView = this.rootView.findViewById(R.id.micImageView);
        this.micTextView = (CheckedTextView) this.rootView.findViewById(R.id.micTextView);
        this.micOnOffView = (CheckedTextView) this.rootView.findViewById(R.id.micOnOffView);
    }

    private void initUI() {

        IUTheme.apply(this.rootView);

        // The root must take focus to receive key events, so that the back key reaches the
        // listener below.
        this.rootView.setFocusableInTouchMode(true);
        this.rootView.requestFocus();
        this.rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed on both press and release but closes only on ACTION_UP, so one
                // press closes the popup once.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        close();
                    }
                    return true;
                }
                return false;
            }
        });

        this.titleEditText.setText("");
        this.titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String title = editable.toString();
                    // Start is enabled by the trimmed length while the counter shows the raw
                    // length: an input of two spaces shows 2 with start disabled.
                    int fixedLength = title.trim().length();
                    startButton.setEnabled(fixedLength > 0);
                    countTextView.setText(String.valueOf(title.length()));
                } catch (Exception e) {
                }
            }
        });

        // Resets the visibility choice to PUBLIC for each open.
        adapter.selected = 0;
        // Camera and mic start unselected so that the callOnClick calls at the end flip both to
        // On.
        cameraView.setSelected(false);
        this.cameraView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's selected state is the toggle itself, and the image, label and On/Off
                // text follow it.
                boolean on = !v.isSelected();
                cameraView.setSelected(on);
                cameraImageView.setEnabled(on);
                cameraTextView.setSelected(on);
                cameraOnOffView.setSelected(on);
                cameraOnOffView.setText(on ? "On" : "Off");
            }
        });

        micView.setSelected(false);
        this.micView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = !v.isSelected();
                micView.setSelected(on);
                micImageView.setEnabled(on);
                micTextView.setSelected(on);
                micOnOffView.setSelected(on);
                micOnOffView.setText(on ? "On" : "Off");
            }
        });

        this.startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The title is trimmed again here because the field can still hold leading or
                    // trailing spaces.
                    String title = titleEditText.getText().toString().trim();
                    // The presenter calls straight back into showPrepare, so starting completes
                    // within this click; any exception is logged and the popup stays open.
                    presenter.onPrepare(title, adapter.getSelectedKey());

                } catch (Exception e) {
                    CLog.e(BroadcasterSetupView.class.getSimpleName(), "onPrepare failed", e);
                }
            }
        });
        this.closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });

        // toggle camera and mic on by default
        this.cameraView.callOnClick();
        this.micView.callOnClick();
    }

    private void close() {
        // Clearing the static field lets a later open() build a fresh instance and turns onClose()
        // into a no-op.
        IUWindowPanel.closePopup(this.rootView);
        broadcasterSetupView = null;
    }

    public static void onClose() {
        if (broadcasterSetupView != null) {
            broadcasterSetupView.close();
        }
    }

    private void onOpen() {
        // Created on the first open of this instance; open() always builds a new instance, so each
        // popup gets its own presenter.
        if (this.presenter == null) {
            this.presenter = new BroadcasterSetupPresenter(this);
        }

        // The popup opens first, and then initUI wires the controls and resets the title, type and
        // toggles.
        IUWindowPanel.openPopup(this.rootView);

        initUI();
    }

    public static void open(Context context) {
        // An existing popup is closed first so only one setup popup is open at a time.
        if (broadcasterSetupView != null) {
            onClose();
        }

        broadcasterSetupView = new BroadcasterSetupView(context);
        broadcasterSetupView.onOpen();
    }

    public static BroadcasterSetupView getInstance() {
        return broadcasterSetupView;
    }

    @Override
    public void showPrepare(String titleText, String livetype) {
        try {
            // Uses the static instance's context and passes the mic and camera selected flags as
            // the toggle states; close() runs only after onStart returns, so if onStart throws,
            // the error is logged and the popup stays open.
            BroadcasterView.onOpen(broadcasterSetupView.getContext()).onStart(titleText, livetype, micView.isSelected(), cameraView.isSelected());
            close();
        } catch (Exception e) {
            CLog.e(BroadcasterSetupView.class.getSimpleName(), "broadcast start failed", e);
        }
    }

}
