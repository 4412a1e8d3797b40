/*
 * Builds the signed-in user's profile header for the board home entirely in the constructor; the
 * class has no bind step. The constructor picks which counters are visible from the home type and
 * shows either the game character with level and server or the account name. It loads the profile
 * image, then posts independent asynchronous requests whose callbacks fill in the alarm, article,
 * comment or schedule, and bookmark counts as they return. Taps on the header and on each counter
 * open nc2 URIs for the matching profile tab or the calendar.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Calendar;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.Nc2Event;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.utils.CalendarUtil;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BCache;
import com.sybenex.sdk.community.ui.board.ui.BProfileView;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconStyle;
import com.sybenex.sdk.community.ui.board.ui.MainMenuIconType;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.RFinder;

import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;

public class BHomeProfileType extends BHomeTypes {
    /**
     * Derived once from item.type; decides whether the schedules counter or the commented-article
     * counter is shown and requested.
     */
    private final HomeType type;
    View boardHomeProfile, boardHomeProfileMyArticle, boardHomeProfileMyCommentedArticle,
            boardHomeProfileMyBookmarkedArticle, boardHomeProfileMySchedules,
            boardHomeProfileAlarm;
    ImageView boardHomeProfileImage, boardHomeProfileIconImage;
    TextView boardHomeProfileName, boardHomeProfileGame, boardHomeProfileMyArticleCount,
            boardHomeProfileMyCommentedArticleCount, boardHomeProfileMyBookmarkedArticleCount,
            boardHomeProfileMySchedulesCount, boardHomeProfileAlarmCount;

    public BHomeProfileType(ViewGroup parent, BHome item) {
        super(parent, item);
        type = HomeType.of(item.type);

        boardHomeProfile = view.findViewById(R.id.boardHomeProfile);
        boardHomeProfileMyArticle = view.findViewById(R.id.boardHomeProfileMyArticle);
        boardHomeProfileMyCommentedArticle = view.findViewById(R.id.boardHomeProfileMyCommentedArticle);
        boardHomeProfileMyBookmarkedArticle = view.findViewById(R.id.boardHomeProfileMyBookmarkedArticle);
        boardHomeProfileMySchedules = view.findViewById(R.id.boardHomeProfileMySchedules);
        boardHomeProfileImage = view.findViewById(R.id.boardHomeProfileImage);
        boardHomeProfileIconImage = view.findViewById(R.id.boardHomeProfileIconImage);
        boardHomeProfileName = view.findViewById(R.id.boardHomeProfileName);
        boardHomeProfileGame = view.findViewById(R.id.boardHomeProfileGame);
        boardHomeProfileMyArticleCount = view.findViewById(R.id.boardHomeProfileMyArticleCount);
        boardHomeProfileMyCommentedArticleCount = view.findViewById(R.id.boardHomeProfileMyCommentedArticleCount);
        boardHomeProfileMyBookmarkedArticleCount = view.findViewById(R.id.boardHomeProfileMyBookmarkedArticleCount);
        boardHomeProfileMySchedulesCount = view.findViewById(R.id.boardHomeProfileMySchedulesCount);
        boardHomeProfileAlarmCount = view.findViewById(R.id.boardHomeProfileAlarmCount);
        boardHomeProfileAlarm = view.findViewById(R.id.boardHomeProfileAlarm);

        // Exactly one of the schedules and commented-article entries is visible, matching which
        // count request is sent further down.
        if (type == HomeType.PROFILE_CALENDAR) {
            boardHomeProfileMySchedules.setVisibility(View.VISIBLE);
            boardHomeProfileMyCommentedArticle.setVisibility(View.GONE);
        } else {
            boardHomeProfileMySchedules.setVisibility(View.GONE);
            boardHomeProfileMyCommentedArticle.setVisibility(View.VISIBLE);
        }

        // Starts empty so that a session without game data, or a game lookup that yields an empty
        // URL, falls through to the account-profile branch below.
        String imgUrl = "";
        if (BSession.hasGameData()) {
            imgUrl = Nc2User.gameProfileImageUrl(BSession.get().getGameInfo().getGameAccountId(),
                    BSession.get().getGameInfo().getServerId(), BSession.get().getGameInfo().getCharacterId());
        }

        // Account fallback: shows the account name in the theme's "textNpAccount" color and hides
        // the game line entirely.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = Nc2User.profileImageUrl(BSession.get().getUserId());
            boardHomeProfileName.setText(BSession.get().getUserName());
            boardHomeProfileName.setTextColor(IUTheme.getThemeColor("textNpAccount"));
            boardHomeProfileGame.setVisibility(View.GONE);
        } else {
            String character = BSession.get().getGameInfo().characterName;
            String server = BSession.get().getGameInfo().serverName;

            if (BSession.get().getGameInfo().level > 0)
                boardHomeProfileName.setText(character);
            else
                boardHomeProfileName.setText(character);

            // When the session has no server name, it is looked up in the cached server map, keyed
            // by the session's server id; a missing entry leaves it empty.
            if (TextUtils.isEmpty(server) && BCache.hasCache(BCache.CacheType.SERVER)) {
                Nc2CommonGameData.Server servers = ((Map<String, Nc2CommonGameData.Server>) BCache.CacheType.SERVER.cache).get(BSession.get().getGameInfo().getServerId());
                if (servers != null)
                    server = servers.serverName;
            }

            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(server))
                sb.append(server);

            // With level 35 and server "Alpha", this shows "Lv.35 Alpha". With an empty server it
            // shows "Lv.35 " with a trailing space. With level 0 only the server name, possibly
            // empty, is shown.
            if (BSession.get().getGameInfo().level > 0)
                boardHomeProfileGame.setText(String.format("Lv.%s %s", BSession.get().getGameInfo().level, sb.toString()));
            else {
                boardHomeProfileGame.setText(sb.toString());
            }
            boardHomeProfileGame.setVisibility(View.VISIBLE);
        }

        // The placeholder drawable name is composed from the theme icon style's prefix and the My
        // icon postfix. The Glide signature comes from the PROFILE_IMAGE_SIGNATURE cache value, so
        // changing that value makes Glide fetch the image again instead of reusing its cached
        // copy.
        MainMenuIconStyle ncStyle = IUTheme.getIconStyle();
        Glide.with(parent.getContext()).load(imgUrl)
                .apply(RequestOptions.signatureOf(new ObjectKey(String.valueOf(BCache.CacheType.PROFILE_IMAGE_SIGNATURE.cache)))
                        .placeholder(RFinder.drawable(boardHomeProfileImage.getContext(),
                                String.format("ic_ncc_%s_%s", ncStyle.prefix, MainMenuIconType.My.postfix)))
                        .circleCrop()).into(boardHomeProfileImage);

        // The alarm badge appears only for a positive count; zero or a failed request hides it.
        if (RuntimeEnvironment.ALARM_VIEW_ENABLE) {
            Nc2NeApi.Builder api = new Nc2NeApi.Builder(Api.AlarmCount);
            api.addParams("filter", RuntimeEnvironment.SEARCH_SERVICE_ALIAS);
            api.setCallBack(new NeNetworkCallBack<Integer>() {
                @Override
                public void onResult(NeNetworkResponse<Integer> alarmCount) {
                    if (alarmCount.isSuccess()) {
                        if (alarmCount.getResult() > 0) {
                            boardHomeProfileAlarmCount.setVisibility(View.VISIBLE);
                            boardHomeProfileAlarmCount.setText(String.valueOf(alarmCount.getResult()));
                        } else {
                            boardHomeProfileAlarmCount.setVisibility(View.GONE);
                        }
                    } else {
                        boardHomeProfileAlarmCount.setVisibility(View.GONE);
                    }
                }
            });
            Ne.Companion.get().postWorkAsync(api.toWork());
        } else {
            // INVISIBLE rather than GONE keeps the alarm entry's space in the layout when alarms
            // are disabled.
            boardHomeProfileAlarm.setVisibility(View.INVISIBLE);
        }

        // Always requested. A failed response leaves the count text as it is in the layout.
        Nc2NeApi.Builder myArticle = new Nc2NeApi.Builder(Api.UserMyArticleCount);
        myArticle.addParams("service_alias", CommunityUI.serviceAlias());
        myArticle.addParams("user_id", BSession.get().getUserId());
        myArticle.setCallBack(new NeNetworkCallBack<Nc2User.ArticleCount>() {
            @Override
            public void onResult(NeNetworkResponse<Nc2User.ArticleCount> result) {
                if (result.isSuccess())
                    boardHomeProfileMyArticleCount.setText(String.valueOf(result.getResult().totalCount));
            }
        });
        Ne.Companion.get().postWorkAsync(myArticle.toWork());


        // Today's schedule count chains two requests: the calendar request is only built and
        // posted inside the events callback, so it starts after the events call returns.
        if (type == HomeType.PROFILE_CALENDAR) {
            Nc2NeApi.Builder calendarBuilder = Nc2Calendar.builder(Api.CalendarSchedules);
            Pair<Date, Date> calendar = CalendarUtil.getTodayRange();
            Date start = calendar.first;
            Date end = calendar.second;

            // Today's schedule count is the sum of events and calendar schedules
            Nc2Event.getAll(start, end, new Nc2ApiCallback<Nc2Event[]>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2Event[]> response) {
                    // Start and end go into the query string, so their displayed-time form is
                    // URL-encoded first.
                    calendarBuilder.addParams("start", URLEncoder.encode(CalendarUtil.getCalendarDisplayedTime(start)));
                    calendarBuilder.addParams("end", URLEncoder.encode(CalendarUtil.getCalendarDisplayedTime(end)));
                    calendarBuilder.setCallBack(new NeNetworkCallBack<Nc2Calendar[]>() {
                        @Override
                        public void onResult(NeNetworkResponse<Nc2Calendar[]> response2) {
                            // A failed side counts as 0; for example, 2 events and 3 calendar
                            // schedules display "5", and a failed event call with 3 schedules
                            // displays "3".
                            int count = response.isSuccess() ? response.result.length : 0;
                            count += response2.isSuccess() ? response2.getResult().length : 0;
                            boardHomeProfileMySchedulesCount.setText(String.valueOf(count));
                        }
                    });
                    Ne.Companion.get().postWorkAsync(calendarBuilder.toWork());
                }
            });
        } else {
            // Only sent for non-calendar types, matching the visibility chosen above.
            Nc2NeApi.Builder myArticleComment = new Nc2NeApi.Builder(Api.UserMyCommentedArticleCount);
            myArticleComment.addParams("service_alias", CommunityUI.serviceAlias());
            myArticleComment.addParams("user_id", BSession.get().getUserId());
            myArticleComment.setCallBack(new NeNetworkCallBack<Nc2User.ArticleCount>() {
                @Override
                public void onResult(NeNetworkResponse<Nc2User.ArticleCount> result) {
                    if (result.isSuccess())
                        boardHomeProfileMyCommentedArticleCount.setText(String.valueOf(result.getResult().totalCount));
                }
            });
            Ne.Companion.get().postWorkAsync(myArticleComment.toWork());
        }

        // Unlike the article and comment counts, this request sends only the service alias, with
        // no user_id parameter.
        Nc2NeApi.Builder myBookmarkedArticle = new Nc2NeApi.Builder(Api.UserMyScrapCount);
        myBookmarkedArticle.addParams("service_alias", CommunityUI.serviceAlias());
        myBookmarkedArticle.setCallBack(new NeNetworkCallBack<Nc2User.ArticleCount>() {
            @Override
            public void onResult(NeNetworkResponse<Nc2User.ArticleCount> result) {
                if (result.isSuccess())
                    boardHomeProfileMyBookmarkedArticleCount.setText(String.valueOf(result.getResult().totalCount));
            }
        });
        Ne.Companion.get().postWorkAsync(myBookmarkedArticle.toWork());

        // Each counter opens the profile screen on its tab, whose name comes from the ProfileTab
        // enum's toString.
        boardHomeProfileMyArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUri.execute("nc2://my?tab=" + BProfileView.ProfileTab.Article.toString());
            }
        });
        boardHomeProfileMyCommentedArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUri.execute("nc2://my?tab=" + BProfileView.ProfileTab.Comment.toString());
            }
        });
        boardHomeProfileMyBookmarkedArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUri.execute("nc2://my?tab=" + BProfileView.ProfileTab.Bookmark.toString());
            }
        });
        // Attached even when this entry is hidden; it only fires in PROFILE_CALENDAR layouts,
        // where the entry is visible.
        boardHomeProfileMySchedules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUri.execute("nc2://calendar");
            }
        });
        // Tapping the header itself opens the profile screen without a tab parameter.
        View.OnClickListener profileClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IUri.execute("nc2://my");
            }
        };
        boardHomeProfile.setOnClickListener(profileClick);
    }

    @Override
    int layout() {
        return R.layout.board_home_profile;
    }
}
