/*
 * Fills a group row's thumbnail area, choosing between a two-image chat layout and a single-image
 * layout by toggling two ConstraintLayout groups. A chatting group with no game channel type shows
 * up to two member profile pictures stacked. Every other group shows one image: the first member's
 * picture for one-on-one game channels, otherwise the group image with a fallback drawable chosen
 * by channel type and game code. bindThumbs is the public entry and only forwards to
 * bindGroupThumbs.
 */
package com.sybenex.community.lime.item;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.community.R;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.lime.ExpandableLimeGroup;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.data.lime.LimeGroupProfileInfo;
import com.sybenex.community.utils.DarkModeUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.Collection;

public final class LimeGroupThumbKt {
    public static final void bindThumbs(View view, RequestManager requestManager, LimeGroup limeGroup) {
        bindGroupThumbs(view, requestManager, limeGroup);
    }

    private static final void bindGroupThumbs(View view, RequestManager requestManager, LimeGroup limeGroup) {
        boolean profilesEmpty;
        boolean isEmpty;
        int groupGameChannelDefaultUrl;
        // Both conditions must hold for the chat layout; a chatting group that has a game channel
        // type falls through to the single-image path below.
        if (Intrinsics.areEqual(limeGroup.getGroupType(), ExpandableLimeGroup.GroupType.CHATTING.getValue())) {
            CharSequence gameChannelType = limeGroup.getGameChannelType();
            if (gameChannelType != null) {
                isEmpty = gameChannelType.length() == 0;
            } else {
                isEmpty = true;
            }
            if (isEmpty) {
                Group openGroup = (Group) view.findViewById(R.id.Te);
                Intrinsics.checkNotNullExpressionValue(openGroup, "group_lime_item_common_thumb_open");
                openGroup.setVisibility(View.GONE);
                Group chatGroup = (Group) view.findViewById(R.id.Se);
                Intrinsics.checkNotNullExpressionValue(chatGroup, "group_lime_item_common_thumb_chat");
                chatGroup.setVisibility(View.VISIBLE);
                // With no profiles, both chat images get the default drawable and nothing is
                // loaded.
                Collection<LimeGroupProfileInfo> profileInfos = limeGroup.getProfileInfos();
                if (profileInfos != null) {
                    isEmpty = profileInfos.isEmpty();
                } else {
                    isEmpty = true;
                }
                if (isEmpty) {
                    ((AppCompatImageView) view.findViewById(R.id.Ji)).setImageResource(R.drawable.Mn);
                    ((AppCompatImageView) view.findViewById(R.id.Ki)).setImageResource(R.drawable.Mn);
                    return;
                }
                int index = 0;
                // The top image is cleared of any pending request and reset to the default first,
                // because a group with one profile loads only the bottom image.
                AppCompatImageView topThumb = (AppCompatImageView) view.findViewById(R.id.Ki);
                requestManager.clear(topThumb);
                topThumb.setImageResource(R.drawable.Mn);
                Iterable<LimeGroupProfileInfo> profileInfos2 = limeGroup.getProfileInfos();
                if (profileInfos2 != null) {
                    for (Object obj : profileInfos2) {
                        int nextIndex = index + 1;
                        // Guards against the index wrapping negative after Integer.MAX_VALUE
                        // elements.
                        if (index >= 0) {
                            LimeGroupProfileInfo limeGroupProfileInfo = (LimeGroupProfileInfo) obj;
                            // The first profile goes to the bottom image and the second to the
                            // top; any profiles after the second are ignored.
                            if (index == 0) {
                                AppCompatImageView appCompatImageView = (AppCompatImageView) view.findViewById(R.id.Ji);
                                Intrinsics.checkNotNullExpressionValue(appCompatImageView, "iv_lime_item_common_group_thumb_bottom");
                                DarkModeUtils.loadImage(appCompatImageView, requestManager, limeGroupProfileInfo.getProfileImageUrl(), null);
                            } else if (index == 1) {
                                AppCompatImageView appCompatImageView2 = (AppCompatImageView) view.findViewById(R.id.Ki);
                                Intrinsics.checkNotNullExpressionValue(appCompatImageView2, "iv_lime_item_common_group_thumb_top");
                                DarkModeUtils.loadImage(appCompatImageView2, requestManager, limeGroupProfileInfo.getProfileImageUrl(), null);
                            }
                            index = nextIndex;
                        } else {
                            CollectionsKt.throwIndexOverflow();
                        }
                    }
                    return;
                }
                return;
            }
        }
        // Single-image layout, shown for every non-chatting group and for chatting groups that
        // have a game channel type.
        Group openGroup = (Group) view.findViewById(R.id.Te);
        Intrinsics.checkNotNullExpressionValue(openGroup, "group_lime_item_common_thumb_open");
        openGroup.setVisibility(View.VISIBLE);
        Group chatGroup = (Group) view.findViewById(R.id.Se);
        Intrinsics.checkNotNullExpressionValue(chatGroup, "group_lime_item_common_thumb_chat");
        chatGroup.setVisibility(View.GONE);
        // Channel types are compared by enum name; a null type is not equal to ONE_ON_ONE, so it
        // takes this branch and ends with the ki fallback.
        if (!Intrinsics.areEqual(limeGroup.getGameChannelType(), LimeGroup.GameChannelType.ONE_ON_ONE.name())) {
            if (Intrinsics.areEqual(limeGroup.getGameChannelType(), LimeGroup.GameChannelType.GUILD.name())) {
                // The fallback depends on channel type and game code: for example a GUILD channel
                // whose game code matches TRICKSTERM gets ri, while a GUILD channel of any
                // unlisted game gets li.
                if (Intrinsics.areEqual(limeGroup.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE))) {
                    groupGameChannelDefaultUrl = R.drawable.mi;
                } else if (Intrinsics.areEqual(limeGroup.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.TRICKSTERM, GameConstants.GAME_CODE))) {
                    groupGameChannelDefaultUrl = R.drawable.ri;
                } else {
                    groupGameChannelDefaultUrl = R.drawable.li;
                }
            } else if (Intrinsics.areEqual(limeGroup.getGameChannelType(), LimeGroup.GameChannelType.WORLD.name())) {
                if (Intrinsics.areEqual(limeGroup.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE))) {
                    groupGameChannelDefaultUrl = R.drawable.ni;
                } else if (Intrinsics.areEqual(limeGroup.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.TRICKSTERM, GameConstants.GAME_CODE))) {
                    groupGameChannelDefaultUrl = R.drawable.si;
                } else {
                    groupGameChannelDefaultUrl = R.drawable.qi;
                }
            } else if (Intrinsics.areEqual(limeGroup.getGameChannelType(), LimeGroup.GameChannelType.ALERT.name())) {
                if (Intrinsics.areEqual(limeGroup.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.LINM, GameConstants.GAME_CODE))) {
                    groupGameChannelDefaultUrl = R.drawable.oi;
                } else {
                    groupGameChannelDefaultUrl = R.drawable.ji;
                }
            } else {
                groupGameChannelDefaultUrl = R.drawable.ki;
            }
            // An OPEN group overrides whatever fallback the channel type chose.
            if (Intrinsics.areEqual(limeGroup.getGroupType(), ExpandableLimeGroup.GroupType.OPEN.getValue())) {
                groupGameChannelDefaultUrl = R.drawable.pi;
            }
            AppCompatImageView appCompatImageView3 = (AppCompatImageView) view.findViewById(R.id.Mi);
            Intrinsics.checkNotNullExpressionValue(appCompatImageView3, "iv_lime_item_common_thumb");
            // The group image is circle-cropped, and the chosen drawable is the error image Glide
            // shows if the load fails.
            DarkModeUtils.loadImage(appCompatImageView3, requestManager, limeGroup.getGroupImage(), new RequestOptions().circleCrop().error(groupGameChannelDefaultUrl));
            return;
        }
        // One-on-one channels show the first member's picture in the single image, or the default
        // drawable when there are no profiles.
        Collection<LimeGroupProfileInfo> profileInfos3 = limeGroup.getProfileInfos();
        if (profileInfos3 != null) {
            profilesEmpty = profileInfos3.isEmpty();
        } else {
            profilesEmpty = true;
        }
        if (profilesEmpty) {
            ((AppCompatImageView) view.findViewById(R.id.Mi)).setImageResource(R.drawable.Mn);
            return;
        }
        int index = 0;
        Iterable<LimeGroupProfileInfo> profileInfos4 = limeGroup.getProfileInfos();
        if (profileInfos4 != null) {
            for (Object obj2 : profileInfos4) {
                int nextIndex = index + 1;
                if (index >= 0) {
                    LimeGroupProfileInfo limeGroupProfileInfo2 = (LimeGroupProfileInfo) obj2;
                    // Only index 0 is used; the loop still walks the remaining profiles without
                    // effect.
                    if (index == 0) {
                        AppCompatImageView appCompatImageView4 = (AppCompatImageView) view.findViewById(R.id.Mi);
                        Intrinsics.checkNotNullExpressionValue(appCompatImageView4, "iv_lime_item_common_thumb");
                        DarkModeUtils.loadImage(appCompatImageView4, requestManager, limeGroupProfileInfo2.getProfileImageUrl(), null);
                    }
                    index = nextIndex;
                } else {
                    CollectionsKt.throwIndexOverflow();
                }
            }
        }
    }
}
