/*
 * Shows a full-screen popup of swipeable images whose URLs, start page and single mode are read
 * from the CommunityImageViewerInstance singleton, which callers fill in before open(). The
 * constructor inflates the layout into rootView, and that view, not this FrameLayout, is what
 * IUWindowPanel opens and closes. ImageViewerAdapter downloads each URL to a file with Glide and
 * shows it as an animated GIF when Movie can decode its bytes, otherwise as a bitmap. Page changes
 * update a "current / total" title and the arrow alphas. The download button asks for storage
 * permissions and then copies the current page's cached file into the public Pictures folder.
 */
package com.sybenex.sdk.community.ui.board.ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Movie;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.community.view.MultiTouchViewPager;
import com.sybenex.sdk.community.ui.board.ui.uiutils.ChangeUI;
import com.sybenex.sdk.community.ui.iu.IUWindowPanel;
import com.sybenex.sdk.community.ui.iu.utils.IUIOUtil;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.permission.PermissionUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BImageViewerView extends FrameLayout {
    /**
     * Set by open() and cleared by close(), so only one viewer is kept open.
     */
    static BImageViewerView bImageViewerView;
    MultiTouchViewPager viewPager;
    ImageViewerAdapter adapter;
    /**
     * Inflated without being attached to this view; it is the view handed to IUWindowPanel.
     */
    View rootView;
    View back;
    View topbar;
    View download;
    View left;
    View right;
    View leftButton;
    View rightButton;
    TextView center;
    /**
     * While false, refreshNavigator leaves the arrows untouched.
     */
    boolean isShowingUI = true;

    public BImageViewerView(@NonNull Context context) {
        super(context);
        init();

    }

    private void close() {
        IUWindowPanel.closePopup(rootView);
        bImageViewerView = null;
    }

    /**
     * All viewer state is read from CommunityImageViewerInstance during construction, so it must
     * be set before this call.
     */
    public static void open(Context ctx) {
        if (bImageViewerView != null) {
            bImageViewerView.close();
        }
        bImageViewerView = new BImageViewerView(ctx);
        IUWindowPanel.openPopup(bImageViewerView.rootView);
    }

    /**
     * In single mode both arrows are hidden; otherwise an arrow is dimmed to half alpha at either
     * end. With 3 images, page 0 gives left 0.5 and right 1.0, and page 2 gives left 1.0 and right
     * 0.5.
     */
    private void refreshNavigator(int position) {
        if (!isShowingUI) {
            return;
        }
        if (CommunityImageViewerInstance.getInstance().singleMode) {
            left.setVisibility(GONE);
            right.setVisibility(GONE);
        } else {
            // previous
            if (position == 0) {
                left.setAlpha(0.5f);
            } else {
                left.setAlpha(1.0f);
            }
            // next
            if (position == adapter.getCount() - 1) {
                right.setAlpha(0.5f);
            } else {
                right.setAlpha(1.0f);
            }
        }
    }

    /**
     * The title is 1-based: position 1 of 3 URLs shows "2 / 3". In single mode the title is hidden
     * and the arrows are not refreshed.
     */
    private void refreshTitle(int position) {
        if (CommunityImageViewerInstance.getInstance().singleMode) {
            center.setVisibility(View.GONE);
        } else {
            if (CommunityImageViewerInstance.getInstance().imageUrls != null) {
                center.setText((position + 1) + " / " + CommunityImageViewerInstance.getInstance().imageUrls.size());
            }
            refreshNavigator(position);
        }
    }

    /**
     * Glide downloads the URL into its own cache file. A new thread then copies that file to
     * Pictures/images as "<game name>_<millis>.jpg", with "nc" used when the game name is empty,
     * and runs a media scan. Every failure path posts an error toast to the main thread. The
     * listener returns false, so Glide goes on with its normal handling.
     */
    private void saveImage(final String url) {
        if (TextUtils.isEmpty(url)) { // can not save
            return;
        }
        // Captured before the async work and used from the background thread and callbacks; it is
        // null when the context is not an Activity.
        final Activity activity = getActivity();
        Glide.with(getContext())
                .downloadOnly()
                .load(url).addListener(new RequestListener<File>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                if (!resource.exists()) {
                    if (!TextUtils.isEmpty(url)) {
                        IUUtil.showToast(getContext(), R.string.nc2_error_save_image);
                    }
                    return false;
                }
                // The copy and the media scan run off the calling thread, and toasts are posted
                // back to the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            File saveDirectory = new File(
                                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                    "images");
                            if (!saveDirectory.exists()) {
                                saveDirectory.mkdirs();
                            }

                            String gameName = RuntimeEnvironment.getGameName();
                            if (TextUtils.isEmpty(gameName)) {
                                gameName = "nc";
                            }

                            String file = String.format("%s_%d.jpg", gameName, System.currentTimeMillis());
                            final File dstFile = new File(saveDirectory, file);
                            try {
                                IUIOUtil.copy(activity, resource, dstFile);
                                // The scan callback is sent to the UI thread, where it stops if
                                // the activity is finishing, broadcasts a scan request for the new
                                // file and shows the success toast.
                                MediaScannerConnection.scanFile(activity, new String[]{dstFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activity.isFinishing()) {
                                                    return;
                                                }
                                                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(dstFile)));
                                                IUUtil.showToast(activity, R.string.nc2_success_save_image);
                                            }
                                        });
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                                CommunityBoard.getMainThreadHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        IUUtil.showToast(activity, R.string.nc2_error_save_image);
                                    }
                                });
                            }
                        } catch (final Throwable t) {
                            CommunityBoard.getMainThreadHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    IUUtil.showToast(activity, R.string.nc2_error_save_image);
                                }
                            }, 0);
                        }
                    }
                }).start();
                return false;
            }
        }).submit();
    }

    protected Activity getActivity() {
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        }
        return null;
    }

    protected void init() {
        // attachToRoot is false, so rootView has no parent until IUWindowPanel shows it, and
        // ChangeUI.resizeFit scales it first.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.board_view_image, this, false);
        ChangeUI.resizeFit(rootView);

        center = (TextView) rootView.findViewById(R.id.nc2_imageview_topbar_center);
        viewPager = (MultiTouchViewPager) rootView.findViewById(R.id.nc2_imageview_viewpager);
        back = rootView.findViewById(R.id.nc2_imageview_topbar_back);
        right = rootView.findViewById(R.id.nc2_imageview_right);
        left = rootView.findViewById(R.id.nc2_imageview_left);
        topbar = rootView.findViewById(R.id.nc2_imageview_topbar);
        download = rootView.findViewById(R.id.nc2_imageview_topbar_download);
        leftButton = rootView.findViewById(R.id.nc2_imageview_left_button);
        rightButton = rootView.findViewById(R.id.nc2_imageview_right_button);
        // Moves the pager one page back or forward; ViewPager keeps the index within 0 to count -
        // 1.
        leftButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });
        rightButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        download.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };

                // Both storage permissions are requested, and only when they are granted is the
                // URL of the pager's current page saved.
                PermissionUtils.checkRuntimePermissions(getActivity(), permissions, new PermissionUtils.OnRequestRuntimePermissionListener() {
                    @Override
                    public void onRequestRuntimePermissionResult(boolean granted) {
                        if (granted) {
                            saveImage(CommunityImageViewerInstance.getInstance().imageUrls.get(viewPager.getCurrentItem()));
                        }
                    }
                });
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                refreshTitle(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The first title uses the stored start position after 500 ms; later titles come from
        // onPageSelected.
        CommunityBoard.getMainThreadHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshTitle(CommunityImageViewerInstance.getInstance().position);
            }
        }, 500);

        // The adapter is set before setCurrentItem, so the start position is checked against a
        // real page count.
        viewPager.setAdapter(adapter = new ImageViewerAdapter());
        viewPager.setCurrentItem(CommunityImageViewerInstance.getInstance().position);


        // Single mode hides the download button and both arrows for the viewer's whole life.
        if (CommunityImageViewerInstance.getInstance().singleMode) {
            download.setVisibility(View.GONE);
            left.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        }

    }

    /**
     * A lazily created singleton shared by callers and every viewer. Its values stay in place
     * between opens until a setter replaces them.
     */
    public static class CommunityImageViewerInstance {
        private static CommunityImageViewerInstance instance;
        private List<String> imageUrls = new ArrayList<>();
        private int position;
        private boolean singleMode;

        public static CommunityImageViewerInstance getInstance() {
            if (instance == null) {
                instance = new CommunityImageViewerInstance();
            }
            return instance;
        }

        /**
         * Stores the caller's list as given; a null list makes getCount return 0 and refreshTitle
         * skip the title text.
         */
        public void setImageUrls(List<String> urls) {
            imageUrls = urls;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setSingleMode(boolean singleMode) {
            this.singleMode = singleMode;
        }
    }

    public class ImageViewerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A null URL list counts as zero pages.
            return (CommunityImageViewerInstance.getInstance().imageUrls == null) ? 0 : CommunityImageViewerInstance.getInstance().imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // The page key is the inflated view itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page downloads its URL, reads the whole file into memory and tries
            // Movie.decodeByteArray. A non-null Movie means the file is loaded as a GIF; otherwise
            // it is loaded as a bitmap. Both loads are posted to the ImageView so that into() runs
            // on the main thread.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.board_view_image_item, null);
            final ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
            String url = CommunityImageViewerInstance.getInstance().imageUrls.get(position);
            Glide.with(getContext()).downloadOnly().load(url).addListener(new RequestListener<File>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(final File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                    try {
                        FileInputStream fis = new FileInputStream(resource);
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buffer = new byte[1024];
                        int read;
                        while ((read = fis.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                        fis.close();
                        byte[] barray = out.toByteArray();
                        Movie movie = Movie.decodeByteArray(barray, 0, barray.length);
                        if (movie != null) {
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.
                                            with(getContext()).asGif()
                                            .load(resource)
                                            .into(imageView);
                                }
                            });
                        } else {
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.
                                            with(getContext()).asBitmap()
                                            .load(resource)
                                            .into(imageView);
                                }
                            });
                        }
                    } catch (IOException e) {
                        // On a read error the failure is only logged, and the page stays blank.
                        CLog.e(e);
                    }
                    return false;
                }
            })
                    .submit();
            // The view is added to the pager and returned as its key; destroyItem removes the same
            // view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
