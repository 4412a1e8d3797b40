/*
 * Binds one home-screen row, which shows either an auto-scrolling banner pager or two side-by-side
 * preview cells. bind2Column clears both columns, then fills the left one from the item and the
 * right one from its pair, choosing a cell class by HomeType. bindBanner fetches the banner list
 * asynchronously, filters it by platform and build age, and passes it to setBanners. setBanners
 * builds the ViewPager on first use, installs an adapter and page indicator, and sizes the layout.
 * scrollViewPager moves one page per call unless isPausedAutoScroll is set; dragging and the
 * banner popup both set and clear that flag.
 */
package com.sybenex.sdk.community.ui.board.ui.home;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.ui.BHomeBannerPopupView;
import com.sybenex.sdk.community.ui.board.ui.adapter.BViewHolder;
import com.sybenex.sdk.community.ui.iu.common.IURoundFrameLayout;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.utils.CLog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BHomeRowHolder extends BViewHolder {
    // banner 영역
    private ViewPager boardHomeItemBannerViewPage;    // 배너 페이지
    /**
     * Set while the user drags or the pager settles, and while the banner popup is open;
     * scrollViewPager does nothing while it is true.
     */
    private boolean isPausedAutoScroll = false;    // scroll 정지
    /**
     * Must be a FrameLayout, because setBanners casts it to insert the pager; in banner mode its
     * height is derived from the content width.
     */
    private View boardHomeItemBannerViewPageLayout;

    // banner 에 indicator
    private View boardHomeItemBannerIndicator;
    private TextView boardHomeItemBannerIndicatorCurrentPage;
    private TextView boardHomeItemBannerIndicatorTotalPage;


    // 2컬럼 bind 영역
    private LinearLayout boardHomeItem2Column;
    private IURoundFrameLayout boardHomeItem2ColumnLeft, boardHomeItem2ColumnRight;


    /**
     * Looks up every view except the pager, which stays null until setBanners first creates it.
     */
    public BHomeRowHolder(View itemView) {
        super(itemView);

        boardHomeItemBannerViewPageLayout = itemView.findViewById(R.id.boardHomeItemBannerViewPageLayout);

        boardHomeItem2Column = itemView.findViewById(R.id.boardHomeItem2Column);
        boardHomeItem2ColumnLeft = itemView.findViewById(R.id.boardHomeItem2ColumnLeft);
        boardHomeItem2ColumnRight = itemView.findViewById(R.id.boardHomeItem2ColumnRight);


        boardHomeItemBannerIndicatorTotalPage = itemView.findViewById(R.id.boardHomeItemBannerIndicatorTotalPage);
        boardHomeItemBannerIndicatorCurrentPage = itemView.findViewById(R.id.boardHomeItemBannerIndicatorCurrentPage);
        boardHomeItemBannerIndicator = itemView.findViewById(R.id.boardHomeItemBannerIndicator);

    }

    // 중복 처리를 위한 function
    private void checkType(BHome item, boolean isRight) {
        // Unknown type strings come back as LIST from HomeType.of, and BANNER matches no case
        // here, so a banner item adds nothing to the column.
        HomeType type = HomeType.of(item.type);

        switch (type) {
            case LIST:
            case LIST_THUMBNAIL:
            case IMAGE1:
            case IMAGE2:
            {
                preview(type, item, isRight);
                break;
            }

            case PROFILE:
            case PROFILE_CALENDAR:
            {
                profile(item, isRight);
                break;
            }

            default:
                break;
        }
    }

    // 왼쪽 오른쪽에 따른 ViewGroup 또는 View
    private ViewGroup column(boolean isRight) {
        return isRight ? boardHomeItem2ColumnRight : boardHomeItem2ColumnLeft;
    }

    /**
     * Article cells are inflated against the target column, added to it, and only then told to
     * load their content; bind2Column must have emptied the column first.
     */
    private void preview(HomeType type, BHome item, boolean isRight) {
        BHomeArticleTypes types = null;

        switch (type) {
            case LIST:
                types = new BHomeListType(column(isRight), item);
                break;
            case LIST_THUMBNAIL:
                types = new BHomeListThumbnailType(column(isRight), item);
                break;
            case IMAGE1:
                types = new BHomeImage1Type(column(isRight), item);
                break;
            case IMAGE2:
                types = new BHomeImage2Type(column(isRight), item);
                break;
        }

        column(isRight).addView(types.view);
        types.load();
    }

    /**
     * Profile cells are added without a load call, unlike the article cells in preview.
     */
    private void profile(BHome item, boolean isRight) {
        BHomeTypes types = new BHomeProfileType(column(isRight), item);
        column(isRight).addView(types.view);
    }

    private void setBanners(final List<BHomeBanner> banners) {
        // Before Lollipop the virtual page count is 100 laps of the list, otherwise
        // Integer.MAX_VALUE; getCount uses it only for three or more banners.
        final int INFINITE_SCROLL = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? banners.size() * 100 : Integer.MAX_VALUE;

        // The pager is built once per holder and inserted at index 0, so it is drawn beneath the
        // frame's other children such as the indicator; later binds reuse it with a new adapter.
        if (boardHomeItemBannerViewPage == null) {
            boardHomeItemBannerViewPage = new ViewPager(itemView.getContext());
            ((FrameLayout) boardHomeItemBannerViewPageLayout).addView(boardHomeItemBannerViewPage, 0);
        }

        this.boardHomeItemBannerViewPage.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // One or two banners give no wraparound and the count is the list size; three or
                // more give the virtual count, which getItem folds back onto the list.
                return banners.size() > 2 ? INFINITE_SCROLL : banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public BHomeBanner getItem(int position) {
                // Maps a virtual position to a banner, e.g. position 1073741825 with 4 banners
                // gives index 1.
                return banners.get(position % banners.size());
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(R.layout.board_home_banner, container,
                        false);
                container.addView(view);

                ImageView image = (ImageView) view.findViewById(R.id.boardHomeBannerImage);

                final ProgressBar progress = (ProgressBar) view.findViewById(R.id.boardHomeBannerProgress);
                // The spinner shows until Glide reports either outcome; both listener methods
                // return false, so Glide still puts the image or error into the target.
                progress.setVisibility(View.VISIBLE);

                Glide.with(container.getContext()).load(getItem(position).imageUrl)
                        .apply(RequestOptions.centerCropTransform()).addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        progress.setVisibility(View.GONE);
                        return false;
                    }
                }).into(image);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IUri.execute(getItem(position).link);
                    }
                });

                // The page view itself is the key object, which is why isViewFromObject compares
                // by identity.
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });

        // Three or more banners start near the middle of the virtual range, rounded down to a
        // multiple of the list size so banner 0 shows first; e.g. 4 banners with Integer.MAX_VALUE
        // give 1073741823, minus 3, so 1073741820.
        long timePosition = 0;
        if (banners.size() > 2) {
            timePosition = INFINITE_SCROLL / 2;
            timePosition -= timePosition % banners.size();
        }
        this.boardHomeItemBannerViewPage.setCurrentItem((int) timePosition, false);
        // Drops listeners from an earlier bind of the reused pager so stale banner lists stop
        // updating the indicator; since this runs after setCurrentItem, the starting page is not
        // reported to the new listener.
        this.boardHomeItemBannerViewPage.clearOnPageChangeListeners();
        this.boardHomeItemBannerViewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (banners == null || banners.size() <= 0)
                    return;
                // The indicator is 1-based within the real list, e.g. position 1073741822 with 4
                // banners shows 3 and / 4.
                int currentPosition = (position % banners.size());
                boardHomeItemBannerIndicatorCurrentPage.setText(String.format("%s", currentPosition + 1));
                boardHomeItemBannerIndicatorTotalPage.setText(String.format("/ %s", banners.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Auto scroll pauses during touch and settling and resumes once idle; the smooth
                // scroll started by scrollViewPager also passes through settling.
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        isPausedAutoScroll = true;
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                        isPausedAutoScroll = false;
                        break;
                }
            }
        });

        int width = CommunityUI.communityView().getCurrentContents().getWidth();
        ViewGroup.LayoutParams param = boardHomeItemBannerViewPageLayout.getLayoutParams();
        // The banner height keeps a 204:480 ratio to the current content width, e.g. 1080 px wide
        // gives 459 px.
        param.height = (width * 204 / 480);
        boardHomeItemBannerViewPageLayout.setLayoutParams(param);

        // Fills the indicator once after 100 ms, because the starting page was set before the page
        // listener existed.
        this.boardHomeItemBannerViewPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (banners == null || banners.size() <= 0)
                    return;
                int currentPosition = (boardHomeItemBannerViewPage.getCurrentItem() % banners.size());
                boardHomeItemBannerIndicatorCurrentPage.setText(String.format("%s", currentPosition + 1));
                boardHomeItemBannerIndicatorTotalPage.setText(String.format("/ %s", banners.size()));
            }
        }, 100);

        boardHomeItemBannerIndicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popup positions index the real list directly, unlike the pager's virtual
                // positions; auto scroll stays paused until a banner is picked or the popup
                // closes.
                BHomeBannerPopupView popup = new BHomeBannerPopupView(v.getContext(), banners);
                popup.setOnSelectedBanner(new BHomeBannerPopupView.OnSelectedBanner() {
                    @Override
                    public void onSelectedBanner(int position) {
                        isPausedAutoScroll = false;
                        IUri.execute(banners.get(position).link);
                    }
                });
                popup.setOnClosedPopup(new BHomeBannerPopupView.OnClosedPopup() {
                    @Override
                    public void onClosedPopup() {
                        isPausedAutoScroll = false;
                    }
                });
                isPausedAutoScroll = true;
                popup.open();
            }
        });
    }

    /*
     *   2컬럼의 데이터를 bind 한다.
     * */
    public void bind2Column(final BHome item) {

        ViewGroup.LayoutParams param;

        boardHomeItemBannerViewPageLayout.setVisibility(View.GONE);
        boardHomeItem2Column.setVisibility(View.VISIBLE);
        // The holder is reused across rows, so old cells are removed before new ones are added.
        boardHomeItem2ColumnLeft.removeAllViews();
        boardHomeItem2ColumnRight.removeAllViews();

        checkType(item, false);
        // A row without a pair leaves the right column empty.
        if (item.pair != null) {
            checkType(item.pair, true);
        }

        // Resets the banner layout's height to the two-column dimension; setBanners sets its own
        // width-based height when a banner row is bound.
        param = boardHomeItemBannerViewPageLayout.getLayoutParams();
        param.height = boardHomeItem2Column.getContext().getResources()
                .getDimensionPixelOffset(R.dimen.boardHome2ColumnHeight);
        boardHomeItemBannerViewPageLayout.setLayoutParams(param);
    }

    /*
     *   Banner 데이터를 bind 한다.
     * */
    public void bindBanner(final BHome item) {

        boardHomeItemBannerViewPageLayout.setVisibility(View.VISIBLE);
        boardHomeItem2Column.setVisibility(View.GONE);

        // With no alias the banner area is shown, but no request is made and the pager is left as
        // it was.
        if (TextUtils.isEmpty(item.alias)) {
            return;
        }

        // Requests the common bucket entry keyed by the alias and the locale-specific data path;
        // the result arrives in the callback.
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
        builder.addParams("bucket_key", String.format(Nc2Buckets.KEY, item.alias));
        builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));
        builder.setCallBack(new NeNetworkCallBack<Map>() {
            @Override
            public void onResult(NeNetworkResponse<Map> response) {
                // A failed response is ignored, leaving the banner area unchanged.
                if (response.isSuccess()) {
                    // The response's value field holds JSON as a string, so it is parsed a second
                    // time and its data array is read into banners; IDENTITY naming maps JSON keys
                    // to fields unchanged.
                    try {
                        // jsonValue 2차 파싱하기.
                        JSONObject jsonObject = new JSONObject(new JSONObject(response.getResponseText()).
                                getString("value"));
                        Type type = new TypeToken<List<BHomeBanner>>() {
                        }.getType();
                        List<BHomeBanner> homes = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(
                                jsonObject.getJSONArray("data").toString(), type
                        );
                        if (homes != null && homes.size() > 0) {
                            boolean innerIsOK = true;
                            // Iterates over a copy so banners can be removed from homes mid-loop
                            // without a ConcurrentModificationException.
                            List<BHomeBanner> deepCopy = new ArrayList<>(homes);
                            for (BHomeBanner bHomeBanner : deepCopy) {
                                // Banners with both age and store are kept only if store lists the
                                // upper-cased platform and age is ALL or equals BUILD_AGE ignoring
                                // case; an empty BUILD_AGE drops every non-ALL banner.
                                if (!TextUtils.isEmpty(bHomeBanner.age) && bHomeBanner.store != null) {
                                    if (!Arrays.asList(bHomeBanner.store).contains(RuntimeEnvironment.PLATFORM.toUpperCase())) {
                                        homes.remove(bHomeBanner);
                                    } else {
                                        if (!bHomeBanner.age.equalsIgnoreCase("ALL")) {
                                            if (TextUtils.isEmpty(RuntimeEnvironment.BUILD_AGE)) {
                                                homes.remove(bHomeBanner);
                                                continue;
                                            }
                                            if (!bHomeBanner.age.equalsIgnoreCase(RuntimeEnvironment.BUILD_AGE)) {
                                                homes.remove(bHomeBanner);
                                                continue;
                                            }
                                        }
                                    }
                                } else {
                                    // The first banner lacking age or store ends filtering: homes
                                    // is shown with its earlier removals plus every unchecked
                                    // banner, and innerIsOK prevents the second setBanners call.
                                    setBanners(homes);
                                    innerIsOK = false;
                                    break;
                                }
                            }
                            // If filtering removed every banner, setBanners is not called.
                            if (innerIsOK && homes.size() > 0) {
                                setBanners(homes);
                            }
                        }

                    } catch (Exception e) {
                        // Any parse or filter error is logged and no banners are set.
                        CLog.e(e);
                    }

                }
            }
        });
        // Runs the request asynchronously, so bindBanner returns before any banners are set.
        Ne.Companion.postWorkAsync(builder.toWork());
    }

    /*
     *   Banner 의 scroll 영역
     * */
    public void scrollViewPager() {
        // Skipped while paused or before any banner list has installed an adapter.
        if (isPausedAutoScroll == true
                || boardHomeItemBannerViewPage == null
                || boardHomeItemBannerViewPage.getAdapter() == null) {
            return;
        }
        int currentPosition = boardHomeItemBannerViewPage.getCurrentItem();
        // Moves one page and wraps to 0 after the last, e.g. with 2 banners page 1 goes to 0; with
        // the virtual count the wrap is practically never reached.
        currentPosition = currentPosition >= boardHomeItemBannerViewPage.getAdapter().getCount() - 1 ? 0 : currentPosition + 1;
        boardHomeItemBannerViewPage.setCurrentItem(currentPosition);
    }
}
