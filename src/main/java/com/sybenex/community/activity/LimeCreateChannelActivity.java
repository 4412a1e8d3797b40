/*
 * Reuses the list screen layout with its list hidden, leaving only the input row, to take a
 * channel name and create it in the Lime group from the intent. Success closes the screen with
 * RESULT_OK, while failure shows a toast and keeps the typed name.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;


import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.data.lime.LimeGroup;

import lime.api.ChatApi;

/**
 * Adds a channel with the typed name to a Lime group the user belongs to.
 */
public class LimeCreateChannelActivity extends CommunityBaseActivity {
    private LimeGroup group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.app_create_channel));
        findViewById(R.id.app_list).setVisibility(View.GONE);

        group = (LimeGroup) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_channel_group");
        EditText nameText = findViewById(R.id.app_list_input);
        nameText.setHint(R.string.app_channel_name);
        // The name is trimmed, so a name of only spaces arrives here as empty.
        findViewById(R.id.app_list_action).setOnClickListener(v -> create(nameText.getText().toString().trim()));
    }

    private void create(String name) {
        // A missing group or an empty name returns silently, with no toast and no request.
        if (group == null || TextUtils.isEmpty(name)) {
            return;
        }
        attachToApp();
        // The answer is moved to the UI thread with runOnUiThread before cleanupApp, setResult and
        // finish run.
        ChatApi.createChannel(group.getGroupUserId(), "", name, false, null, (response, error) -> runOnUiThread(() -> {
            cleanupApp();
            if (error == null) {
                setResult(RESULT_OK);
                finish();
            } else {
                DialogHelper.showToast(this, getString(R.string.qa));
            }
        }));
    }
}
