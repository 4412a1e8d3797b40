/*
 * Shows the special channels as pages of a ViewPager, sorted by the game order kept in
 * preferences, with a row of dot indicators and a background and cover image behind the pages.
 * Whenever a page is selected, by swiping or by a reload, selectItem picks the image pair for that
 * page's game type and animates a horizontal shift of the background, so it pans as the user moves
 * through the pages. Data is loaded when the view is created, again on each RefreshEvent received
 * on the main thread while the view exists, and through the refreshData and reloadData hooks.
 * Permission and activity results are forwarded to the child fragment of the current page.
 */
package com.sybenex.community.fragment;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.sybenex.community.R;
import com.sybenex.community.activity.GameOrderUtilsKt;
import com.sybenex.community.adapter.GroupPagerAdapter2;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.callback.RefreshEvent;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.sort.ChannelOrderComparator;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.glide.ImageLoader;
import com.sybenex.sdk.community.board.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChannelPagerFragment extends BaseFragment {
    private static final String TAG = ChannelPagerFragment.class.getSimpleName();

    private Activity hostActivity;

    @ViewInject(id = R.id.Pi) private ImageView backgroundImage;
    @ViewInject(id = R.id.Qi) private ImageView coverImage;

    @ViewInject(id = com.sybenex.nctpurple.R.id.pager) private ViewPager viewPager;
    @ViewInject(id = R.id.pp) private LinearLayout indicatorLayout;
    @ViewInject(id = com.sybenex.nctpurple.R.id.contents_layout) private View contentsLayout;

    /**
     * Index of the selected page, kept in step by onPageSelected and used to find which child
     * fragment receives forwarded results.
     */
    private int currentPage;
    private GroupPagerAdapter2 pagerAdapter;

    private View actionView;

    /**
     * Translation applied to the background image, rebuilt on each frame of the scroll animation.
     */
    private Matrix imageMatrix = new Matrix();

    /**
     * Current horizontal offset of the background in pixels, and the starting point of the next
     * scroll animation.
     */
    private float translateX = 0f;
    private AnimatorSet animatorSet;
    private ValueAnimator scrollAnimator;

    /**
     * Background shift per page. The value -1 means not yet computed, and reloads reset it so the
     * next image load computes it again from the new page count.
     */
    private float pageWidth = -1f;

    /**
     * Spreads a quarter of the background's overflow beyond the screen across the pages. For a
     * 2000 px wide background on a 1080 px screen with 4 pages: (2000 - 1080) / 4 / 4 = 57.5 px
     * per page. With no adapter or at most two pages the divisor is 3, and a background narrower
     * than the screen gives 0, so it does not move.
     */
    private float computePageWidth(Drawable bg) {
        float screenWidth = DeviceUtils.getScreenWidth(hostActivity);
        float computedPageWidth;

        float divisor = 3f;

        if (pagerAdapter != null && pagerAdapter.getCount() > 2) {
            divisor = pagerAdapter.getCount();
        }

        computedPageWidth = ((bg.getIntrinsicWidth() - screenWidth) / divisor) / 4f;

        return (computedPageWidth > 0f ? computedPageWidth : 0f);
    }

    /**
     * Game code of the page whose images are loaded. It is emptied on reloads and on view
     * destruction so the next selectItem loads the images again, even for the same game.
     */
    private String currentItemId = "";

    private void onActionClicked(View view) {
        IntentLauncher.startMultiCharacterSelect(hostActivity);
    }

    /**
     * Called on every frame of the scroll animation with the animated offset; the matrix
     * translates the background left by that amount.
     */
    private void applyScrollOffset(ValueAnimator valueAnimator) {
        if (imageMatrix != null) {
            translateX = (float) valueAnimator.getAnimatedValue();

            backgroundImage.setImageMatrix(imageMatrix);

            imageMatrix.reset();
            imageMatrix.postTranslate(-translateX, 0f);
        }
    }

    /**
     * Both images are loaded at the drawable's own pixel size, so Glide does not scale them down
     * to the view. The background also carries a fixed signature, which forms part of Glide's
     * cache key. A missing drawable leaves the options null.
     */
    private void loadBackgroundImages(final int bgRes, final int coverRes) {
        final Drawable front = ContextCompat.getDrawable(hostActivity, coverRes);
        final Drawable loadingBg = ContextCompat.getDrawable(hostActivity, bgRes);

        // Computed here, on the first load after a reset, so it uses the page count the adapter
        // has just been given.
        if (pageWidth < 0f) {
            pageWidth = computePageWidth(loadingBg);
        }

        ImageLoader.loadResourceWithTransition(glideManager, coverImage, coverRes,
                front != null ? new RequestOptions().override(front.getIntrinsicWidth(), front.getIntrinsicHeight()) : null,
                null, DrawableTransitionOptions.withCrossFade());

        ImageLoader.loadResourceWithTransition(glideManager, backgroundImage, bgRes,
                loadingBg != null ? new RequestOptions().override(loadingBg.getIntrinsicWidth(), loadingBg.getIntrinsicHeight()).signature(new ObjectKey("4.14.1")) : null,
                null, DrawableTransitionOptions.withCrossFade());
    }

    public static ChannelPagerFragment newInstance() {
        ChannelPagerFragment channelPagerFragment = new ChannelPagerFragment();

        return channelPagerFragment;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu item's action view holds a child that starts hidden and a clickable part that
        // opens the multi-character selection.
        inflater.inflate(R.menu.l, menu);

        final MenuItem addItem = menu.findItem(R.id.k0);

        View view = addItem.getActionView();

        if (view != null) {
            actionView = view.findViewById(R.id.Rh);

            actionView.setVisibility(View.GONE);
            view.findViewById(R.id.Mm).setOnClickListener(this::onActionClicked);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflateView(inflater, container, R.layout.l3);

        // inflateView has already filled viewPager and the other injected fields, so they can be
        // used from here on.
        pagerAdapter = new GroupPagerAdapter2(getChildFragmentManager());

        viewPager.setAdapter(pagerAdapter);
        // Initial limit; buildIndicator replaces it with the page count minus one once the pages
        // are known.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the indicator dots, and the background images and pan, for the
                // new page.
                currentPage = position;

                updateIndicator(position);
                selectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        currentItemId = "";

        // Pairs with the registration in onViewCreated, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefresh(RefreshEvent event) {
        reloadItems();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The child fragment for the current page is looked up by its channel key; nothing is
        // forwarded if the page index is out of range or no fragment is found.
        if (pagerAdapter != null && pagerAdapter.getGroups().size() > currentPage) {
            UserProfile userProfile = pagerAdapter.getGroups().get(currentPage);

            Fragment fragment = pagerAdapter.getFragments().get(GameChannelUtils.toChannelKey(userProfile));

            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        reloadItems();

        // Registered after the first load, so each RefreshEvent that follows re-runs reloadItems
        // on the main thread.
        EventBus.getDefault().register(this);
    }

    private void reloadItems() {
        // With no special channels the empty page is pushed and the content hidden. Otherwise the
        // list is sorted in place and given to the adapter before the first page is selected, then
        // the empty page is popped and the dots are rebuilt.
        if (!hasItems()) {
            toggleEmptyView(true);
            contentsLayout.setVisibility(View.GONE);
        } else {
            pageWidth = -1f;
            currentItemId = "";

            ArrayList<UserProfile> items = GameChannelUtils.getSpecialChannels();

            if (items != null && items.size() > 0) {
                Collections.sort(items, new ChannelOrderComparator(GameOrderUtilsKt.parseGameOrderList(AppPreferences.getGameOrder(hostActivity))));

                pagerAdapter.setGroups(items);

                selectItem(0);

                contentsLayout.setVisibility(View.VISIBLE);

                toggleEmptyView(false);

                buildIndicator(items.size());

                viewPager.setCurrentItem(0);
            }
        }
    }

    private void updateIndicator(int currentItem) {
        // Only the dot at the current index gets the selected drawable; all the others get the
        // unselected one.
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            ((ImageView) indicatorLayout.getChildAt(i))
                    .setImageResource(i == currentItem ? R.drawable.sn : R.drawable.rn);
        }
    }

    /**
     * itemId is a page index. The image lookup runs only when the page's game code differs from
     * the one already loaded, but the pan animation runs on every call, so moving between two
     * pages of the same game still shifts the background.
     */
    private void selectItem(int itemId) {
        if (pagerAdapter.getGroups() != null && pagerAdapter.getGroups().size() > itemId) {
            final UserProfile item = pagerAdapter.getGroups().get(itemId);

            if (item == null) {
                return;
            }

            if (!TextUtils.equals(currentItemId, item.getGameCode())) {
                currentItemId = item.getGameCode();

                // pick the background pair that matches the item's game
                GameChannelUtils.dispatchTypedChannel(item, new ChannelListener() {
                    @Override
                    public void onCharacterInfo2(CharacterInfo2 character) {
                        loadBackgroundImages(R.drawable.f2, R.drawable.Ph);
                    }

                    @Override
                    public void onCharacterDetail(CharacterDetail character) {
                        loadBackgroundImages(R.drawable.c2, R.drawable.Nh);
                    }

                    @Override
                    public void onClassKindData(ClassKindData data) {
                        loadBackgroundImages(R.drawable.g2, R.drawable.Sh);
                    }

                    @Override
                    public void onCharacterInfo(CharacterInfo character) {
                        loadBackgroundImages(R.drawable.a2, R.drawable.Lh);
                    }

                    @Override
                    public void onL2mCharacter(L2mCharacter character) {
                        loadBackgroundImages(R.drawable.e2, R.drawable.Oh);
                    }

                    @Override
                    public void onBns2ChannelInfo(Bns2ChannelInfo character) {
                        loadBackgroundImages(R.drawable.b2, R.drawable.Mh);
                    }
                });
            }

            animateScroll(itemId);
        }
    }

    private void buildIndicator(int size) {
        // Keeps every page alive beside the visible one; for a single page the value is 0, which
        // ViewPager raises to its minimum of 1.
        viewPager.setOffscreenPageLimit(size - 1);

        // Old dots are cleared first, so calling this again after a reload leaves exactly one dot
        // per page, with the first marked selected.
        indicatorLayout.removeAllViews();

        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    hostActivity.getResources().getDimensionPixelSize(R.dimen.l4),
                    hostActivity.getResources().getDimensionPixelSize(R.dimen.l4));

            // 6 dp converted to pixels for the current screen density.
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, hostActivity.getResources().getDisplayMetrics());

            ImageView indicator = new ImageView(hostActivity);
            indicator.setImageResource((i == 0 ? R.drawable.sn : R.drawable.rn));
            indicator.setLayoutParams(layoutParams);

            indicatorLayout.addView(indicator);
        }
    }

    /**
     * Starts from the current offset, so a new scroll continues from wherever the previous one
     * stopped. With pageWidth 57.5 and a target of page 2, the offset runs towards 115 px over two
     * seconds. Any set still running is cancelled first, so two animations do not compete over the
     * matrix.
     */
    private void animateScroll(int targetPageIndex) {
        scrollAnimator = ValueAnimator.ofFloat(translateX, pageWidth * targetPageIndex);
        scrollAnimator.removeAllUpdateListeners();
        scrollAnimator.addUpdateListener(animation -> applyScrollOffset(animation));
        scrollAnimator.setDuration(2000);

        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(scrollAnimator);
        animatorSet.start();
    }

    @Override
    public void refreshData() {
        // Skipped before onActivityCreated has run or while detached, since the views and the host
        // activity are not ready then.
        if (!isActivityCreated) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        ArrayList<UserProfile> sortedItems = GameChannelUtils.getSpecialChannels();

        if (pagerAdapter == null || sortedItems == null) {
            return;
        }

        // Unlike reloadItems, this neither shows nor hides the empty page, and it does nothing
        // when the list is null.
        pageWidth = -1f;
        currentItemId = "";

        Collections.sort(sortedItems, new ChannelOrderComparator(GameOrderUtilsKt.parseGameOrderList(AppPreferences.getGameOrder(hostActivity))));

        pagerAdapter.setGroups(sortedItems);

        buildIndicator(sortedItems.size());

        // setCurrentItem(0) may not report a page change when page 0 is already selected, so the
        // dots and the background are updated directly as well.
        viewPager.setCurrentItem(0);

        updateIndicator(0);
        selectItem(0);
    }

    @Override
    public void reloadData() {
        // Guards calls that arrive before onCreateView has built the adapter.
        if (pagerAdapter == null) {
            return;
        }

        reloadItems();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are passed on, to the child fragment of the current page, found
        // the same way as in onRequestPermissionsResult.
        if (resultCode == Activity.RESULT_OK) {
            if (pagerAdapter != null && pagerAdapter.getGroups().size() > currentPage) {
                UserProfile userProfile = pagerAdapter.getGroups().get(currentPage);

                Fragment fragment = pagerAdapter.getFragments()
                        .get(GameChannelUtils.toChannelKey(userProfile));

                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }
}
