/*
 * Shows the broadcast-info settings page, where the broadcaster edits the room title.
 * stack(roomInfo) pushes the page onto the shared container, keeps the room info and fills the
 * title field. Pressing the title icon focuses the field, and focus changes show or hide the soft
 * keyboard. When the keyboard's Done action fires with a non-blank title, the title is written
 * into the kept room info and sent to the room presenter taken from the BroadcasterView. The back
 * view pops the page.
 */
package com.sybenex.sdk.community.ui.live.broadcastersetting;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.utils.IUDeviceUtil;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.broadcast.RoomContract;
import com.sybenex.sdk.community.ui.live.broadcaster.BroadcasterView;

public class BroadcasterSettingInfoView extends LView implements View.OnClickListener {

    private ViewGroup viewGroup;
    /**
     * Room presenter taken once from the BroadcasterView at construction; it receives the edited
     * room info.
     */
    private RoomContract.Presenter presenter;

    private EditText titleEditText;
    private TextView shareUrlTextview;

    /**
     * Set only by stack(), and the Done handler reads it, so stack must run before a title can be
     * saved.
     */
    private StreamRoomInfo roomInfo;

    public BroadcasterSettingInfoView(@NonNull BroadcasterView broadcasterView, @NonNull ViewGroup viewGroup) {
        super(viewGroup.getContext());

        this.presenter = broadcasterView.getRoomPresenter();

        this.viewGroup = viewGroup;
    }

    @Override
    protected void init() {
        findViewById(R.id.titleIcon).setOnClickListener(this);
        findViewById(R.id.settingBackView).setOnClickListener(this);
        ((TextView) findViewById(R.id.settingTopTitle)).setText(R.string.m2dia_setting_broadcast_info);

        this.titleEditText = (EditText) findViewById(R.id.titleEditText);
        // Gaining focus moves the cursor to the end and opens the keyboard; losing focus closes
        // the keyboard.
        this.titleEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(final View v, boolean hasFocus) {
                if (hasFocus) {
                    // place the cursor at the end of the current title
                    titleEditText.setSelection(titleEditText.getText().length());
                    IUDeviceUtil.showSoftKeyboard(v);
                } else {
                    IUDeviceUtil.hideSoftKeyboard(v);
                }
            }
        });
        this.titleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        // The title is trimmed, so "  Live  " is saved as "Live" and an all-space
                        // title is dropped without an update.
                        String title = titleEditText.getText().toString().trim();
                        if (title != null && title.length() > 0) {
                            // The StreamRoomInfo given to stack is held by reference, so this
                            // assignment changes that same object before it is sent.
                            roomInfo.name = title;
                            presenter.updateRoom(roomInfo);
                            titleEditText.setText(title);
                        }
                        // Clearing focus fires the focus listener with hasFocus false, which hides
                        // the keyboard.
                        titleEditText.clearFocus();
                    }
                } catch (Exception e) {

                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    protected int layout() {
        return R.layout.m2dia_broadcaster_setting_info;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.settingBackView) {
            this.pop(this.viewGroup, BroadcasterSettingInfoView.this);
        }
        else if (viewId == R.id.titleIcon) {
            // Focusing the field goes through the focus listener above, which places the cursor at
            // the end and opens the keyboard.
            titleEditText.requestFocus();
        }
    }

    public void stack(StreamRoomInfo roomInfo) {
        this.roomInfo = roomInfo;
        this.stack(this.viewGroup, BroadcasterSettingInfoView.this);
        titleEditText.setText(this.roomInfo.name);
    }

}
