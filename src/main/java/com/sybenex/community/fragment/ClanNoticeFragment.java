/*
 * Shows the clan notice page as a bare container. Once the boards of the character's game are
 * fetched, an ArticleListFragment for the guild notice board is added into it. The character goes
 * in through the arguments bundle from newInstance, and onViewCreated reads it back, so
 * getArguments must not be null.
 */
package com.sybenex.community.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sybenex.community.R;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.UserProfile;
import com.sybenex.sdk.community.board.api.Nc2Board;

/**
 * The clan chat's notice page: the articles of the guild notice board, listed by an
 * ArticleListFragment for the character.
 */
public class ClanNoticeFragment extends BaseFragment {

    public static ClanNoticeFragment newInstance(UserProfile character) {
        ClanNoticeFragment fragment = new ClanNoticeFragment();
        Bundle args = new Bundle();
        args.putSerializable("com.sybenex.community.fragment.argument.data.character", character);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated; the child transaction below adds into this id, so
        // the id must stay on this view.
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setId(R.id.app_clan_notice_container);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only on first creation: after recreation, the child fragment manager restores the list
        // it added, and adding again would stack a second one.
        if (savedInstanceState == null) {
            UserProfile character = (UserProfile) getArguments().getSerializable("com.sybenex.community.fragment.argument.data.character");
            // the guild notice board is known once the boards of the character's game are loaded
            Nc2Board.getAll(character == null ? null : GameCodeUtils.getServiceAlias(character.getGameCode()), response -> {
                // With no guild notice board found, an empty alias is passed to the list instead
                // of null.
                Nc2Board board = Nc2Board.getGuildNoticeBoard();
                // The reply can arrive after the fragment has left its activity, when the child
                // fragment manager must not be touched. commitAllowingStateLoss lets a reply that
                // lands after state was saved still commit.
                if (isAdded()) {
                    getChildFragmentManager().beginTransaction()
                            .add(R.id.app_clan_notice_container, ArticleListFragment.newInstanceWithAlias(
                                    ArticleListFragment.ListType.CLAN_ARTICLE, board != null ? board.aliasName : "", character))
                            .commitAllowingStateLoss();
                }
            });
        }
    }
}
