/*
 * Drives a tab strip of profile menus, each tab showing a label and a count. The visible tabs
 * depend on isMine and ALARM_VIEW_ENABLE. The user's own profile shows all four tabs, or three
 * when the alarm view is disabled, and another user's profile shows two. getItem maps tab
 * positions to ProfileMenu values by skipping ALARM when needed. Binding a tab shows the count
 * stored in this adapter. On a holder's first bind it also calls the menu's checkCount, which
 * requests the count asynchronously; on success the callback stores the value in the matching
 * field and notifies that position so the tab rebinds with it.
 */
package com.sybenex.sdk.community.ui.board.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;

/**
 * 프롬필 메뉴 어댑터
 */
public class ProfileMenuAdapter extends TabStripAdapter {

  /**
   * Declaration order matters: getItem indexes values() with an offset of zero or one, so ALARM
   * must stay first and another user sees only the two values after it.
   */
  public enum ProfileMenu {
    ALARM(R.string.nc2_alarm_title),
    MY_ARTICLE(R.string.nc2_profile_articles),
    MY_COMMENTED(R.string.nc2_profile_commented_articles),
    MY_SCRAPPED(R.string.nc2_profile_scrapped_articles);

    /**
     * 메뉴 이름
     */
    int label;

    /**
     * label is a string resource id passed to setText when the tab is bound.
     */
    ProfileMenu(int label) {
      this.label = label;
    }

    /**
     * ProfileMenu 별 상황에 맞는 parameter를 지정하고 개수를 요청한다.
     *
     * @param userId    userid
     * @param isMyself  다른 사람 게시글인지, 내 게시글 인지 여부 (true 일때 내 게시글)
     * @param adapter   this
     * @param position  메뉴 위치
     * @param gameAccountId  gameAccountId
     * @param characterId    characterId
     * @param serverId       serverId
     *
     */
    void checkCount(String userId, boolean isMyself, ProfileMenuAdapter adapter, int position, String gameAccountId, String characterId, int serverId) {
      // Each of the four cases assigns the builder before it is used below.
      Nc2NeApi.Builder builder = null;
      switch (this) {
        case ALARM:
          builder = new Nc2NeApi.Builder(Api.AlarmCount);
          // The alarm count is filtered by the search service alias.
          builder.addParams("filter", RuntimeEnvironment.SEARCH_SERVICE_ALIAS);
          break;
        case MY_ARTICLE:
          // Own-profile requests use the My endpoints. For another user, the game account,
          // character and server parameters are added only when gameAccountId is non-empty, and
          // characterId and serverId are then sent as they are, even when null or 0.
          if (isMyself) {
            builder = new Nc2NeApi.Builder(Api.UserMyArticleCount);
          } else {
            builder = new Nc2NeApi.Builder(Api.UserArticleCount);
            if (!TextUtils.isEmpty(gameAccountId)) {
                builder.addParams("game_user_uid", gameAccountId);
                builder.addParams("game_character_id", characterId);
                builder.addParams("game_server_id", serverId);
            }
          }
          builder.addParams("service_alias", CommunityUI.serviceAlias());
          builder.addParams("user_id", userId);
          break;
        case MY_COMMENTED:
          if (isMyself) {
            builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleCount);
          } else {
            builder = new Nc2NeApi.Builder(Api.UserCommentedArticleCount);
            if (!TextUtils.isEmpty(gameAccountId)) {
                builder.addParams("game_user_uid", gameAccountId);
                builder.addParams("game_character_id", characterId);
                builder.addParams("game_server_id", serverId);
            }
          }
          builder.addParams("service_alias", CommunityUI.serviceAlias());
          builder.addParams("user_id", userId);
          break;
        case MY_SCRAPPED:
          // The own scrap endpoint is used regardless of isMyself; scraps are only shown as a tab
          // on the user's own profile, per getItemCount.
          builder = new Nc2NeApi.Builder(Api.UserMyScrapCount);
          builder.addParams("service_alias", CommunityUI.serviceAlias());
          break;
      }

      // On success the result is cast by menu: an Integer for ALARM and an ArticleCount's
      // totalCount for the others. A failed response leaves the stored count and the tab
      // unchanged.
      builder.setCallBack(new NeNetworkCallBack() {
        @Override
        public void onResult(NeNetworkResponse response) {
          if (response.isSuccess()) {
            switch (ProfileMenu.this) {
              case ALARM:
                adapter.alarmCount = (Integer) response.getResult();
                break;
              case MY_ARTICLE:
                adapter.myArticleCount = ((Nc2User.ArticleCount) response.getResult()).totalCount;
                break;
              case MY_COMMENTED:
                adapter.myCommentedArticleCount = ((Nc2User.ArticleCount) response.getResult()).totalCount;
                break;
              case MY_SCRAPPED:
                adapter.myScrappedCount = ((Nc2User.ArticleCount) response.getResult()).totalCount;
                break;
            }
            // position is the one captured when the request was made, so the tab at that position
            // rebinds and shows the new field value.
            adapter.notifyItemChanged(position);
          }
        }
      });

      // Runs asynchronously; the count arrives only through the callback above.
      Ne.Companion.postWorkAsync(builder.toWork());
    }
  }

  /**
   * 알림 개수
   */
  private int alarmCount;

  /**
   * 내 개시글 개수 | 유저 게시글 개수
   */
  private int myArticleCount;

  /**
   * 내 댓글 단 게시글 개수 | 유저 댓글 단 게시글 개수
   */
  private int myCommentedArticleCount;

  /**
   * 내 스크랩 개수 | 유저 스크랩 개수
   */
  private int myScrappedCount;

  /**
   * 내 프로필 페이지인지, 다른 유저 프로필 페이지인지 설정
   */
  private boolean isMine;

  /**
   * 현제 선택된 페이지
   */
  private int selectedPosition = 0;

  /**
   * 검색할 대상 유저 아이디
   */
  private String userId;

  /**
   * The game fields are sent only in other-user article and commented counts, and must be set
   * through setGameData before those tabs first bind.
   */
  private String gameAccountId;
  private String characterId;
  private int serverId;

  /**
   * isMine is fixed for the adapter's life and decides both the tab count and the position-to-menu
   * mapping.
   */
  public ProfileMenuAdapter(boolean isMine, String userId, IMenuSelectable selectCallBack) {
    super(selectCallBack);
    this.isMine = isMine;
    this.userId = userId;
  }

  /**
   * @param gameAccountId  gameAccountId
   * @param characterId    characterId
   * @param serverId       serverId
   */
  public void setGameData(String gameAccountId, String characterId, int serverId) {
    this.gameAccountId = gameAccountId;
    this.characterId = characterId;
    this.serverId = serverId;
  }

  /**
   * 알림 게시물 개수 설정
   *
   * @param alarmCount - int
   */
  public void setAlarmCount(int alarmCount) {
    // No notify is made here, so the new value shows on the tab's next bind.
    this.alarmCount = alarmCount;
  }

  /**
   * 메뉴 개수 반환
   */
  @Override
  public int getItemCount() {
    // Example: with four menus, the user's own profile with alarms disabled gives 3, and another
    // user's profile gives 2.
    int count = ProfileMenu.values().length;
    if (isMine) {
      if (!RuntimeEnvironment.ALARM_VIEW_ENABLE) {
        count--;
      }
    } else {
      count -= 2;
    }
    return count;
  }

  /**
   * 현제 선택된 메뉴 위치 반환
   */
  public int getSelectedPosition() {
    return selectedPosition;
  }

  /**
   * 알림 개수 반환
   */
  public int getAlarmCount() {
    return alarmCount;
  }

  /**
   * 현제 위치에 맞는 메뉴를 반환한다
   *
   * @param position - 현재 위치
   */
  private ProfileMenuAdapter.ProfileMenu getItem(int position) {
    int targetPos = position;
    // Example: own profile with alarms enabled maps 0 to ALARM; with alarms disabled 0 maps to
    // MY_ARTICLE; for another user 1 maps to MY_COMMENTED.
    if (!isMine || !RuntimeEnvironment.ALARM_VIEW_ENABLE) {
      targetPos++;
    }
    return ProfileMenu.values()[targetPos];
  }

  @Override
  public void onBindViewHolder(@NonNull TabStripViewHolder holder, final int position) {
    super.onBindViewHolder(holder, position);

    ProfileMenuAdapter.ProfileMenu item = getItem(position);
    int count = 0;
    holder.boardViewPagerStripMenuLabel.setText(item.label);
    // 메뉴별 개수 설정
    switch (item) {
      case ALARM:
        count = alarmCount;
        break;
      case MY_ARTICLE:
        count = myArticleCount;
        break;
      case MY_COMMENTED:
        count = myCommentedArticleCount;
        break;
      case MY_SCRAPPED:
        count = myScrappedCount;
        break;
    }

    holder.onBind(position, getItemCount());

    // The alarm badge shows only for a positive count. Other menus always show their number,
    // including 0.
    if (count > 0) {
      if (item == ProfileMenu.ALARM) {
        holder.boardViewPagerStripMenuAlarmCount.setVisibility(View.VISIBLE);
        holder.boardViewPagerStripMenuAlarmCount.setText(String.valueOf(count));
        holder.boardViewPagerStripMenuCount.setVisibility(View.GONE);
      } else {
        holder.boardViewPagerStripMenuAlarmCount.setVisibility(View.GONE);
        holder.boardViewPagerStripMenuCount.setVisibility(View.VISIBLE);
        holder.boardViewPagerStripMenuCount.setText(String.valueOf(count));
      }
    } else {
      if (item == ProfileMenu.ALARM) {
        holder.boardViewPagerStripMenuCount.setVisibility(View.GONE);
        holder.boardViewPagerStripMenuAlarmCount.setVisibility(View.GONE);
      } else {
        holder.boardViewPagerStripMenuAlarmCount.setVisibility(View.GONE);
        holder.boardViewPagerStripMenuCount.setVisibility(View.VISIBLE);
        holder.boardViewPagerStripMenuCount.setText(String.valueOf(count));
      }

    }

    // The flag lives on the holder, so the rebind that notifyItemChanged causes on the same holder
    // does not request again and start a loop.
    if (!holder.isMenuCountChecked) {
      holder.isMenuCountChecked = true;
      item.checkCount(userId, isMine, this, position, gameAccountId, characterId, serverId);
    }
  }

  @NonNull
  @Override
  public TabStripViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new TabStripViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.board_view_pager_strip_menu_item, parent, false));
  }
}
