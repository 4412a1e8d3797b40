/*
 * Shows every available theme as a two-column grid of previews and lets the user pick one. onStart
 * builds the grid and an adapter that remembers the theme file name current at that moment; the
 * adapter asks IUTheme for the count and for each theme by position, styles each cell with it and
 * marks the remembered theme. Tapping a cell either reports the theme as already applied, or saves
 * the file name under "KEY_SAVED_THEME", switches IUTheme and broadcasts a ChangedTheme event; in
 * both cases it then goes back through the community view.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sybenex.sdk.community.board.event.Event;
import com.sybenex.sdk.community.board.event.SimpleEvent;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.IUPreference;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.theme.IUThemeHolder;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 *  테마 설정 뷰
 *  테마 값 저장시 전역 변수에 값 저장 및 shared-preference 에 저장
 */
public class BThemeSettingView extends BContentsView {

    RecyclerView boardThemeSettingRecyclerView;
    private ThemePreviewAdapter adapter;

    public BThemeSettingView(@NonNull BCommunityView activity) {
        super(activity);
    }

    @Override
    public int layout() {
        return R.layout.board_theme_setting;
    }

    @Override
    public String getTitle() {
        return getActivity().getString(R.string.nc2_theme_title);
    }

    @Override
    protected Set<NavigationAttribute> navigationAttributes() {
        return new HashSet<>(Arrays.asList(NavigationAttribute.Close, NavigationAttribute.Title));
    }

    @Override
    protected Set<BCommunityView.FloatingButton> floatingButtons() {
        return new HashSet<>();
    }

    /**
     * Number of grid columns; the adapter also uses it to tell first-row and last-row cells apart
     * when setting margins.
     */
    static final int SPAN_COUNT = 2;

    @Override
    protected void onStart(Uri uri) {
        super.onStart(uri);

        boardThemeSettingRecyclerView = (RecyclerView)findViewById(R.id.boardThemeSettingRecyclerView);
        boardThemeSettingRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        // The selected marker follows the theme that is current when the view starts, not any
        // later change.
        adapter = new ThemePreviewAdapter(IUTheme.getCurrentTheme().fileName);
        boardThemeSettingRecyclerView.setAdapter(adapter);
    }


    /**
     * 테마 프리뷰 뷰 홀더
     *
     * member variable : 2
     * member function : 1
     */
    private static class ThemePreviewHolder extends RecyclerView.ViewHolder {

        View boardThemeSettingPreviewSelected;
        BThemeSettingCheckedView boardThemeSettingPreviewCheckedView;

        public ThemePreviewHolder(View itemView) {
            super(itemView);

            boardThemeSettingPreviewSelected = itemView.findViewById(R.id.boardThemeSettingPreviewSelected);
            boardThemeSettingPreviewCheckedView = itemView.findViewById(R.id.boardThemeSettingPreviewCheckedView);
        }



    }

    /**
     * 테마 프리뷰 어댑터
     *
     * member variable : 3
     */
    private static class ThemePreviewAdapter extends RecyclerView.Adapter<ThemePreviewHolder> {

        String selectedTheme = null;
        int sideMargin;
        int gap;

        /**
         * 생성자 (Constructor)
         * @param selectedTheme 현재 선택된 테마 파일명
         */
        public ThemePreviewAdapter(String selectedTheme) {
            this.selectedTheme = selectedTheme;
        }

        @NonNull
        @Override
        public ThemePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Dimensions are read on the first view creation and cached; a value of 0 counts as
            // not loaded yet, so a zero-size resource is read again on every creation.
            if(sideMargin ==0){
                sideMargin = parent.getContext().getResources().getDimensionPixelOffset(R.dimen.boardThemeSettingPreviewItemSideMargin);
            }
            if(gap == 0){
                gap =  parent.getContext().getResources().getDimensionPixelOffset(R.dimen.boardThemeSettingPreviewItemGap);
            }

            return new ThemePreviewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.board_theme_setting_preview_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThemePreviewHolder holder, int position) {
            final IUThemeHolder theme = IUTheme.getTheme(position);

            // The whole cell is styled with the theme at this position, then the marker is
            // restyled through the one-argument apply and the check view takes the current theme's
            // color.
            IUTheme.apply(theme, holder.itemView);
            IUTheme.apply(holder.boardThemeSettingPreviewSelected);

            holder.boardThemeSettingPreviewCheckedView.applyTheme(IUTheme.getCurrentTheme());

            holder.boardThemeSettingPreviewSelected.setVisibility(theme.fileName.equals(selectedTheme) ? View.VISIBLE : View.GONE);

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)holder.itemView.getLayoutParams();

            // Outer edges get sideMargin and inner edges get gap: first-row cells (positions 0 and
            // 1) get sideMargin on top, all others gap.
            if(position < SPAN_COUNT){
                layoutParams.topMargin = sideMargin;
            } else {
                layoutParams.topMargin = gap;
            }

            // With 6 themes, getItemCount() - SPAN_COUNT - 1 is 3, so positions 0 to 3 get gap
            // below and positions 4 and 5 get sideMargin; the first test keeps the first row at
            // gap even when the count is 2 or less.
            if(position < SPAN_COUNT || position <= getItemCount() - SPAN_COUNT -1){
                layoutParams.bottomMargin = gap;
            } else {
                layoutParams.bottomMargin = sideMargin;
            }

            // Even positions form the left column, so they take sideMargin on the left and gap on
            // the right; odd positions mirror this.
            if(position %2 ==0){
                layoutParams.leftMargin = sideMargin;
                layoutParams.rightMargin = gap;
            } else {
                layoutParams.leftMargin = gap;
                layoutParams.rightMargin = sideMargin;
            }

            holder.itemView.setLayoutParams(layoutParams);

            // A new listener is set on each bind, replacing the one left from the previous
            // position this recycled view showed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comparison below uses the theme current at click time, not the adapter's
                    // selectedTheme.
                    Context context = holder.itemView.getContext();
                    // 현재 설정된 테마와 같은 테마 선택시
                    if(theme.fileName.equals(IUTheme.getCurrentTheme().fileName)) {
                        // 현재 앱에서 설정된 테마와 사용자가 선택한 테마명이 같은 경우 "이미 설정된 테마입니다" Toast 출력
                        // 이전 페이지 이동
                        IUUtil.showToast(context, R.string.nc2_already_applied_theme);
                        if(null != CommunityUI.communityView())
                            CommunityUI.communityView().onBackKeyPressed();

                    } else {
                        // KEY_SAVED_THEME 테마명 변경
                        // IUTheme setTheme 함수를 호출해 스타일 적용
                        // 테마변경 이벤트 전달
                        // 이전 페이지 이동
                        IUUtil.showToast(context, R.string.nc2_success_changed_theme);
                        // The file name is stored first, then applied, and the ChangedTheme event
                        // is sent only after IUTheme.setTheme, so the new theme is already current
                        // when the event goes out.
                        IUPreference.setString(context, "KEY_SAVED_THEME", theme.fileName);
                        IUTheme.setTheme(theme.fileName);
                        SimpleEvent.get().sendEvent(Event.EventBuilder.with(UIEvent.ChangedTheme).build());
                        if(null != CommunityUI.communityView())
                            CommunityUI.communityView().onBackKeyPressed();
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            return IUTheme.getThemeCount();
        }
    }



}
