/*
 * Binds a list of board articles to RecyclerView rows. What each row shows is chosen from the
 * article, the list mode, the service alias, the board profile and the comment permission. Callers
 * configure the adapter with setMode, setBoard, setServiceAlias, setClickListener and
 * applyPermissions, then change rows through addArticles, removeArticle and clear. None of those
 * setters refreshes the list, so a new setting shows up on the next bind. onBindViewHolder resets
 * most views on each call because holders are recycled between articles of different kinds.
 */
package com.sybenex.community.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.sybenex.community.R;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.DarkModeUtils;
import com.sybenex.community.utils.GameUtils;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.ViewInjector;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.utils.Nc2HtmlUtils;
import com.sybenex.sdk.community.ui.board.BDateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 게시글 목록을 보여주는 Adapter
 * Article들을 RecyclerView에서 UI로 표현하기 위한 역할을  한다.
 *
 *
 */
public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ArticleViewHolder> {

    /**
     * Adapter의 현재 List 표시 모드
     * 북마크, 게시글 등으로 표시할 수 있는 양식을 지정한다.
     */

    public enum ListMode {
        /**
         * 기본 모드
         */
        DEFAULT,
        /**
         * 길드 모드
         */
        CLAN,
        /**
         * 북마크 모드
         */
        BOOKMARK,
        /**
         * community 전체 모드
         */
        COMMUNITY_ALL,
        /**
         * 회원 프로필 모드
         */
        COMMUNITY_PROFILE
    }

    private Context context;

    /**
     * 게시글 배열
     */
    private ArrayList<Nc2Article> articles = new ArrayList<>();

    /**
     * Picks the per-row extras: BOOKMARK shows and wires the bookmark icon, COMMUNITY_ALL shows
     * each article's board name, and DEFAULT, CLAN and COMMUNITY_PROFILE add neither.
     */
    private ListMode mode = ListMode.DEFAULT;

    /**
     * Used only in BOOKMARK mode, where it is attached to the bookmark icon during binding.
     */
    private View.OnClickListener clickListener;

    /**
     * Compared in onBindViewHolder against the BNS and AION_CLASSIC aliases to decide how a
     * writer's server name is looked up.
     */
    private String serviceAlias = "";

    /**
     * 댓글 작성 여부
     */
    private boolean commentWritable = true;

    private RequestManager requestManager;

    /**
     * Its game code drives the dark emoticon variant and the server lookup for services other than
     * BNS and AION_CLASSIC; that lookup is skipped while this is null.
     */
    private UserProfile board;

    /**
     * ArticleListAdapter 생성자
     */
    public ArticleListAdapter(Context context, RequestManager requestManager) {
        this.context = context;
        this.requestManager = requestManager;
    }

    /**
     * 이미지를 표시하기 위한 URL 조회
     *
     * @param article Article
     * @return URL
     */
    private String getDisplayEmoticonUrl(final Nc2Article article) {
        // Starts from the writer's emoticon URL. Only in dark mode, when the board's game code
        // matches L2M, it inserts "_dark" before the last dot, so ".../badge.png" becomes
        // ".../badge_dark.png".
        String emoticonUrl = article.writer.emoticonUrl;

        if (DarkModeUtils.isDarkModeEnabled(context) &&
            TextUtils.equals(this.board.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.L2M, GameConstants.GAME_CODE))) {
            int dotIndex = emoticonUrl.lastIndexOf('.');
            emoticonUrl = emoticonUrl.substring(0, dotIndex) + "_dark" + emoticonUrl.substring(dotIndex);
        }

        return emoticonUrl;
    }

    /**
     * Adapter의 현재 Article 목록 Clear
     */
    public void clear() {
        // Empties the same list object, so a list obtained earlier from getArticles is empty too,
        // then refreshes every row.
        this.articles.clear();
        notifyDataSetChanged();
    }

    /**
     * Adapter가 가지고 있는 Item의 수
     *
     * @return Item 수
     */
    @Override
    public int getItemCount() {
        return articles.size();
    }

    /**
     * List 중 특정한 Item(Article)의 ID
     *
     * @param position Item(Article)의 위치
     * @return Item(Article)의 ID
     */
    @Override
    public long getItemId(int position) {
        // Uses the article ID as the item ID; RecyclerView relies on it only when stable IDs are
        // enabled.
        return articles.get(position).articleId;
    }

    /**
     * Adapter가 가지고 있는 Article List 추가
     *
     * @param articles 추가할 Article List
     */
    public void addArticles(final ArrayList<Nc2Article> articles) {
        // Null or empty input is ignored with no refresh; otherwise the new articles go after the
        // existing ones, in their given order.
        if (articles != null && articles.size() >= 1) {
            this.articles.addAll(articles);
            notifyDataSetChanged();
        }
    }

    /**
     * Adapter가 가지고 있는 Article List
     *
     * @return Adapter의 Article List
     */
    public ArrayList<Nc2Article> getArticles() {
        // Returns the live list; changes made through it are not announced to the RecyclerView.
        return this.articles;
    }

    /**
     * RecyclerView에서 현재 화면 내 표시할 Item(게시글) 설정
     *
     * @param holder   UI에 표시될 ViewHolder
     * @param position ViewHolder의 위치
     */
    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        final Nc2Article article = this.articles.get(position); // 현재 ViewHolder가 표시할 아이템에 해당하는 게시글

        // A null entry returns before any view is touched.
        if (article == null) return;

        holder.bookmarkIcon.setVisibility(this.mode == ListMode.BOOKMARK ? View.VISIBLE : View.GONE);

        // The title is unescaped first, then parsed as HTML into styled text.
        holder.title.setText(Html.fromHtml(Nc2HtmlUtils.unescape(article.title)));
        // Board name starts hidden on every bind and is shown again only in COMMUNITY_ALL mode
        // further down.
        holder.boardName.setVisibility(View.GONE);
        // Restores the date's leading drawable on every bind, because the admin branch with no
        // icon image removes it.
        holder.date.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.un), null, null, null);

        // Admin writers show an image in place of name, server and emoticon. The image is the
        // emoticon URL with its dark variant if that URL is set, otherwise a display name starting
        // with "http" used as an image URL; if neither applies, nothing is shown.
        if (article.writer.adminUser) {
            holder.gameServer.setVisibility(View.GONE);
            holder.writerName.setVisibility(View.GONE);
            holder.emoticonIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(article.writer.emoticonUrl)) {
                holder.adminIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlWithOptions(requestManager, holder.adminIcon, getDisplayEmoticonUrl(article), new RequestOptions().override(context.getResources().getDimensionPixelSize(R.dimen.D0), context.getResources().getDimensionPixelSize(R.dimen.C0)));
            } else if (!TextUtils.isEmpty(article.writer.getDisplayName()) && article.writer.getDisplayName().startsWith("http")) {
                holder.adminIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadUrlWithOptions(requestManager, holder.adminIcon, article.writer.getDisplayName(), new RequestOptions().override(context.getResources().getDimensionPixelSize(R.dimen.D0), context.getResources().getDimensionPixelSize(R.dimen.C0)));
            } else {
                // 관리자 아이콘 숨김
                holder.adminIcon.setVisibility(View.GONE);
                // In this case the date's leading drawable is removed as well.
                holder.date.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            holder.writerName.setVisibility(View.VISIBLE);
            holder.adminIcon.setVisibility(View.GONE);
            // Name color depends only on whether the writer is a game account.
            if (article.writer.isGameAccount()) {
                holder.writerName.setTextColor(ContextCompat.getColor(context, R.color.u6));
            } else {
                holder.writerName.setTextColor(ContextCompat.getColor(context, R.color.t6));
            }
            // Emoticons of non-admin writers load the URL as given, without the dark-mode variant.
            if (article.writer.emoticonUrl != null && article.writer.emoticonUrl.length() > 0) {
                holder.emoticonIcon.setVisibility(View.VISIBLE);
                ImageLoader.loadUrl(requestManager, holder.emoticonIcon, article.writer.emoticonUrl);
            } else {
                holder.emoticonIcon.setVisibility(View.GONE);
            }
            // With a linked game character, the character name replaces the display name and a
            // server name is looked up. Without one, the server view is hidden.
            if (article.writer.gameUser != null && !TextUtils.isEmpty(article.writer.gameUser.gameCharacterId)) {
                holder.writerName.setText(Html.fromHtml(article.writer.gameUser.gameCharacterName));
                String gameServerName = "";
                // For the BNS and AION_CLASSIC service aliases, the channel index comes from the
                // writer's own game code. For any other alias it comes from the board's game code
                // and needs a board.
                if (TextUtils.equals(this.serviceAlias, GameCodes.GameType.convert(GameCodes.GameType.BNS, GameConstants.SERVICE_ALIAS)) || TextUtils.equals(this.serviceAlias, GameCodes.GameType.convert(GameCodes.GameType.AION_CLASSIC, GameConstants.SERVICE_ALIAS))) {
                    HashMap<Integer, String> channels = GameUtils.getChannelNames();
                    gameServerName = channels.get(GameUtils.hashServerIndex(article.writer.gameUser.gameCode, article.writer.gameUser.gameServerId));
                } else {
                    if (this.board != null) {
                        int channelIndex = GameUtils.hashServer(this.board.getGameCode(), article.writer.gameUser.gameServerId);
                        gameServerName = GameUtils.getChannelNames().get(channelIndex);
                    }
                }
                // An empty name, including a map lookup that found nothing, hides the server view
                // and clears its leading drawable.
                if (!TextUtils.isEmpty(gameServerName)) {
                    holder.gameServer.setText(Html.fromHtml(gameServerName));
                    holder.gameServer.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.un), null, null, null);
                    holder.gameServer.setVisibility(View.VISIBLE);
                } else {
                    holder.gameServer.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    holder.gameServer.setVisibility(View.GONE);
                }
            } else {
                holder.writerName.setText(Html.fromHtml(article.writer.getDisplayName()));
                holder.gameServer.setVisibility(View.GONE);
            }
        }
        // postDate is converted from a timestamp to milliseconds before it is formatted for
        // display.
        holder.date.setText(BDateUtil.getDisplayCreatedTimeNoTimeType(BDateUtil.timestampToMillisec(article.postDate)));
        // Hit count is prefixed with the oq string and formatted with the "#,###" pattern; comment
        // count uses the same pattern without a prefix.
        holder.hitCount.setText(context.getString(R.string.oq) + AppUtils.formatNumber(article.hitCount, "#,###"));
        holder.commentCount.setText(AppUtils.formatNumber(article.commentCount, "#,###"));
        // Comment count shows when applyPermissions found COMMENT_WRITE, or when it was never
        // given a non-null set.
        if (!this.commentWritable) {
            holder.commentCount.setVisibility(View.GONE);
        } else {
            holder.commentCount.setVisibility(View.VISIBLE);
        }
        // Articles from the notice, cm_story and update boards never show a thumbnail or a board
        // name.
        if (TextUtils.equals(article.boardAlias, "notice") || TextUtils.equals(article.boardAlias, "cm_story") || TextUtils.equals(article.boardAlias, "update")) {
            holder.thumbnail.setVisibility(View.GONE);
        } else {
            if (this.mode == ListMode.COMMUNITY_ALL) {
                String channel = "";
                // The board name comes from the board registered for the article's alias. With no
                // such board, or an empty name, the view stays hidden.
                if (Nc2Board.get(article.boardAlias) != null) {
                    channel = Nc2Board.get(article.boardAlias).boardName;
                }
                if (!TextUtils.isEmpty(channel)) {
                    holder.boardName.setVisibility(View.VISIBLE);
                    holder.boardName.setText(channel);
                }
            }
            if (article.hasThumbnail) {
                holder.thumbnail.setVisibility(View.VISIBLE);
                // The thumbnail is decoded at the b2 dimension, which is truncated to whole
                // pixels.
                int imageSize = (int) context.getResources().getDimension(R.dimen.b2);
                ImageLoader.loadUrlWithOptions(requestManager, holder.thumbnail, article.thumbnailUrl, new RequestOptions().override(imageSize));
            } else {
                holder.thumbnail.setVisibility(View.GONE);
            }
        }
        // Stores the article under the Do key so a click handler can read the bound article back
        // from the row.
        holder.itemView.setTag(R.string.Do, article);

        // The bookmark icon carries the article too, and gets the click listener only in BOOKMARK
        // mode when a listener is set.
        if (mode == ListMode.BOOKMARK && clickListener != null) {
            holder.bookmarkIcon.setTag(R.string.Do, article);
            holder.bookmarkIcon.setOnClickListener(clickListener);
        }
    }

    /**
     * Article에서 표시되는 Item을 ViewHolder로 설정
     *
     * @param parent   RecyclerView
     * @param viewType Item
     * @return Article ViewHolder
     */
    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent so layout params apply, but without attaching, since
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).
            inflate(R.layout.n4, parent, false);

        return new ArticleViewHolder(view);
    }

    /**
     * 특정한 Article 제거
     *
     * @param articleId 제거 대상 Article ID
     */
    public void removeArticle(final long articleId) {
        // Returns at once on an empty list. Otherwise it removes the first article with the ID and
        // announces only that row, so RecyclerView can animate it. Later articles with the same ID
        // stay, and an absent ID changes nothing.
        if (this.articles == null || this.articles.size() <= 0) return;
        int cnt = this.articles.size();
        for (int i = 0; i < cnt; i++) {
            if (this.articles.get(i).articleId == articleId) {
                this.articles.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    /**
     * 입력한 community에 Adapter 설정
     *
     * @param board community
     */
    public void setBoard(UserProfile board) {
        this.board = board;
    }

    /**
     * Adapter의 게시글 List 표현 모드 설정
     *
     * @param mode 표현 모드
     */
    public void setMode(final ListMode mode) {
        this.mode = mode;
    }

    /**
     * 북마크 모드에서 북마크 아이콘 클릭 시 호출되는 Listener
     *
     * @param clickListener 클릭 Listener
     */
    public void setClickListener(final View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Service Alias 설정
     */
    public void setServiceAlias(final String serviceAlias) {
        this.serviceAlias = serviceAlias;
    }

    /**
     * 현재 Adapter의 게시 권한 허용 목록 설정
     *
     * @param commands 게시 권한 허용 목록
     */
    public void applyPermissions(final HashSet<String> commands) {
        if (commands != null) {
            // Null keeps the previous setting. A set without COMMENT_WRITE hides comment counts
            // from the next bind on.
            this.commentWritable = commands.contains("COMMENT_WRITE");
        }
    }

    /**
     * 현재 RecyclerView의 ViewHolder
     */
    static class ArticleViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned the same row view that is passed to the base constructor.
         */
        public View itemView;

        @ViewInject(id = R.id.ac)
        private ImageView thumbnail;

        @ViewInject(id = R.id.v7)
        private TextView boardName;

        @ViewInject(id = com.sybenex.nctpurple.R.id.title_text)
        private TextView title;

        @ViewInject(id = R.id.zC)
        private TextView writerName;

        @ViewInject(id = R.id.vs)
        private TextView gameServer;

        @ViewInject(id = com.sybenex.nctpurple.R.id.date_text)
        private TextView date;

        @ViewInject(id = R.id.Mb)
        private TextView commentCount;

        @ViewInject(id = R.id.az)
        private TextView hitCount;

        @ViewInject(id = R.id.y7)
        private ImageView bookmarkIcon;

        @ViewInject(id = R.id.yC)
        private ImageView emoticonIcon;

        @ViewInject(id = R.id.Q0)
        private ImageView adminIcon;

        @ViewInject(id = com.sybenex.nctpurple.R.id.rl_item_lime_chat_first_row_empty_layout)
        private ConstraintLayout rootLayout;

        /**
         * 표시 UI 설정
         *
         * @param itemView 표시할 Item View
         */
        public ArticleViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ViewInjector.inject(this, itemView);
        }
    }
}
