/*
 * Takes a name for a new Lime chat group and creates it for the character from the intent, using
 * the list screen layout with the list hidden. The name is checked by grapheme count first. The
 * group is then created under the character's game code and ID, with the profile type chosen by
 * getCreateChatUserType. Success returns RESULT_OK and failure shows a toast.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;


import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.config.CreateChatUtilsKt;
import com.sybenex.community.data.UserProfile;

import lime.api.ChatApi;

/**
 * Creates a Lime chat group for the character handed in, named as typed (2 to 16 characters). The
 * group's profile type follows the character's game (UserType).
 */
public class LimeCreateChatActivity extends CommunityBaseActivity {

    /** Who may join a new chat: the players of one game, or of every Lime game. */
    public enum UserType {
        /**
         * Each constant pairs with a lower-case game key, read through getGameKey.
         */
        L2M("l2m"), LINM("linm"), TRICKSTERM("tricksterm"), ALL("all");

        private final String gameKey;

        UserType(String gameKey) {
            this.gameKey = gameKey;
        }

        public String getGameKey() {
            return gameKey;
        }
    }

    private UserProfile character;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.vl));
        findViewById(R.id.app_list).setVisibility(View.GONE);

        character = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_character");
        EditText nameText = findViewById(R.id.app_list_input);
        nameText.setHint(R.string.app_chat_name);
        findViewById(R.id.app_list_action).setOnClickListener(v -> create(nameText.getText().toString().trim()));
    }

    private void create(String name) {
        // The length is measured by getGraphemeLength, not String.length().
        int length = ChatTitleUtilsKt.getGraphemeLength(name);
        // One toast, showing the name hint text, covers a missing character, an empty name and a
        // bad length. Example: 1 grapheme fails, 2 and 16 pass, and 17 fails.
        if (character == null || TextUtils.isEmpty(name) || length < 2 || length > 16) {
            DialogHelper.showToast(this, getString(R.string.app_chat_name));
            return;
        }
        // The profile type is sent as the returned constant's name().
        String profileType = CreateChatUtilsKt.getCreateChatUserType(character).name();
        attachToApp();
        // Besides the name, only the game code, the character ID, "NORMAL" and the profile type
        // carry values; the other arguments are an empty string or null.
        ChatApi.createGroup(character.getGameCode(), character.getCharacterId(), name, "", "NORMAL", profileType,
                null, null, null, null, null, null, (response, error) -> runOnUiThread(() -> {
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
