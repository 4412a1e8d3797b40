/*
 * Binds one main-menu row in one of two modes. `bind` fills an icon row from a string map: a
 * label, a custom or themed icon, and an external-link marker. `bindMy` turns the same row into a
 * profile row with the current user's name, a circular avatar and an unread alarm badge fetched
 * asynchronously. Each method first sets the visibility of the views the other mode uses, so a
 * recycled holder can switch modes. The alarm callback checks that the profile view is still
 * visible before touching the badge, because `bind` hides it.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BCache;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconType;
import com.sybenex.sdk.community.ui.board.ui.helpler.BViewHelper;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.RFinder;

import java.util.Map;

class BoardMainMenuViewHolder extends BViewHolder {
    /**
     * Holds the last positive count delivered by the alarm callback in `bindMy`; nothing else
     * writes it.
     */
    int alarmCount;
    View boardMainMenuProfile;
    ImageView boardMainMenuProfileImage;
    ImageView boardMainMenuIconImage;
    TextView boardMainMenuLabel;
    TextView boardMainMenuAlarmCount;
    View boardMainMenuIcon;
    ImageView boardMainMenuExternal;
    TextView boardMainMenuProfileName;

    public BoardMainMenuViewHolder(View itemView) {
        super(itemView);
        boardMainMenuProfile = itemView.findViewById(R.id.boardMainMenuProfile);
        boardMainMenuProfileImage = itemView.findViewById(R.id.boardMainMenuProfileImage);
        boardMainMenuIconImage = itemView.findViewById(R.id.boardMainMenuIconImage);
        boardMainMenuLabel = itemView.findViewById(R.id.boardMainMenuLabel);
        boardMainMenuAlarmCount = itemView.findViewById(R.id.boardMainMenuAlarmCount);
        boardMainMenuIcon = itemView.findViewById(R.id.boardMainMenuIcon);
        boardMainMenuExternal = itemView.findViewById(R.id.boardMainMenuExternal);
        boardMainMenuProfileName = itemView.findViewById(R.id.boardMainMenuProfileName);
    }

    /**
     * Reads the keys "link", "iconType", "displayName" and "customIcon"; a missing key yields null
     * and takes the same path as an empty value.
     */
    public void bind(Map<String, String> bModel) {
        String link = bModel.get("link");
        String iconType = bModel.get("iconType");

        MainMenuIconStyle iconStyle = IUTheme.getIconStyle();
        // These resets undo what a previous `bindMy` on this recycled holder may have shown: the
        // profile, the name and the badge.
        boardMainMenuProfile.setVisibility(View.GONE);
        boardMainMenuIcon.setVisibility(View.VISIBLE);
        boardMainMenuProfileName.setVisibility(View.GONE);
        boardMainMenuAlarmCount.setVisibility(View.GONE);

        boardMainMenuLabel.setVisibility(View.VISIBLE);
        boardMainMenuLabel.setText(BViewHelper.textViewTag(bModel.get("displayName")));
        // `customIcon` stays null when the key is absent, and null or empty both fall through to
        // the themed resource icon.
        String customIcon = null;
        if (bModel.containsKey("customIcon")) {
            customIcon = bModel.get("customIcon");
        }

        if (!TextUtils.isEmpty(customIcon)) {
            // The themed branch below sets a tag on this view, so it is cleared here before a
            // custom image is loaded into the same recycled view.
            boardMainMenuIconImage.setTag(null);
            Glide.with(boardMainMenuIcon.getContext()).load(customIcon).into(boardMainMenuIconImage);
        } else {
            // Cancels any pending custom-icon load for this view so it cannot finish later and
            // overwrite the resource image set below.
            Glide.with(boardMainMenuIcon.getContext()).clear(boardMainMenuIconImage);
            boardMainMenuIconImage.setTag("[{\"BTIcon\":\"iconMenu\"}]");
            // An explicit `iconType` wins; only when it is null or empty is the postfix derived
            // from the link.
            String postfix = TextUtils.isEmpty(iconType) ? MainMenuIconType.findTypePostfix(link) : MainMenuIconType.resourcePostfix(iconType);
            // For a style prefix "a" and postfix "b" this yields the drawable name "ic_ncc_a_b".
            String resourceName = String.format("ic_ncc_%s_%s", iconStyle.prefix, postfix);
            // `RFinder` resolves the drawable by name at runtime, so the name built above must
            // match a packaged resource.
            boardMainMenuIconImage.setImageResource(RFinder.drawable(boardMainMenuIconImage.getContext(), resourceName));
            IUTheme.apply(boardMainMenuIconImage);
        }
        // The external marker is shown only for links `IUri` classifies as external.
        if (IUri.isExternalLink(link)) {
            boardMainMenuExternal.setVisibility(View.VISIBLE);
        } else {
            boardMainMenuExternal.setVisibility(View.GONE);
        }
    }

    public void bindMy() {
        MainMenuIconStyle iconStyle = IUTheme.getIconStyle();
        boardMainMenuProfile.setVisibility(View.VISIBLE);
        boardMainMenuIcon.setVisibility(View.GONE);
        String displayName;
        String profileImageUrl;
        // Game session data takes priority: the row shows the character name and game avatar,
        // otherwise the logged-in user's name and profile image.
        if (BSession.hasGameData()) { // 게임
            BSession.Nc2GameInfo gameInfo = BSession.get().getGameInfo();
            displayName = gameInfo.characterName;
            profileImageUrl = Nc2User.gameProfileImageUrl(gameInfo.getGameAccountId(), gameInfo.getServerId(), gameInfo.getCharacterId());
        } else {// 로그인
            displayName = BSession.get().getUserName();
            profileImageUrl = Nc2User.profileImageUrl(BSession.get().getUserId());
        }
        boardMainMenuProfileName.setVisibility(View.VISIBLE);
        boardMainMenuProfileName.setText(displayName);

        boardMainMenuLabel.setVisibility(View.GONE);
        // The signature comes from the profile-image cache value, so changing that value makes
        // Glide treat the same URL as a new image. The themed "My" menu icon is the placeholder
        // while loading.
        Glide.with(boardMainMenuIcon.getContext()).load(profileImageUrl)
                .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(BCache.CacheType.PROFILE_IMAGE_SIGNATURE.cache)))
                        .circleCrop().placeholder(RFinder.drawable(boardMainMenuProfileImage.getContext(), String.format("ic_ncc_%s_%s", iconStyle.prefix, MainMenuIconType.My.postfix)))).into(boardMainMenuProfileImage);
        // Builds the alarm-count request with the notification filter; it is posted asynchronously
        // below and the result lands in the callback.
        Nc2NeApi.Builder alarmCall = new Nc2NeApi.Builder(Api.AlarmCount);
        alarmCall.addParams("filter", RuntimeEnvironment.NOTIFICATION_FILTER_NAME);
        alarmCall.setCallBack(new NeNetworkCallBack<Integer>() {
            @Override
            public void onResult(NeNetworkResponse<Integer> response) {
                // Drops the result if this holder was rebound with `bind` while the request was in
                // flight, since `bind` hides the profile view.
                if (boardMainMenuProfile.getVisibility() != View.VISIBLE) {
                    return;
                }
                // Only a successful, positive count shows the badge; a failure or a count of zero
                // hides it.
                if (response.isSuccess() && response.getResult() > 0) {
                    alarmCount = response.getResult();
                    if (alarmCount > 0) {
                        boardMainMenuAlarmCount.setVisibility(View.VISIBLE);
                        boardMainMenuAlarmCount.setText(String.valueOf(alarmCount));
                    } else {
                        boardMainMenuAlarmCount.setVisibility(View.GONE);
                    }
                } else {
                    boardMainMenuAlarmCount.setVisibility(View.GONE);
                }
            }
        });
        Ne.Companion.postWorkAsync(alarmCall.toWork());
        // The profile row never shows the external-link marker.
        boardMainMenuExternal.setVisibility(View.GONE);
    }
}
