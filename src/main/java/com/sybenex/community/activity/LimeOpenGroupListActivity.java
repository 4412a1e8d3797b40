/*
 * Fetches the open Lime groups, shows their names in a plain list, and joins the tapped group as
 * the character from the intent. names and groups stay parallel, so a list position indexes both.
 * A successful join closes the screen and a failed one shows a toast.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;


import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;

import java.util.ArrayList;
import java.util.List;

import app.chat.model2.GroupInfo;
import lime.api.ChatApi;

/**
 * The open Lime groups anyone may join. A tap joins the group as the character handed in.
 */
public class LimeOpenGroupListActivity extends CommunityBaseActivity {
    /**
     * The adapter's backing list, filled only from groups and in the same order.
     */
    private final ArrayList<String> names = new ArrayList<>();
    /**
     * Replaced by the server's list; until that arrives it is empty, and the ListView has no rows
     * to tap.
     */
    private List<GroupInfo> groups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_list_screen, getString(R.string.lime_title_open));
        findViewById(R.id.app_list_input_row).setVisibility(View.GONE);

        UserProfile character = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_character");
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ListView list = findViewById(R.id.app_list);
        list.setAdapter(adapter);
        // When the character is missing, both its ID and its name are sent as null.
        list.setOnItemClickListener((parent, view, position, id) -> ChatApi.joinGroup(groups.get(position).groupId,
                character != null ? character.getCharacterId() : null, character != null ? character.getName() : null,
                null, false, null, (response, error) -> runOnUiThread(() -> {
                    if (error == null) {
                        finish();
                    } else {
                        DialogHelper.showToast(this, getString(R.string.qa));
                    }
                })));

        // All four leading arguments are null. Names are appended rather than replaced, and the
        // request is made only from onCreate.
        ChatApi.getOpenGroupList(null, null, null, null, (response, error) -> runOnUiThread(() -> {
            if (error == null && response != null && response.groupInfoList != null) {
                groups = response.groupInfoList;
                for (GroupInfo group : groups) {
                    names.add(group.name);
                }
                adapter.notifyDataSetChanged();
            }
            // The empty view shows after a failed request as well as for an empty list, since both
            // leave names empty.
            findViewById(R.id.app_list_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        }));
    }
}
