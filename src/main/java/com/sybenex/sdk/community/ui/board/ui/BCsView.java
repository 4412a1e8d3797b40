package com.sybenex.sdk.community.ui.board.ui;

import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BCsView extends BContentsView {
    private List<Map<String, String>> csList = null;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout csSwipeRefreshLayout;
    private RecyclerView csSwipeRefreshRecyclerView;

    public BCsView(@NonNull BCommunityView parent, @NonNull Uri uri) {
        super(parent, uri);
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same start, end and flags, so a tap opens
     * the span's URL through IUri.openExternal. It also adds a theme-coloured span over that
     * range. Start, end and flags are read before removeSpan, because a removed span no longer has
     * a range.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) throws Exception {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                IUri.openExternal(getContext(), span.getURL());
            }
        };
        strBuilder.setSpan(clickable, start, end, flags);
        strBuilder.setSpan(new ForegroundColorSpan(IUTheme.getThemeColor("textContents")), start, end, flags);
        strBuilder.removeSpan(span);
    }

    /**
     * Parses the HTML and passes every URLSpan to makeLinkClickable before setting the text. The
     * span array is taken before the loop, so removing spans inside the loop does not disturb the
     * iteration. LinkMovementMethod is needed for the ClickableSpans to receive taps.
     */
    protected void setTextViewHTML(TextView text, String html) throws Exception {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }
        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onStart(final Uri uri) {
        super.onStart(uri);
        // Pulling to refresh reruns loadMenu, and its callback stops the spinner.
        csSwipeRefreshLayout = findViewById(R.id.boardSwipeRefreshLayout);
        csSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMenu();
            }
        });
        csSwipeRefreshRecyclerView = findViewById(R.id.boardSwipeRefreshRecyclerView);
        layoutManager = new LinearLayoutManager(getActivity());
        csSwipeRefreshRecyclerView.setLayoutManager(layoutManager);
        // On every scroll, the first visible position and the vertical delta dy are passed to the
        // parent's onScrollContents.
        csSwipeRefreshRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                parents().onScrollContents(layoutManager.findFirstVisibleItemPosition(), dy);
            }
        });

        loadMenu();
    }

    private void loadMenu() {
        // On a reload, the old items are cleared and the adapter is told at once, so the list
        // empties while the request runs. csList is non-null only after a successful load, and
        // that load also installed the adapter used here.
        if (csList != null) {
            csList.clear();
            csSwipeRefreshRecyclerView.getAdapter().notifyDataSetChanged();
        }
        // Requests the menu bucket. The key is Nc2Buckets.KEY filled with "sdk_menu_c_cs", and
        // bucket_locale is "data." plus the locale; with BUCKET_LOCALE "en" it becomes "data.en".
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
        builder.addParams("bucket_key", String.format(Nc2Buckets.KEY, "sdk_menu_c_cs"));
        builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));
        builder.setCallBack(new NeNetworkCallBack<Map>() {
            @Override
            public void onResult(NeNetworkResponse<Map> result) {
                // The refresh spinner is stopped on both success and failure.
                if (csSwipeRefreshLayout.isRefreshing()) {
                    csSwipeRefreshLayout.setRefreshing(false);
                }

                if (result.isSuccess()) {
                    csSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    findViewById(android.R.id.empty).setVisibility(View.GONE);
                    // The raw "menu" list becomes csList and is filtered in place. The loops walk
                    // a copy, because removing from the list being iterated would throw
                    // ConcurrentModificationException. With ON_REVIEWING set, items whose
                    // "onReview" is "HIDE" are dropped; otherwise those marked "PRIVATE" are. For
                    // example, items marked HIDE, PRIVATE and nothing keep PRIVATE and the
                    // unmarked one in the first case, and HIDE and the unmarked one in the second.
                    csList = (List) result.getResult().get("menu");
                    List<Map<String, String>> copiedList = new ArrayList<>(csList);
                    if (RuntimeEnvironment.ON_REVIEWING) {
                        for (Map<String, String> item : copiedList) {
                            if ("HIDE".equals(item.get("onReview"))) {
                                csList.remove(item);
                            }
                        }
                    } else {
                        for (Map<String, String> item : copiedList) {
                            if ("PRIVATE".equals(item.get("onReview"))) {
                                csList.remove(item);
                            }
                        }
                    }

                    csSwipeRefreshRecyclerView.setLayoutManager(layoutManager);
                    csSwipeRefreshRecyclerView.setAdapter(new CsAdapter());
                } else {
                    // On failure, the list is hidden and the empty view shows the try-again text.
                    // csList is left as it was, already cleared if this was a reload.
                    csSwipeRefreshLayout.setVisibility(View.GONE);
                    ((TextView) findViewById(R.id.nc2_empty)).setText(R.string.nc2_try_again_plz);
                    findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
                }
            }
        });
        Ne.Companion.postWorkAsync(builder.toWork());
    }


    @Override
    protected void toTheTop() {
        csSwipeRefreshRecyclerView.scrollToPosition(0);
    }

    class CsAdapter extends RecyclerView.Adapter<CsViewHolder> {

         /**
         * Return a cell count for RecyclerView
         *
         * @return cell count
         */
        @Override
        public int getItemCount() {
            return csList != null ? (1 + csList.size()) : 1;
        }

         /**
         * Called By RecyclerView.Adapter
         * Use to bind default View
         *
         * @param viewHolder CsViewHolder
         * @param index index of View
         */
        @Override
        public void onBindViewHolder(CsViewHolder viewHolder, int index) {
            if (index < getItemCount() - 1) {
                viewHolder.bind(csList.get(index));
            } else {
                viewHolder.bindCopyright();
            }

            BViewHolder.firstRowMargin(index == 0, viewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.boardCsListTopMargin), viewHolder.itemView);
        }

        /**
         * Called By RecyclerView.Adapter
         * Use to create new ViewHolder
         *
         * @param viewGroup ViewGroup
         * @param index Type of View
         * @return CsViewHolder
         */
        @Override
        public CsViewHolder onCreateViewHolder(ViewGroup viewGroup, int index) {
            return new CsViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.board_cs_list_item, viewGroup, false));
        }
    }

    class CsViewHolder extends BViewHolder {
        Map copyrightInformation;
        boolean isLoadedCopyrightInformation;
        TextView boardCsTitle;
        ImageView boardCsNew;
        ImageView boardCsIcon;
        View boardCsDivider;
        View boardCsMenu;
        View boardCsContentsProviderInformation;
        TextView boardCsContentsProvider;
        TextView boardCsCopyright;

        /**
         * @param itemView view
         */
        public CsViewHolder(View itemView) {
            super(itemView);
            boardCsTitle = itemView.findViewById(R.id.boardCsTitle);
            boardCsNew = itemView.findViewById(R.id.boardCsNew);
            boardCsIcon = itemView.findViewById(R.id.boardCsIcon);
            boardCsDivider = itemView.findViewById(R.id.boardCsDivider);
            boardCsMenu = itemView.findViewById(R.id.boardCsMenu);
            boardCsContentsProviderInformation = itemView.findViewById(R.id.boardCsContentsProviderInformation);
            boardCsContentsProvider = itemView.findViewById(R.id.boardCsContentsProvider);
            boardCsCopyright = itemView.findViewById(R.id.boardCsCopyright);
        }

        /**
         * Used on CsAdapter.onBindViewHolder()
         *
         * @param item Content Data
         */
        public void bind(final Map<String, String> item) {
            boardCsContentsProviderInformation.setVisibility(View.GONE);
            boardCsMenu.setVisibility(View.VISIBLE);
            boardCsNew.setVisibility(View.GONE);
            String displayName = item.get("displayName");
            String mURL = item.get("link");
            // A null or empty link becomes "" so the Uri.parse and external-link checks below
            // receive a string.
            if (TextUtils.isEmpty(mURL)) {
                mURL = "";
            }
            // displayName may contain HTML; if parsing throws, the error is logged and the raw
            // text is shown instead.
            try {
                boardCsTitle.setText(Html.fromHtml(displayName), TextView.BufferType.SPANNABLE);
            } catch (Exception e) {
                CLog.e(e);
                boardCsTitle.setText(displayName);
            }
            // The tap passes the item's raw "link", which may be null, to IUri.execute, not the ""
            // substitute held in mURL.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IUri.execute(item.get("link"));
                }
            });

            if (boardCsIcon == null && IUri.getHost(Uri.parse(mURL)) != IUri.Host.External) {
                return;
            }
            // The icon is set to hidden for non-external links, so a reused row does not keep it
            // showing.
            if (IUri.isExternalLink(mURL)) {
                boardCsIcon.setVisibility(View.VISIBLE);
            } else {
                boardCsIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Used on CsAdapter.onBindViewHolder()
         * Fetch Nc2NeApi with Api.BucketCommon
         */
        public void bindCopyright() {
            // The first call on a holder only starts a fetch; later calls fill in the cached text.
            boardCsContentsProviderInformation.setVisibility(View.VISIBLE);
            boardCsMenu.setVisibility(View.GONE);
            if (isLoadedCopyrightInformation) {
                if (copyrightInformation != null) {
                    LinkedTreeMap data = (LinkedTreeMap) copyrightInformation.get("data");
                    String provider = data.get("provider").toString();
                    String copyright = data.get("copyright").toString();
                    try {
                        setTextViewHTML(boardCsContentsProvider, provider);
                        setTextViewHTML(boardCsCopyright, copyright);
                    } catch (Exception e) {
                        CLog.e(e);
                        boardCsContentsProvider.setText(Html.fromHtml(provider));
                        boardCsContentsProvider.setMovementMethod(LinkMovementMethod.getInstance());
                        boardCsCopyright.setText(copyright);
                        boardCsCopyright.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                }
            } else {
                // Same bucket request as loadMenu, but for the "sdk_copyright" key.
                Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
                builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
                builder.addParams("bucket_key", String.format(Nc2Buckets.KEY, "sdk_copyright"));
                builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));
                builder.setCallBack(new NeNetworkCallBack<Map>() {
                    @Override
                    public void onResult(NeNetworkResponse<Map> response) {
                        // Set even on failure, so later binds of this holder do not fetch again.
                        isLoadedCopyrightInformation = true;
                        if (response.isSuccess()) {
                            copyrightInformation = response.getResult();
                            // Calling again now takes the loaded branch and fills in the text,
                            // unless this holder has since been bound to a menu row.
                            if (boardCsMenu.getVisibility() != View.VISIBLE) {
                                bindCopyright();
                            }
                        }
                    }
                });
                Ne.Companion.get().postWorkAsync(builder.toWork());
            }
        }
    }

    @Override
    public int layout() {
        return R.layout.board_swipe_refresh_recyclerview;
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.nc2_cs_title);
    }
}
