/*
 * Shows a community user's profile page: a header with name, server and group, and a profile
 * image, above a swipeable pager of activity lists with a horizontal menu that mirrors the pager.
 * onStart reads the profile identity from the opening uri, binds the views and calls onRefreshUI,
 * which fills the header, rebuilds the menu and pager and applies any requested tab. The pager and
 * the menu stay in step through onSelectedMenuItem and onSelectedMenu, and their page layout
 * depends on whether the profile is the signed-in user's and on
 * RuntimeEnvironment.ALARM_VIEW_ENABLE. Events from SimpleEvent reload the image, lower the alarm
 * count or rebuild the menu while the view is registered between onStart and onStopped.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.BaseApi;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.Nc2ProfileImage;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.board.event.SimpleEventSubscriber;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.profile.ProfileUriBuilder;
import com.sybenex.sdk.community.ui.board.ui.adapter.IMenuSelectable;
import com.sybenex.sdk.community.ui.board.ui.adapter.ProfileMenuAdapter;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerView;
import com.sybenex.sdk.community.ui.board.ui.image.BImageViewerView;
import com.sybenex.sdk.community.ui.iu.common.IUThemeDialog;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.RFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BProfileView extends BContentsView implements IMenuSelectable, SimpleEventSubscriber {
    private ProfilePagerAdapter profilePagerAdapter;
    private ProfileMenuAdapter profileMenuAdapter;

    ViewPager boardProfileContents;
    ImageButton boardProfileImageEdit;
    ImageView boardProfileImage;
    TextView boardProfileName;
    TextView boardProfileGame;
    TextView boardProfileThemeSetting;
    RecyclerView boardProfileMenu;

    /**
     * Identity and game fields are filled from the uri in onStart; the character, group, server
     * and level fields are read only for game accounts and otherwise keep their default values.
     */
    String userId;
    String userName;
    String gameAccountId;
    String characterId;
    String characterName;
    String serverName;
    int serverId;
    int level;
    String groupId;
    String groupName;

    /**
     * Pager pages are created lazily by ProfilePagerAdapter and kept here, so a page detached by
     * the pager is reused rather than rebuilt.
     */
    BProfileArticlesView myArticleView;
    BProfileArticlesView myCommentedArticleView;
    BProfileArticlesView myScrappedArticleView;
    BAlarmView alarmView;

    /**
     * Tab requested through the uri's tab parameter, used once the pager exists to pick the
     * starting page.
     */
    public enum ProfileTab {
        Article("a"),
        Bookmark("b"),
        Comment("c");

        ProfileTab(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        String abbreviation;

        /**
         * Matches case-insensitively by prefix against the constant names in declaration order, so
         * "c", "COM" or "comment" all give Comment and "b" gives Bookmark; an empty or null value,
         * or one matching no name, gives null.
         */
        public static ProfileTab get(String tab) {
            if (TextUtils.isEmpty(tab)) {
                return null;
            }

            for (ProfileTab t : ProfileTab.values()) {
                if (t.toString().toLowerCase().startsWith(tab.toLowerCase())) {
                    return t;
                }
            }
            return null;
        }
    }

    private ProfileTab tab;

    public BProfileView(@NonNull BCommunityView parents, @NonNull Uri uri) {
        super(parents, uri);
    }

    @Override
    public int layout() {
        return R.layout.board_profile;
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);
        // The tab is read from the original uri before any conversion so that convertUri can carry
        // it into the rebuilt uri.
        tab = ProfileTab.get(IUri.getParam(uri, IUri.Param.tab));

        // 마이페이지 or 알림 탭에서 프로필 탭으로 진입한 경우
        if (IUri.getHost(uri) == IUri.Host.My || IUri.getHost(uri) == IUri.Host.Alarm) {
            // Entry from the My or Alarm hosts carries no profile parameters, so the uri is
            // rebuilt for the signed-in user and the reads below take their values from it.
            uri = convertUri();
        }

        userId = IUri.getParam(uri, IUri.Param.userId);
        userName = IUri.getParam(uri, IUri.Param.userName);
        gameAccountId = IUri.getParam(uri, IUri.Param.gameAccountId);

        if (isGameAccount()) {
            characterId = IUri.getParam(uri, IUri.Param.characterId);
            characterName = IUri.getParam(uri, IUri.Param.characterName);
            groupId = IUri.getParam(uri, IUri.Param.groupId);
            groupName = IUri.getParam(uri, IUri.Param.groupName);
            serverName = IUri.getParam(uri, IUri.Param.serverName);
            serverId = IUri.getParamInteger(uri, IUri.Param.serverId);
            level = IUri.getParamInteger(uri, IUri.Param.level);
        }

        boardProfileGame = (TextView) findViewById(R.id.boardProfileGame);
        boardProfileName = (TextView) findViewById(R.id.boardProfileName);
        boardProfileImageEdit = (ImageButton) findViewById(R.id.boardProfileImageEdit);
        boardProfileImage = (ImageView) findViewById(R.id.boardProfileImage);
        boardProfileMenu = (RecyclerView) findViewById(R.id.boardProfileMenu);
        boardProfileContents = (ViewPager) findViewById(R.id.boardProfileContents);
        boardProfileThemeSetting = (TextView) findViewById(R.id.boardProfileThemeSetting);

        // Each case matches how many pages getItem yields (4 with alarms, 3 without, 2 for another
        // user), so every page stays attached while the user swipes.
        int limit = isMine() ? RuntimeEnvironment.ALARM_VIEW_ENABLE ? 4 : 3 : 2;
        boardProfileContents.setOffscreenPageLimit(limit);

        boardProfileImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                List<String> urls = new ArrayList<>();
                // The viewer receives a list with exactly one url, the same one profileImageLoad
                // shows, opened at position 0 in single mode.
                urls.add(isGameAccount() ? Nc2User.gameProfileImageUrl(gameAccountId, serverId, characterId) : Nc2User.profileImageUrl(userId));
                BImageViewerView.CommunityImageViewerInstance.getInstance().setImageUrls(urls);
                BImageViewerView.CommunityImageViewerInstance.getInstance().setPosition(0);
                BImageViewerView.CommunityImageViewerInstance.getInstance().setSingleMode(true);
                BImageViewerView.open(getContext());
                return true;
            }
        });
        // Tapping the image and tapping the edit button both open the same remove or change
        // choice, and only when isEditableProfileImage allows it.
        boardProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditableProfileImage()) {
                    showEditProfileImageAlert();
                }
            }
        });
        boardProfileImageEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditableProfileImage()) {
                    showEditProfileImageAlert();
                }
            }
        });
        if (isMine()) {
            boardProfileThemeSetting.setVisibility(View.VISIBLE);
            boardProfileThemeSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IUri.execute("nc2://setting/theme");
                }
            });
        }

        // Registration here is paired with the removal in onStopped, so events reach this view
        // only while it is started.
        SimpleEvent.get().add(this);

        onRefreshUI();
    }

    @Override
    protected void onStopped() {
        super.onStopped();

        SimpleEvent.get().remove(this);
    }

    /**
     * Each refresh rebuilds the menu before the pager, so on the first call profileMenuLoad finds
     * no pager adapter and skips restoring a selection.
     */
    @Override
    protected void onRefreshUI() {
        super.onRefreshUI();

        profileNameLoad();
        profileGameDataLoad();
        profileImageLoad();
        profileMenuLoad();
        profileContentsLoad();

        // Page indexes follow getItem's layout; for example, on the user's own profile with alarms
        // enabled, Bookmark maps to 3 (after alarm, articles and comments), and with alarms
        // disabled it maps to 2.
        if (tab != null) {
            int selectedIndex = 0;
            switch (tab) {
                case Article:
                    // 내 활동
                    selectedIndex = isMine() ? RuntimeEnvironment.ALARM_VIEW_ENABLE ? 1 : 0 : 0;
                    break;
                case Bookmark:
                    // 스크랩
                    selectedIndex = isMine() ? RuntimeEnvironment.ALARM_VIEW_ENABLE ? 3 : 2 : 0;
                    break;
                case Comment:
                    selectedIndex = isMine() && RuntimeEnvironment.ALARM_VIEW_ENABLE ? 2 : 1;
                    break;
            }
            boardProfileContents.setCurrentItem(selectedIndex);
        }
    }

    /**
     * Builds a profile uri for the signed-in user from the session, adding game fields only when
     * the session has game data and group name, server name and level only when they are present;
     * the result is also stored in the inherited uri field.
     */
    private Uri convertUri() {
        ProfileUriBuilder builder = new ProfileUriBuilder(BSession.get().getUserId(), BSession.get().getUserName());
        if (BSession.hasGameData()) {
            builder.setGameAccountId(BSession.get().getGameInfo().getGameAccountId());
            builder.setServerId(BSession.get().getGameInfo().getServerId());
            builder.setCharacterId(BSession.get().getGameInfo().getCharacterId());
            builder.setCharacterName(BSession.get().getGameInfo().getCharacterName());
            builder.setGroupId(BSession.get().getGameInfo().getGroupId());
            if (!TextUtils.isEmpty(BSession.get().getGameInfo().getGroupName())) {
                builder.setGroupName(BSession.get().getGameInfo().getGroupName());
            }
            if (!TextUtils.isEmpty(BSession.get().getGameInfo().getServerName())) {
                builder.setServerName(BSession.get().getGameInfo().getServerName());
            }
            if (BSession.get().getGameInfo().getLevel() > 0) {
                builder.setLevel(BSession.get().getGameInfo().getLevel());
            }
        }
        builder.setTab(tab);

        return uri = builder.build();
    }

    private void profileNameLoad() {
        if (isGameAccount()) {
            // The level field only gates the prefix; the number shown comes from the session's
            // game info, giving for example "Lv.45 " followed by the character name.
            if (isMine() && level > 0) {
                boardProfileName.setText(String.format("Lv.%s %s", BSession.get().getGameInfo().level, characterName));
            }else{
                boardProfileName.setText(characterName);
            }
        } else {
            boardProfileName.setText(userName);
            boardProfileName.setTextColor(IUTheme.getThemeColor("textNpAccount"));
        }
    }

    /**
     * Shows the server name for game accounts, falling back to the cached server map keyed by
     * serverId when the uri gave no name, then appends the group after a " · " separator.
     */
    private void profileGameDataLoad() {
        if (isGameAccount()) {
            if (TextUtils.isEmpty(serverName) && BCache.hasCache(BCache.CacheType.SERVER)) {
                // The cache is looked up with the int serverId, which is boxed to an Integer key.
                Nc2CommonGameData.Server server = (Nc2CommonGameData.Server) ((Map) BCache.CacheType.SERVER.cache).get(serverId);
                if (server != null) {
                    serverName = server.serverName;
                }
            }
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(serverName)) {
                sb.append(serverName);
            }
            boardProfileGame.setText(sb.toString());
            boardProfileGame.setVisibility(View.VISIBLE);
        } else {
            boardProfileGame.setVisibility(View.GONE);
        }

        // A group name from the uri is appended directly; when only a group id is known and the
        // profile is the user's own, the guild name is fetched asynchronously and appended when a
        // successful response arrives, while failed responses leave the text unchanged.
        if (!TextUtils.isEmpty(groupName)) {
            boardProfileGame.append(" · ");
            boardProfileGame.append(groupName);
        } else if (!TextUtils.isEmpty(groupId) && isMine()) {
            if (TextUtils.isEmpty(groupName)) {
                Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildByGuildId);
                builder.addParams("game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY);
                builder.addParams("server_id", serverId);
                builder.addParams("guild_id", groupId);
                builder.setCallBack(new NeNetworkCallBack<Nc2CommonGameData.Guild>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2CommonGameData.Guild> response) {
                        if (response.isSuccess()) {
                            boardProfileGame.append(" · ");
                            boardProfileGame.append(response.getResult().guildName);
                        }
                    }
                });
                Ne.Companion.get().postWorkAsync(builder.toWork());
            } else {
                boardProfileGame.append(" · ");
                boardProfileGame.append(groupName);
            }
        }
    }

    /**
     * Game accounts use a character image url built from account, server and character ids; other
     * accounts use the user id url.
     */
    private void profileImageLoad() {
        String url = (isGameAccount() ? Nc2User.gameProfileImageUrl(gameAccountId, serverId, characterId) : Nc2User.profileImageUrl(userId));

        // 프로필 이미지 수정 기능
        boardProfileImageEdit.setVisibility(isEditableProfileImage() ? View.VISIBLE : View.GONE);
        MainMenuIconStyle style = IUTheme.getIconStyle();
        // The drawable name is assembled from the theme's icon style prefix and the My icon
        // postfix, as in "ic_ncc_<prefix>_<postfix>", and resolved by name at runtime.
        int resId = RFinder.drawable(getActivity(), String.format("ic_ncc_%s_%s", style.prefix, MainMenuIconType.My.postfix));
        loadImageCircle(url, true, resId, 0, boardProfileImage);
    }

    /**
     * Compares the signed-in session id with the profile's userId; this result drives the page
     * layout, menu contents and editing rights throughout.
     */
    private boolean isMine() {
        return TextUtils.equals(BSession.get().getUserId(), userId);
    }

    /**
     * Image editing needs the runtime switch, a game account and the user's own profile all at
     * once.
     */
    private boolean isEditableProfileImage() {
        return RuntimeEnvironment.IS_ENABLE_CHANGE_PROFILE_IMAGE && isGameAccount() && isMine();
    }

    private boolean isGameAccount() {
        return !TextUtils.isEmpty(gameAccountId);
    }

    /**
     * A new adapter is created on each call, so theme changes take effect; when a pager already
     * exists, its current page is re-applied so the new menu highlights the right item.
     */
    private void profileMenuLoad() {
        boardProfileMenu.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        boardProfileMenu.setAdapter(profileMenuAdapter = new ProfileMenuAdapter(isMine(), userId, this));

        if (isGameAccount()) {
            profileMenuAdapter.setGameData(gameAccountId, characterId, serverId);
        }

        if (profilePagerAdapter != null && boardProfileContents != null) {
            onSelectedMenuItem(boardProfileContents.getCurrentItem());
        }
    }

    /**
     * A new pager adapter on each refresh resets the pages shown, although the page views
     * themselves are reused from the fields.
     */
    private void profileContentsLoad() {
        profilePagerAdapter = new ProfilePagerAdapter();
        boardProfileContents.setAdapter(profilePagerAdapter);
        boardProfileContents.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onSelectedMenuItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Keeps the menu highlight on the same index as the pager and tells a page that implements
     * TabChild it has become visible.
     */
    private void onSelectedMenuItem(int position) {
        profileMenuAdapter.setSelectedPosition(position);
        if (profilePagerAdapter.getItem(position) instanceof TabChild) {
            ((TabChild) profilePagerAdapter.getItem(position)).onSelectedTab();
        }
    }

    @Override
    public String getTitle() {
        if (isGameAccount()) {
            return String.format(getActivity().getString(R.string.nc2_profile_title), characterName);
        }
        return String.format(getActivity().getString(R.string.nc2_profile_title), userName);
    }

    /**
     * Menu positions are shifted by one when no alarm page exists, so position 0 then maps to the
     * second menu constant; an index outside the constants is logged and ignored.
     */
    @Override
    public void onSelectedMenu(int position) {
        ProfileMenuAdapter.ProfileMenu menu = null;
        try {
            if (isMine() && RuntimeEnvironment.ALARM_VIEW_ENABLE) {
                menu = ProfileMenuAdapter.ProfileMenu.values()[position];
            } else {
                menu = ProfileMenuAdapter.ProfileMenu.values()[position + 1];
            }
        } catch (Exception e) {
            CLog.e(e);
        }

        if (menu != null) {
            // Each menu entry is translated back into a pager index using the same alarm-aware
            // layout as getItem.
            switch (menu) {
                case ALARM:
                    boardProfileContents.setCurrentItem(0);
                    break;
                case MY_ARTICLE:
                    boardProfileContents.setCurrentItem(isMine() && RuntimeEnvironment.ALARM_VIEW_ENABLE ? 1 : 0);
                    break;
                case MY_COMMENTED:
                    boardProfileContents.setCurrentItem(isMine() && RuntimeEnvironment.ALARM_VIEW_ENABLE ? 2 : 1);
                    break;
                case MY_SCRAPPED:
                    boardProfileContents.setCurrentItem(RuntimeEnvironment.ALARM_VIEW_ENABLE ? 3 : 2);
                    break;
            }
        }
    }

    /**
     * Offers two choices: index 0 removes the profile image on the server, index 1 opens the image
     * picker in profile image mode.
     */
    private void showEditProfileImageAlert() {
        IUThemeDialog.list(
                getActivity(),
                new String[]{
                        getActivity().getString(R.string.nc2_remove_profile_image),
                        getActivity().getString(R.string.nc2_change_profile_image)
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // 기본 이미지로 되돌리기
                                Nc2ProfileImage.delete(new Nc2ApiCallback<BaseApi>() {
                                    @Override
                                    public void onResult(Nc2ApiResponse<BaseApi> response) {
                                        // A 200 response and a failure whose text contains "Not
                                        // Found Profile Image" both send ProfileRefresh, since
                                        // either way the image is gone; a failure with no text
                                        // shows the failure toast, and any other text shows
                                        // nothing.
                                        if (response.is200()) {
                                            IUUtil.showToast(getActivity(), R.string.nc2_profile_remove_done);
                                            SimpleEvent.get().sendEvent(
                                                    Event.EventBuilder.with(UIEvent.ProfileRefresh).build());
                                        } else {
                                            if (response.result == null || TextUtils.isEmpty(response.result.text)) {
                                                IUUtil.showToast(getActivity(), R.string.nc2_profile_remove_fail);
                                            } else if (response.result.text.contains("Not Found Profile Image")) {
                                                IUUtil.showToast(getActivity(), R.string.nc2_profile_remove_already_done);
                                                SimpleEvent.get().sendEvent(
                                                        Event.EventBuilder.with(UIEvent.ProfileRefresh).build());
                                            }
                                        }
                                    }
                                });
                                break;
                            case 1:
                                // 이미지 변경하기
                                BImagePickerView.open(getContext(), BImagePickerView.ImagePickerType.PROFILE_IMAGE);
                                break;
                        }
                    }
                });
    }

    /**
     * Handles events sent through SimpleEvent, including the ProfileRefresh event this view sends
     * after deleting the image.
     */
    @Override
    public void onSubscribed(Event event) {
        if (event.is(UIEvent.ProfileRefresh)) {
            // The profile image signature gets the current time before the reload, so the new load
            // sees a changed signature value.
            BCache.CacheType.PROFILE_IMAGE_SIGNATURE.cache = System.currentTimeMillis();
            profileImageLoad();
        }else if (event.is(UIEvent.CheckedAlarm) && isMine()) {
            // 알림 카운트 차감시키기
            profileMenuAdapter.setAlarmCount(profileMenuAdapter.getAlarmCount() - 1);
            profileMenuAdapter.notifyItemChanged(0);
        }else if (event.is(UIEvent.ChangedTheme)) {
            // 테마 변경 시 프로필 메뉴 갱신
            profileMenuLoad();
        }
    }

    /**
     * Forwards the scroll-to-top request to the visible page when it implements TabChild.
     */
    @Override
    protected void toTheTop() {
        if (profilePagerAdapter.getItem(boardProfileContents.getCurrentItem()) instanceof TabChild) {
            ((TabChild)profilePagerAdapter.getItem(boardProfileContents.getCurrentItem())).toTheTop();
        }
    }


    /**
     * Maps pager positions to the lazily created page views held in the outer fields, with the
     * alarm page first only on the user's own profile when alarms are enabled.
     */
    class ProfilePagerAdapter extends PagerAdapter {
        private BProfileArticlesView commentedArticles() {
            if (myCommentedArticleView == null) {
                // The article type is appended with "&", so it joins the query already present in
                // the profile uri, letting the child view read the same identity parameters plus
                // its list type.
                myCommentedArticleView = new BProfileArticlesView(parents(), Uri.parse(getUri().toString() + String.format("&%s=%s", IUri.Param.profileArticleType, BProfileArticlesView.UserArticleType.COMMENTED)));
            }
            return myCommentedArticleView;
        }

        private BProfileArticlesView myArticles() {
            if (myArticleView == null) {
                myArticleView = new BProfileArticlesView(parents(), Uri.parse(getUri().toString() + String.format("&%s=%s", IUri.Param.profileArticleType, BProfileArticlesView.UserArticleType.ALL)));
            }
            return myArticleView;
        }
        private BProfileArticlesView scrappedArticles() {
            if (myScrappedArticleView == null) {
                myScrappedArticleView = new BProfileArticlesView(parents(), Uri.parse(getUri().toString() + String.format("&%s=%s", IUri.Param.profileArticleType, BProfileArticlesView.UserArticleType.SCRAPPED)));
            }
            return myScrappedArticleView;
        }

        /**
         * The alarm page is built without the profile uri, unlike the article pages.
         */
        private BAlarmView bAlarmView() {
            if (alarmView == null) {
                alarmView = new BAlarmView(parents());
            }
            return alarmView;
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same cached view is returned each time, so re-adding it after destroyItem shows
            // its earlier content again.
            View view = getItem(position);
            container.addView(view);
            return view;
        }

        /**
         * Only detaches the view; the instance stays in its field for reuse.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The count is the number of menu constants, minus one without the alarm page, or
            // minus two for another user's profile.
            return isMine() ? RuntimeEnvironment.ALARM_VIEW_ENABLE ? ProfileMenuAdapter.ProfileMenu.values().length : ProfileMenuAdapter.ProfileMenu.values().length - 1 : ProfileMenuAdapter.ProfileMenu.values().length - 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Layout per case: own profile with alarms is alarm, articles, commented, scrapped; own
         * profile without alarms is articles, commented, scrapped; another user's profile uses
         * indexes 0 and 1 as articles and commented. An index with no case gives null.
         */
        public View getItem(int index) {
            switch (index) {
                case 0:
                    if (isMine()) {
                        return RuntimeEnvironment.ALARM_VIEW_ENABLE ? bAlarmView() : myArticles();
                    }else{
                        return myArticles();
                    }
                case 1:
                    if (isMine()) {
                        return RuntimeEnvironment.ALARM_VIEW_ENABLE ? myArticles() : commentedArticles();
                    }else{
                        return commentedArticles();
                    }
                case 2:
                    return RuntimeEnvironment.ALARM_VIEW_ENABLE ? commentedArticles() : scrappedArticles();
                case 3:
                    return scrappedArticles();
            }
            return null;
        }
    }
}
