/*
 * Looks up the group behind the inviter's groupUserId from the intent, shows its name, and joins
 * the group when the button is pressed, passing the same groupUserId along. The join button stays
 * disabled until the lookup succeeds.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;


import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;

import app.chat.response.GroupInfoResponse;
import lime.api.ChatApi;

/**
 * An invitation to an open Lime group: shows the group the inviter's groupUserId points at, and
 * joins it on request.
 */
public class LimeInviteOpenChannelActivity extends CommunityBaseActivity {
    /**
     * Set only by a successful lookup; the join handler reads its groupId.
     */
    private GroupInfoResponse groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_invite, null);

        String inviterGroupUserId = getIntent().getStringExtra("com.sybenex.nctpurple.intent.groupUserId");
        TextView nameText = findViewById(R.id.app_invite_name);
        Button joinButton = findViewById(R.id.app_invite_join);
        // Disabled until groupInfo is filled, so the click handler cannot run while groupInfo is
        // still null; a failed lookup leaves it disabled.
        joinButton.setEnabled(false);
        ChatApi.getGroupInfo(inviterGroupUserId, (response, error) -> runOnUiThread(() -> {
            if (error == null && response != null) {
                groupInfo = response;
                nameText.setText(response.name);
                joinButton.setEnabled(true);
            } else {
                DialogHelper.showToast(this, getString(R.string.qa));
            }
        }));
        // The three arguments after groupId are null, the fifth is true, and the inviter's
        // groupUserId goes last. Success only finishes the screen and sets no result code.
        joinButton.setOnClickListener(v -> ChatApi.joinGroup(groupInfo.groupId, null, null, null, true, inviterGroupUserId,
                (response, error) -> runOnUiThread(() -> {
                    if (error == null) {
                        finish();
                    } else {
                        DialogHelper.showToast(this, getString(R.string.qa));
                    }
                })));
    }
}
