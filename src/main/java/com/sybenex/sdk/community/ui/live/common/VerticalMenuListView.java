/*
 * Shows a sliding action menu for one chat user or for the current live room, and carries out the
 * chosen action. open attaches it through IUWindowPanel and stack adds it to a caller's container;
 * both slide it in and then call getInfo. getInfo fetches room or room-user data through
 * LimeSocketClient, and the callback fills the title, the ban/deport/hide flags and the target
 * user, then calls setMenuType to build the item list. A tap goes to onMenuItemClick, which calls
 * the chat presenter, opens a dialog or a profile, and usually ends in pop, whose animation end
 * calls close. The fields set by the fetch (menuType, gameUserId, roomUserInfo, reportType) are
 * read later by the click handlers.
 */
package com.sybenex.sdk.community.ui.live.common;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.response.ResponseGetReportInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomInfo;
import com.sybenex.sdk.community.live.api.response.ResponseGetRoomUserInfo;
import com.sybenex.sdk.community.live.api.response.model.GameUserAccountInfo;
import com.sybenex.sdk.community.live.api.response.model.ReportReason;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;
import com.sybenex.sdk.community.live.api.socket.LimeSocketClient;
import com.sybenex.sdk.community.live.api.socket.MediaApiManager;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindow;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.live.LView;
import com.sybenex.sdk.community.ui.live.LiveUI;
import com.sybenex.sdk.community.ui.live.adapter.PopupListAdapter;
import com.sybenex.sdk.community.ui.live.broadcast.ChatContract;
import com.sybenex.sdk.community.ui.live.model.MenuListItem;
import com.sybenex.sdk.community.ui.live.spectator.SpectatorView;
import com.sybenex.sdk.community.ui.live.utils.AnimationUtil;
import com.sybenex.sdk.community.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for clicks on the close area only and overrides the IUWindow back-key and touch hooks.
 */
public class VerticalMenuListView extends LView implements View.OnClickListener, IUWindow {
    private View closeView;
    private View verticalView;
    private View rootView;
    private View titleView;
    private TextView descriptionTitle;
    private TextView title;
    private RecyclerView verticalRecyclerView;
    private PopupListAdapter adapter;
    /**
     * Set only by stack, so it stays null when the menu is shown through open; close and
     * isConsumedTouchEvent both read it.
     */
    private ViewGroup viewGroup;

    /**
     * Decides which fetch getInfo runs, which items setMenuType lists and how close detaches the
     * view.
     */
    private MenuType menuType;
    private String gameUserId;
    /**
     * The user the actions target: the fetched user, or the room owner after onRoomInfo. Its name
     * feeds the deport dialog, the hide/show toasts and the report title.
     */
    private StreamRoomUserInfo roomUserInfo;
    private GameUserAccountInfo gameUserAccountInfo;
    private String roomId;
    private StreamRoomUserInfo linkUrl;

    private ChatContract.Presenter chatPresenter;
    /**
     * Created once in makeMenuList; onMenuItemClick and the report dialog identify a tapped item
     * by equals against these fields, so the adapter list must hold these same instances.
     */
    private MenuListItem ban, releaseBan, deport, releaseDeport, reportUser, reportRoom, profile, infoProfile, whisper, linkCopy, chatShow, chatHide;

    /**
     * "USER" or "ROOM", set by setMenuType; openReportAlert does nothing while it is still empty.
     */
    private String reportType;
    /**
     * When non-null it replaces the user's lastMessage in the title.
     */
    private String chatMessage;

    private int infoBG;

    /**
     * These flags pick the toggle item shown (for example releaseBan instead of ban).
     * onRoomUserInfo copies them from the user; onRoomInfo resets them to false.
     */
    private boolean isBan;
    private boolean isDeport;
    private boolean isHide;

    public VerticalMenuListView(Context context, ChatContract.Presenter presenter) {
        super(context);
        this.chatPresenter = presenter;
    }

    public enum MenuType {
        BroadcasterChatItemClick, SpectatorChatItemClick, SpectatorInfoClick, SettingItemClick, DeportListItemClick, SpectatorUserListClick
    }

    //region [LifeCycle]
    @Override
    protected int layout() {
        return R.layout.m2dia_vertical_menu_list;
    }

    /**
     * Builds the menu items here, so they exist before any fetch callback reaches setMenuType.
     */
    @Override
    protected void init() {
        rootView = findViewById(R.id.root_view);

        verticalView = findViewById(R.id.vertical_view);
        title = findViewById(R.id.menu_list_title);

        closeView = findViewById(R.id.close_view);
        closeView.setOnClickListener(this);

        titleView = findViewById(R.id.title_view);
        descriptionTitle = findViewById(R.id.description_title);
        verticalRecyclerView = findViewById(R.id.menu_list_recyclerview);
        verticalRecyclerView.addItemDecoration(new DividerItemDecorator());
        verticalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        infoBG = getResources().getColor(R.color.m2dia_spectator_info_bg);

        makeMenuList();
    }

    @Override
    public boolean onBackKeyPressed() {
        return false;
    }

    @Override
    public boolean isConsumedTouchEvent(float x, float y) {
        return isViewContains(viewGroup, (int) x, (int) y);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_view) {
            pop();
        }
    }
    //endregion

    //region [Actions]
    private void addViewWithAnimation(int margin) {
        ((RelativeLayout.LayoutParams) verticalView.getLayoutParams()).setMargins(0, margin, 0, 0);

        // Runs after the caller's top margin is set on verticalView, so the sheet slides up to its
        // final offset while the whole view fades in.
        AnimationUtil.dissolveFadeIn(this);
        AnimationUtil.slideUp(rootView);
    }

    /**
     * Reached from the end of pop's slide-down animation and directly from the whisper item. Any
     * exception while detaching is caught and dropped.
     */
    public void close() {
        try {
            //방송자 > 목록에서는 popup window, 나머지는 직접 붙임
            if (menuType == MenuType.BroadcasterChatItemClick) {
                IUWindowPanel.closePopup(this);
            } else {
                viewGroup.removeView(this);
            }
        } catch (Exception e) {
        }
    }

    /**
     * close runs only from onAnimationEnd, so the view stays attached until slide_down finishes on
     * rootView.
     */
    public void pop() {
        AnimationUtil.dissolveFadeOut(this);
        Animation slideDown = AnimationUtils.loadAnimation(getContext(), R.anim.slide_down);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                close();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rootView.startAnimation(slideDown);
    }

    /**
     * chatMessage is stored before getInfo so onRoomUserInfo can show it. The top margin is 18% of
     * this view's height, e.g. 2000 px gives 360 px.
     */
    public void open(MenuType menuType, String gameUserId, String chatMessage) {
        try {
            IUWindowPanel.openPopup(this);

            this.chatMessage = chatMessage;

            addViewWithAnimation(getHeight() * 18 / 100);
            getInfo(menuType, gameUserId);
        } catch (Exception e) {
        }
    }

    /**
     * Keeps the container for close and the touch test. The margin is 18% of the container's
     * height, e.g. 1200 px gives 216 px.
     */
    public void stack(ViewGroup viewGroup, MenuType menuType, String gameUserId, String chatMessage) {
        try {
            this.viewGroup = viewGroup;
            this.chatMessage = chatMessage;
            this.viewGroup.addView(this);
            addViewWithAnimation(viewGroup.getHeight() * 18 / 100);
            getInfo(menuType, gameUserId);
        } catch (Exception e) {
        }
    }
    //endregion

    private void getInfo(MenuType menuType, String gameUserId) {
        // menuType and gameUserId are stored before the request because the async callbacks and
        // click handlers read them; roomId comes from the presenter's current room.
        this.menuType = menuType;
        this.gameUserId = gameUserId;
        this.roomId = chatPresenter.getRoomInfo().roomId;

        // SpectatorInfoClick loads the room, whose owner then becomes the target; every other type
        // loads the given user.
        switch (menuType) {
            case SpectatorInfoClick:
                getRoomInfo();
                break;
            case BroadcasterChatItemClick:
            case DeportListItemClick:
            case SettingItemClick:
            case SpectatorUserListClick:
            case SpectatorChatItemClick:
                getRoomUserInfo(gameUserId);
                break;
        }
    }

    private void makeMenuList() {
        ban = new MenuListItem(R.drawable.ic_ncc_list_no_chat, getActivity().getString(R.string.m2dia_chat_ban));
        releaseBan = new MenuListItem(R.drawable.ic_ncc_list_no_chat, getActivity().getString(R.string.m2dia_release_ban));
        deport = new MenuListItem(R.drawable.ic_ncc_list_block, getActivity().getString(R.string.m2dia_alert_deport_button));
        releaseDeport = new MenuListItem(R.drawable.ic_ncc_list_block, getActivity().getString(R.string.m2dia_release_deport));
        reportUser = new MenuListItem(R.drawable.ic_ncc_list_report, getActivity().getString(R.string.nc2_article_menu_report));
        reportRoom = new MenuListItem(R.drawable.ic_ncc_list_report, getActivity().getString(R.string.m2dia_broadcast_report));
        profile = new MenuListItem(R.drawable.ic_ncc_list_profile, getActivity().getString(R.string.m2dia_show_profile));
        infoProfile = new MenuListItem(R.drawable.ic_ncc_list_profile, getActivity().getString(R.string.m2dia_user_name_show_profile));
        linkCopy = new MenuListItem(R.drawable.ic_ncc_list_linkcopy, getActivity().getString(R.string.m2dia_link_copy));
        chatHide = new MenuListItem(R.drawable.ic_ncc_list_block, getActivity().getString(R.string.m2dia_chat_hide));
        chatShow = new MenuListItem(R.drawable.ic_ncc_list_block, getActivity().getString(R.string.m2dia_chat_show));
        whisper = new MenuListItem(R.drawable.ic_ncc_list_whisper, getActivity().getString(R.string.m2dia_whisper));
    }

    //region [Actions]
    private void onMenuItemClick(MenuListItem menuListItem) {
        // Every branch except whisper falls through to pop, so the deport dialog, the report
        // request and the infoProfile fetch finish after the menu has started to close.
        if (menuListItem.equals(ban)) {
            chatPresenter.banChat(gameUserId, true);
        } else if (menuListItem.equals(releaseBan)) {
            chatPresenter.banChat(gameUserId, false);
        } else if (menuListItem.equals(deport)) {
            // Deporting asks for confirmation first; releasing a deport (below) calls the
            // presenter at once.
            onDeport(gameUserId, roomUserInfo.name, true);
        } else if (menuListItem.equals(releaseDeport)) {
            chatPresenter.deportRoom(gameUserId, false);
        } else if (menuListItem.equals(linkCopy)) {
            // no action; the menu just closes
        } else if (menuListItem.equals(reportUser) || menuListItem.equals(reportRoom)) {
            openReportAlert(menuListItem);
        } else if (menuListItem.equals(chatHide)) {
            String message = String.format(getActivity().getString(R.string.m2dia_toast_message_hide), roomUserInfo.name);
            chatPresenter.hideChat(gameUserId, message, true);
        } else if (menuListItem.equals(chatShow)) {
            String message = String.format(getActivity().getString(R.string.m2dia_toast_message_show), roomUserInfo.name);
            chatPresenter.hideChat(gameUserId, message, false);
        } else if (menuListItem.equals(profile)) {
            onProfile();
        } else if (menuListItem.equals(infoProfile)) {
            // onRoomInfo sets roomUserInfo but not gameUserAccountInfo, which onProfile needs, so
            // the owner's user info is fetched first; gameUserId already holds the owner's id.
            openOverlayProgress();
            LimeSocketClient.get().getRoomUserInfo(roomId, gameUserId, new MediaApiManager.RequestCallback<ResponseGetRoomUserInfo>() {
                @Override
                public void onResponse(ResponseGetRoomUserInfo response, CommunityLiveError error) {
                    closeOverlayProgress();

                    if (response == null) {
                        return;
                    }
                    roomUserInfo = response.streamRoomUserInfo;
                    gameUserAccountInfo = response.gameUserAccountInfo;
                    onProfile();
                }
            });
        } else if (menuListItem.equals(whisper)) {
            // Detaches at once, without the closing animation, and returns before the pop at the
            // end.
            close();
            chatPresenter.whisper(roomUserInfo);
            return;
        }
        pop();
    }

    /**
     * Calls SpectatorView.doMiniPlayer, then opens a profile URI. Nothing opens when
     * gameUserAccountInfo is null; with a characterId the URI also carries the account, character
     * and server fields.
     */
    private void onProfile() {
        SpectatorView.doMiniPlayer();
        if (gameUserAccountInfo != null) {
            if (gameUserAccountInfo.characterId != null) {
                LiveUI.boardProfile(getActivity(),
                        String.format("nc2://profile?userId=%s&userName=%s&gameAccountId=%s&characterId=%s&characterName=%s&serverId=%s",
                                gameUserAccountInfo.gameUserId, roomUserInfo.name, gameUserAccountInfo.npGameAccountId, gameUserAccountInfo.characterId, gameUserAccountInfo.characterName, gameUserAccountInfo.serverId));
            } else {
                LiveUI.boardProfile(getActivity(), "nc2://profile?userId=" + gameUserAccountInfo.gameUserId + "&userName=" + roomUserInfo.name);
            }
        }
    }

    private void onDeport(final String id, final String name, final boolean value) {
        // If formatting the message throws, the dialog shows an empty message.
        String message = "";
        try {
            message = getActivity().getString(R.string.m2dia_alert_deport_message, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The confirm button dismisses the dialog, then calls deportRoom with the id and flag
        // captured when onDeport was called.
        IUThemeDialog.m2diaAlert(getActivity(), message, R.string.m2dia_alert_deport_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                chatPresenter.deportRoom(id, value);
            }
        }, 0, null);
    }
    //endregion

    //region [Update View]
    private void setMenuType(MenuType type) {
        // Builds a fresh list and a new adapter on each call; flag-dependent items read isBan,
        // isDeport and isHide as set just before.
        ArrayList<MenuListItem> menuList = new ArrayList<>();

        switch (type) {
            // Broadcaster and settings menus offer whisper, ban/release, profile, deport/release
            // and report user.
            case BroadcasterChatItemClick:
            case SettingItemClick:
                menuList.add(whisper);
                menuList.add(isBan ? releaseBan : ban);
                menuList.add(profile);
                menuList.add(isDeport ? releaseDeport : deport);
                menuList.add(reportUser);

                reportType = "USER";
                break;
            // A user from the deport list is already deported, so only releaseDeport is offered.
            case DeportListItemClick:
                menuList.add(profile);
                menuList.add(releaseDeport);
                menuList.add(reportUser);

                reportType = "USER";
                break;
            // Spectators get hide/show chat in place of ban and deport.
            case SpectatorUserListClick:
            case SpectatorChatItemClick:
                menuList.add(whisper);
                menuList.add(isHide ? chatShow : chatHide);
                menuList.add(profile);
                menuList.add(reportUser);

                reportType = "USER";
                break;
            // The room menu only offers the owner's profile and a room report, and is the only
            // type that recolors the panel and close area.
            case SpectatorInfoClick:
                menuList.add(infoProfile);
                menuList.add(reportRoom);

                verticalView.setBackgroundColor(infoBG);
                closeView.setBackgroundColor(infoBG);

                reportType = "ROOM";
                break;
        }

        // Routes adapter taps back into onMenuItemClick.
        adapter = new PopupListAdapter(menuList, new PopupListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MenuListItem menuListItem) {
                onMenuItemClick(menuListItem);
            }
        });

        verticalRecyclerView.setAdapter(adapter);
    }
    //endregion

    //region [Alert]
    private void openReportAlert(final MenuListItem menuListItem) {
        // reportType is set only once a fetch has reached setMenuType, so a report cannot start
        // before the target is known.
        if (TextUtils.isEmpty(reportType)) return;

        // The reason list for reportType is fetched. A list dialog opens only on success with a
        // non-empty list. Otherwise a "TOAST" viewMessage is shown, or, failing that, a non-null
        // error is shown in a formatted toast.
        LimeSocketClient.get().getReportInfo(reportType, new MediaApiManager.RequestCallback<ResponseGetReportInfo>() {
            @Override
            public void onResponse(final ResponseGetReportInfo response, CommunityLiveError error) {
                if (response != null) {
                    if (response.isSucceed() && response.reportReasonList != null && response.reportReasonList.size() > 0) {
                        // For a room report, roomUserInfo is the owner, so the title names the
                        // owner.
                        final String titleMessage = String.format(getActivity().getString(R.string.m2dia_alert_report_title), roomUserInfo.name);
                        IUThemeDialog.m2diaListAlert(getActivity(), titleMessage, response.reportReasonList, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // A negative index means no reason was picked: a toast asks for
                                // one and nothing is reported.
                                if (which < 0) {
                                    ToastUtils.showToast(getContext(), R.string.nc2_required_report_reason);
                                    return;
                                }

                                ReportReason reason = response.reportReasonList.get(which);

                                if (menuListItem.equals(reportUser)) {
                                    chatPresenter.reportUser(gameUserId, reason.reportReasonId, reason.description);
                                } else if (menuListItem.equals(reportRoom)) {
                                    // For a room report, gameUserId holds the owner's id set in
                                    // onRoomInfo.
                                    chatPresenter.reportRoom(gameUserId, reason.reportReasonId, reason.description);
                                }
                            }
                        });
                        return;
                    } else if (response.viewMessage != null && "TOAST".equalsIgnoreCase(response.viewMessage.type)) {
                        ToastUtils.showToast(getActivity(), response.viewMessage.message);
                        return;
                    }
                }

                if (error != null) {
                    ToastUtils.showToast(getActivity(), String.format(getContext().getString(R.string.m2dia_unkown_error), error.error));
                }
            }
        });
    }
    //endregion

    //region [Update View]
    private void onRoomInfo(final StreamRoomInfo info) {
        // The title shows the room name in a fixed color with an empty message; the owner becomes
        // the action target.
        String name = info.name;
        String description = "";
        String themeColor = "#e4e4e4";
        updateTitle(name, description, themeColor);

        gameUserId = info.ownerUserInfo.gameUserId;
        roomUserInfo = info.ownerUserInfo;

        try {
            title.setSelected(true);

            String descTitle = info.description;

            // Sets the owner's name on the shared infoProfile item, and the text stays on that
            // item for later use.
            infoProfile.setTitleText(String.format(getActivity().getString(R.string.m2dia_user_name_show_profile), info.ownerUserInfo.name));

            // A non-empty description adds the arrow icon and makes the title area a toggle; an
            // empty one hides the description and the icon.
            if (descTitle != null && descTitle.length() > 0) {
                descriptionTitle.setText(descTitle);
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.m2dia_arrow_up_down_selector, 0);

                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility follows the state before the flip: a selected view becomes
                        // unselected and shows the description, and an unselected one becomes
                        // selected and hides it.
                        boolean selected = v.isSelected();
                        v.setSelected(!selected);

                        if (selected) {
                            descriptionTitle.setVisibility(View.VISIBLE);
                        } else {
                            descriptionTitle.setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                descriptionTitle.setVisibility(View.GONE);
                title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } catch (Exception e) {
        }

        // The room menu has no toggle items, so every flag is cleared before building it.
        isHide = false;
        isDeport = false;
        isBan = false;
        setMenuType(menuType);
    }

    private void onRoomUserInfo() {
        descriptionTitle.setVisibility(View.GONE);
        try {
            String name = roomUserInfo.name;
            // A chat message passed to open or stack takes priority over the user's last message.
            String message = chatMessage == null ? roomUserInfo.lastMessage : chatMessage;
            String themeColor = roomUserInfo.userThemeColor;

            updateTitle(name, message, themeColor);

            isBan = roomUserInfo.banned;
            isDeport = roomUserInfo.deported;
            isHide = roomUserInfo.hide;
        } catch (Exception e) {
            // On failure the title is blanked and the flags keep their earlier values; the menu is
            // still built below.
            title.setText("");
            descriptionTitle.setVisibility(View.GONE);
        }
        setMenuType(menuType);
    }

    /**
     * Builds HTML: the name in a font tag colored by themeColor, two non-breaking spaces, then the
     * message. Each part is HTML-escaped so user text shows literally.
     */
    private void updateTitle(@NonNull String name, @NonNull String message, @NonNull String themeColor) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"" + TextUtils.htmlEncode(String.valueOf(themeColor)) + "\">");
        sb.append(TextUtils.htmlEncode(String.valueOf(name)) + "&nbsp;&nbsp;");
        sb.append("</font>");
        // Spaces become no-break spaces so Html.fromHtml keeps runs of them: "hi  there" stays
        // with both spaces. A null message adds nothing.
        sb.append(message == null ? "" : TextUtils.htmlEncode(message).replace(" ", "\u00a0"));

        title.setText(Html.fromHtml(sb.toString()));
        title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        descriptionTitle.setVisibility(View.GONE);
    }
    //endregion

    //region [Requests]
    private void getRoomInfo() {
        // The overlay closes before the null check, so a failed request still removes it; a null
        // response leaves the menu list unset.
        openOverlayProgress();
        LimeSocketClient.get().getRoomInfo(roomId, new MediaApiManager.RequestCallback<ResponseGetRoomInfo>() {
            @Override
            public void onResponse(ResponseGetRoomInfo response, CommunityLiveError error) {
                closeOverlayProgress();

                if (response == null) return;
                onRoomInfo(response.streamRoomInfo);
            }
        });
    }

    private void getRoomUserInfo(final String gameUserId) {
        openOverlayProgress();
        // Both the user record and the account record are kept: the account record for onProfile,
        // the user record for whisper, names and flags.
        LimeSocketClient.get().getRoomUserInfo(roomId, gameUserId, new MediaApiManager.RequestCallback<ResponseGetRoomUserInfo>() {
            @Override
            public void onResponse(ResponseGetRoomUserInfo response, CommunityLiveError error) {
                closeOverlayProgress();

                if (response == null) {
                    return;
                }
                roomUserInfo = response.streamRoomUserInfo;
                gameUserAccountInfo = response.gameUserAccountInfo;
                onRoomUserInfo();
            }
        });
    }
    //endregion
}
