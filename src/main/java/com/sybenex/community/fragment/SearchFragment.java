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

/**
 * The Purple On tab: a character search. MainActivity hands it a keyword (from a push or a link)
 * through {@link #search(String)}; the search itself runs in SearchCharacterActivity.
 */
public class SearchFragment extends BaseFragment {
    private EditText queryText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.app_search_fragment, container, false);
        queryText = view.findViewById(R.id.app_search_query);
        view.findViewById(R.id.app_search_button).setOnClickListener(v -> search(queryText.getText().toString()));
        return view;
    }

    public void search(String keyword) {
        if (queryText != null) {
            queryText.setText(keyword);
        }
        if (!TextUtils.isEmpty(keyword) && getActivity() != null) {
            IntentLauncher.startSearchCharacterActivity(getActivity(), null, keyword.trim(), null, null);
        }
    }
}
