package com.sybenex.community.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.community.R;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.yeti.addon.YetiAddon;

/**
 * The Purple On tab, the remote-play add-on's: the tab holds the add-on's view and starts the
 * add-on, which then signs its client in (hideAddonView: the view stays hidden until the user's
 * games are there). MainActivity hands the tab a Purple On push's game data through
 * {@link #search(String)}, which the add-on takes as the push click and its view shows. Its own
 * field searches characters in SearchCharacterActivity.
 */
public class SearchFragment extends BaseFragment {
    private EditText queryText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_search_fragment, container, false);
        queryText = view.findViewById(R.id.app_search_query);
        view.findViewById(R.id.app_search_button).setOnClickListener(v -> searchCharacter(queryText.getText().toString()));
        YetiAddon.start(requireActivity().getApplication(), new YetiAddon.StartCallback() {
            @Override
            public void onSuccess() {
                YetiAddon.hideAddonView();
            }

            @Override
            public void onError(int errorCode) {
            }
        });
        return view;
    }

    public void search(String yetiData) {
        if (getActivity() != null) {
            YetiAddon.handlePushClick(getActivity(), yetiData);
        }
    }

    private void searchCharacter(String keyword) {
        if (queryText != null) {
            queryText.setText(keyword);
        }
        if (!TextUtils.isEmpty(keyword) && getActivity() != null) {
            IntentLauncher.startSearchCharacterActivity(getActivity(), null, keyword.trim(), null, null);
        }
    }
}
