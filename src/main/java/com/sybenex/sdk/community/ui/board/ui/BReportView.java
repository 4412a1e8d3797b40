/*
 * Shows a form for reporting an article or a comment: a four-column grid of reasons, the writer's
 * name, and how many reports the user has left today. onStart reads the board alias, service alias
 * and ids from the uri, builds the grid, starts the remaining-count request and fetches the
 * target. A positive commentId means a comment report; any other value means an article report.
 * The chosen reason lives in the adapter's selected field, and the remaining count lives only as
 * the text of boardReportRemainCount; onClickDone reads both, so it needs onStart to have run
 * first. On Done the report is sent behind a progress dialog, and a successful reply closes the
 * screen through the parent view.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Comment;
import com.sybenex.sdk.community.board.api.Nc2User;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BReportView extends BContentsView {

    /**
     * Set to the writer's display name once the comment or article request succeeds; otherwise it
     * keeps its text from the layout.
     */
    TextView boardReportTarget;

    /**
     * Holds the remaining report count as text, and onClickDone parses it back to an int;
     * refreshRemainCount is the only place in this class that sets it.
     */
    TextView boardReportRemainCount;

    TextView reason;

    private RecyclerView boardReportReasonRecyclerView;

    /**
     * Column count of the reason grid, used both by the GridLayoutManager in onStart and by the
     * border logic in the adapter, so the two always agree.
     */
    private static int SPAN = 4;

    /**
     * Created in onStart; onClickDone reads its selected index.
     */
    private ReportReasonAdapter adapter;

    /**
     * Target ids from the uri; a commentId above zero selects comment mode in both onStart and
     * onClickDone.
     */
    long articleId;
    long commentId;

    /**
     * Raw value from the uri, which may be empty; the fetch in onStart falls back to
     * CommunityBoard.getAppIdOrServiceAlias() when it is.
     */
    private String serviceAlias;

    /**
     * Declaration order is the grid order, while val is the code sent to the server, so the two
     * differ: position 0 is OBSCENE with code 1, and position 9 is ETC with code 0. Reordering the
     * constants moves cells but keeps their codes.
     */
    public enum ReportReason {

        OBSCENE(R.string.nc2_report_reason_nasty, 1),
        PLASTER(R.string.nc2_report_reason_repeated_writing, 6),
        SWEARWORD(R.string.nc2_report_reason_swear, 2),
        PRIVACY(R.string.nc2_report_reason_privacy, 7),
        AD(R.string.nc2_report_reason_commercial, 3),
        COPYRIGHT(R.string.nc2_report_reason_copyright, 8),
        CASH_TRANSACTIONS(R.string.nc2_report_reason_cash_transactions,4),
        SLANDER(R.string.nc2_report_reason_calumny,9),
        ILLEGAL_PROGRAM(R.string.nc2_report_reason_illegal,5),
        ETC(R.string.nc2_report_reason_etc, 0)
        ;

        /**
         * String resource id used as the cell label.
         */
        int name;

        /**
         * Reason code, sent as a string when reporting.
         */
        int val;

        ReportReason(int name, int val) {
            this.name = name;
            this.val = val;
        }
    }

    private int checkedReportType = -1;

    public BReportView(@NonNull BCommunityView parents) {
        super(parents);
    }

    public BReportView(@NonNull BCommunityView parents, @NonNull Uri data) {
        super(parents, data);
    }

    /**
     * The navigation bar shows only a title, Cancel and Done.
     */
    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(
            NavigationAttribute.Cancel,
            NavigationAttribute.Done,
            NavigationAttribute.Title
        ));
    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        // Empty set, so no floating buttons appear on this screen.
        return new HashSet<>(Arrays.asList(new BCommunityView.FloatingButton[0]));
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.nc2_report_title);
    }

    @Override
    public int layout() {
        return R.layout.board_report;
    }

    /**
     * Holds one reason cell and its four border views, which the adapter toggles so that
     * neighbouring cells never both draw a shared edge.
     */
    private static class ReportReasonViewHolder extends BViewHolder {

        View boardReportReasonBorderTop;
        View boardReportReasonBorderBottom;
        View boardReportReasonBorderLeft;
        View boardReportReasonBorderRight;
        CheckedTextView boardReportReason;

        public ReportReasonViewHolder(@NonNull View itemView) {
            super(itemView);

            boardReportReasonBorderTop = itemView.findViewById(R.id.boardReportReasonBorderTop);
            boardReportReasonBorderBottom = itemView.findViewById(R.id.boardReportReasonBorderBottom);
            boardReportReasonBorderLeft = itemView.findViewById(R.id.boardReportReasonBorderLeft);
            boardReportReasonBorderRight = itemView.findViewById(R.id.boardReportReasonBorderRight);
            boardReportReason = (CheckedTextView) itemView.findViewById(R.id.boardReportReason);
        }
    }

    /**
     * Draws every ReportReason as a checkable cell and keeps the single selection itself.
     */
    private static class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonViewHolder> {

        /**
         * Index into ReportReason.values(); it is -1 until the user taps a cell.
         */
        private int selected = -1;

        @Override
        public int getItemCount() {
            return ReportReason.values().length;
        }

        @Override
        public void onBindViewHolder(@NonNull ReportReasonViewHolder holder, int position) {
            holder.boardReportReason.setText(ReportReason.values()[position].name);

            // Every cell draws its bottom and right edges. Top is drawn only in the first row and
            // left only in the first column, where no neighbour supplies them. With SPAN 4,
            // position 5 gets neither, because position 4 draws its right edge and position 1 its
            // bottom.
            if(position == 0) {
                // Position 0 would match both later tests, so it is handled first as the one cell
                // with all four edges.
                holder.boardReportReasonBorderTop.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderLeft.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderBottom.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderRight.setVisibility(View.VISIBLE);
            } else if(position % SPAN == 0) {
                // First column of a later row: positions 4 and 8 here.
                holder.boardReportReasonBorderTop.setVisibility(View.GONE);
                holder.boardReportReasonBorderLeft.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderBottom.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderRight.setVisibility(View.VISIBLE);
            } else if(position < SPAN) {
                // Rest of the top row: positions 1 to 3.
                holder.boardReportReasonBorderTop.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderLeft.setVisibility(View.GONE);
                holder.boardReportReasonBorderBottom.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderRight.setVisibility(View.VISIBLE);
            } else {
                // Every remaining cell borrows its top and left edges from its neighbours.
                holder.boardReportReasonBorderTop.setVisibility(View.GONE);
                holder.boardReportReasonBorderLeft.setVisibility(View.GONE);
                holder.boardReportReasonBorderBottom.setVisibility(View.VISIBLE);
                holder.boardReportReasonBorderRight.setVisibility(View.VISIBLE);
            }

            // Checked state and style are reapplied on every bind because RecyclerView reuses
            // holders; without the else branch, a recycled cell could keep the selected look.
            holder.boardReportReason.setChecked(position==selected);

            if(position == selected) {
                holder.boardReportReason.setTag("[{\"BTBackground\":\"shapeContentsTouch\"},{\"BTText\":\"textNormalBtn\"}]");
                holder.boardReportReason.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.boardReportReason.setTag("[{\"BTBackground\":\"shapeContentsTouch\"},{\"BTText\":\"textUtilInfo\"}]");
                holder.boardReportReason.setTypeface(Typeface.DEFAULT);
            }

            // Called after setTag, so the view already carries the tag for its current state.
            IUTheme.apply(holder.boardReportReason);

            // Each tap rebinds only the old selection and the new one; tapping position 2 after 6
            // rebinds 6 as unselected and 2 as selected.
            holder.boardReportReason.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // refresh the previously selected item so it loses its highlight
                    if(selected > -1) {
                        notifyItemChanged(selected);
                    }
                    selected = position;
                    notifyItemChanged(position);
                }
            });
        }

        @NonNull
        @Override
        public ReportReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ReportReasonViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.board_report_reason_item, parent, false)
            );
        }
    }

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        // Only serviceAlias is kept in a field, for onClickDone; boardAlias is used only for the
        // fetch below.
        serviceAlias = IUri.getParam(uri, IUri.Param.serviceAlias);
        String boardAlias = IUri.getBoardAlias(uri);
        articleId = IUri.getArticleId(uri);
        commentId = IUri.getCommentId(uri);

        boardReportReasonRecyclerView = (RecyclerView) findViewById(R.id.boardReportReasonRecyclerView);

        // Ten reasons in SPAN columns fill rows of 4, 4 and 2.
        boardReportReasonRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN));

        boardReportReasonRecyclerView.setAdapter(adapter = new ReportReasonAdapter());

        boardReportTarget = (TextView) findViewById(R.id.boardReportTarget);
        boardReportRemainCount = (TextView) findViewById(R.id.boardReportRemainCount);

        // Relabels the navigation Done button with the confirm text.
        parents().getNavigationView().setDoneButtonText(getContext().getString(R.string.nc2_confirm));

        // Fills in the remaining count that onClickDone later parses.
        refreshRemainCount();

        Nc2NeApi.Builder builder = null;

        // A positive commentId fetches the comment and anything else fetches the article; either
        // way only the writer's display name is used.
        if(commentId > 0) {
            builder = new Nc2NeApi.Builder(Api.Comment);

            builder.addParams("service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias);
            builder.addParams("comment_id", commentId);

            builder.setCallBack(new NeNetworkCallBack<Nc2Comment>() {
                @Override
                public void onResult(NeNetworkResponse<Nc2Comment> response) {
                    // On failure the target text is left unchanged.
                    if(response.isSuccess()) {
                        boardReportTarget.setText(response.getResult().writer.getDisplayName());
                    }
                }
            });
        } else {
            builder = new Nc2NeApi.Builder(Api.Article);

            builder.addParams("service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias);
            builder.addParams("article_id", articleId);

            builder.setCallBack(new NeNetworkCallBack<Nc2Article>() {
                @Override
                public void onResult(NeNetworkResponse<Nc2Article> response) {
                    if(response.isSuccess()) {
                        boardReportTarget.setText(response.getResult().writer.getDisplayName());
                    }
                }
            });
        }

        // Added after both branches because each request takes the board alias.
        builder.addParams("board_alias", boardAlias);

        // Queued asynchronously, so the target text is set later by the callback.
        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    /**
     * Requests today's report info and shows the limit minus the count used; for example, a limit
     * of 10 with 3 used shows 7. Nothing changes on failure.
     */
    public void refreshRemainCount() {
        Nc2User.ReportInfo.todayReportedCount(new Nc2ApiCallback<Nc2User.ReportInfo>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2User.ReportInfo> response) {

                if(response.isSuccess()) {
                    boardReportRemainCount.setText(String.valueOf(response.result.reportLimit - response.result.reportCount));
                }
            }
        });
    }

    @Override
    public void onClickDone() {

        // With no reason chosen, the toast asks for one and nothing is sent.
        if(adapter.selected == -1) {
            Toast.makeText(getActivity(), R.string.nc2_required_report_reason, Toast.LENGTH_SHORT).show();
        } else {

            // Checked before the dialog is created, so a zero or negative count returns with no
            // dialog left to dismiss.
            if(Integer.parseInt(boardReportRemainCount.getText().toString()) <= 0) {
                Toast.makeText(getActivity(), R.string.nc2_exceed_report_count, Toast.LENGTH_SHORT).show();
                return;
            }

            final Dialog progressDialog = IUUtil.progressDialog(getActivity());

            // Maps the grid position to the server code; for example, position 2 is SWEARWORD and
            // sends "2".
            int reasonId = ReportReason.values()[adapter.selected].val;

            // The article is reported unless commentId is positive, matching onStart.
            if(commentId <= 0) {
                Nc2Article.report(serviceAlias, articleId, String.valueOf(reasonId), new Nc2ApiCallback<Integer>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Integer> response) {
                        if(response.isSuccess()) {
                            // A result of -1 means the user already reported it; both outcomes
                            // close the screen.
                            if(response.result == -1) {
                                Toast.makeText(getActivity(), R.string.nc2_already_reported, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.nc2_success_report, Toast.LENGTH_SHORT).show();
                            }
                            parents().onBackKeyPressed();
                        } else {
                            // On failure the screen stays open with its selection, so Done can be
                            // pressed again.
                            Toast.makeText(getActivity(), R.string.nc2_fail, Toast.LENGTH_SHORT).show();
                        }

                        // Dismissed after every reply, whether it succeeded or failed.
                        progressDialog.dismiss();
                    }
                });
            } else {
                // Handled the same way as the article branch, except the result is a Long that is
                // unboxed for the comparison with -1.
                Nc2Comment.report(serviceAlias, commentId, String.valueOf(reasonId), new Nc2ApiCallback<Long>() {
                    @Override
                    public void onResult(Nc2ApiResponse<Long> response) {
                        if(response.isSuccess()) {
                            if(response.result == -1) {
                                Toast.makeText(getActivity(), R.string.nc2_already_reported, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), R.string.nc2_success_report, Toast.LENGTH_SHORT).show();
                            }
                            parents().onBackKeyPressed();
                        } else {
                            Toast.makeText(getActivity(), R.string.nc2_fail, Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
            }

        }
    }
}
