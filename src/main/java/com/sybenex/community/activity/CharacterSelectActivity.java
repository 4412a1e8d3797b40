package com.sybenex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.CharacterCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the character to act as, among the user's characters of the games given in the
 * "gameCode" extra (all games without it). A single pick returns the character under "data"; the
 * multi mode returns the checked ones as a list under "data".
 */
public class CharacterSelectActivity extends CommunityBaseActivity {

    public enum CharacterSelectMode {
        CHOICE_SINGLE_INSTANT_FOR_WRITE_ARTICLE,
        CHOICE_SINGLE_INSTANT_FOR_CREATE_CHAT,
        CHOICE_MULTI
    }

    private final ArrayList<UserProfile> characters = new ArrayList<>();
    private CharacterSelectMode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.app_character_select));
        findViewById(R.id.app_list_input).setVisibility(View.GONE);

        mode = (CharacterSelectMode) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.mode");
        String[] gameCodes = getIntent().getStringArrayExtra("com.sybenex.nctpurple.intent.gameCode");
        List<String> games = gameCodes == null || gameCodes.length == 0 ? null : Arrays.asList(gameCodes);
        ArrayList<String> names = new ArrayList<>();
        for (UserProfile character : CharacterCache.getInstance().getSelectedBizCharacters()) {
            if (games == null || games.contains(character.getGameCode())) {
                characters.add(character);
                names.add(character.getName());
            }
        }

        ListView list = findViewById(R.id.app_list);
        View action = findViewById(R.id.app_list_action);
        if (mode == CharacterSelectMode.CHOICE_MULTI) {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
            action.setOnClickListener(v -> returnChecked(list));
        } else {
            action.setVisibility(View.GONE);
            list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
            list.setOnItemClickListener((parent, view, position, id) -> {
                setResult(RESULT_OK, new Intent().putExtra("com.sybenex.nctpurple.intent.data", characters.get(position)));
                finish();
            });
        }
    }

    private void returnChecked(ListView list) {
        ArrayList<UserProfile> checked = new ArrayList<>();
        SparseBooleanArray positions = list.getCheckedItemPositions();
        for (int i = 0; i < characters.size(); i++) {
            if (positions.get(i)) {
                checked.add(characters.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("com.sybenex.nctpurple.intent.data", checked));
        finish();
    }
}
