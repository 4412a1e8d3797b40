/*
 * Hosts views in one shared, transparent, non-cancelable dialog that floats over the current
 * Activity. Static methods lazily create the single instance, add views to its root container or
 * popups straight onto its decor view, and show it. After a removal, closeCheck dismisses the
 * dialog and clears the instance once the root is empty and no popup remains. Touches go to the
 * topmost IUWindow child that claims them; otherwise the window drops focus and forwards the event
 * to the Activity of the first child.
 */
package com.sybenex.sdk.community.ui.iu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.common.Util;
import com.sybenex.sdk.community.utils.CLog;

public class IUWindowPanel extends Dialog {
    private static final String TAG = IUWindowPanel.class.getSimpleName();

    /**
     * Position values for attachView: FRONT appends above existing views, and BEHIND inserts under
     * them.
     */
    public static final int BEHIND = -1;
    public static final int FRONT  = 1;

    /**
     * The one live panel. createWindow sets it, and dismiss and closeCheck clear it.
     */
    private static IUWindowPanel pannel = null;

    /**
     * Own visibility flag behind isShowing. show, hide and dismiss update it, so a hidden panel
     * reports that it is not showing.
     */
    private boolean isVisibility = false;
    /**
     * Container from the iu_window layout that holds attached views; popups go on the decor view
     * instead.
     */
    private ViewGroup viewRoot;

    public static IUWindowPanel attachView(View view) {
        return attachView(view, FRONT);
    }

    /**
     * Nothing is attached when a view of exactly the same class is already in the root: the
     * existing panel is returned and the new view is not added. An unknown position adds nothing
     * but still shows the panel.
     */
    public static IUWindowPanel attachView(View view, int postion) {
        IUWindowPanel ux = createWindow(view.getContext());
        View targetView = ux.getView(view.getClass());
        if( targetView != null ) {return ux; }

        switch (postion) {
            case FRONT:
                ux.addViewFront(view);
                break;
            case BEHIND:
                ux.addViewBehind(view);
                break;
            default:
                break;
        }
        showInternal();
        return ux;
    }

    /**
     * Turns on hardware acceleration only when the app manifest declares the boolean meta-data
     * flag. A lookup failure is logged, and the window keeps its defaults.
     */
    private void checkForceHardwareAccelerated() {
        try {
            ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null && appInfo.metaData.getBoolean("com.sybenex.sdk.community.ui.hardwareAccelerated", false)) {
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            CLog.w(TAG, "Exception : ", e);
        }
    }

    /**
     * Closes the panel only when the root container is empty and hasPopup is false. Exceptions
     * raised here are caught and ignored.
     */
    private static void closeCheck() {
        try {
            if (get() != null) {
                boolean hasNonPopup = !get().hasPopup();
                int childCount = get().viewRoot.getChildCount();

                CLog.d("closeCheck hasNonPopup : " + hasNonPopup + " | childCount : " + childCount);
                if (hasNonPopup && childCount == 0) {
                    get().dismiss();
                    pannel = null;
                    CLog.x("IU Window Panel is closed now.");
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Popups are children of the decor view, so they are removed there rather than from the root
     * container. closeCheck may then close the whole panel.
     */
    public static void closePopup(View view) {
        try {
            IUWindowPanel panel = get();
            if (panel != null && panel.getPanelDecorView() != null) {
                panel.getPanelDecorView().removeView(view);
            }

            closeCheck();
        } catch (Exception e) {
        }
    }

    /**
     * Synchronized so that concurrent callers share one instance. The dialog is built with the
     * first caller's context, and contexts passed later are ignored.
     */
    public static synchronized IUWindowPanel createWindow(Context context) {
        if (get() != null) {
            return get();
        }
        CLog.x("IU Window Panel is ready now.");
        pannel = new IUWindowPanel(context);
        return pannel;
    }

    public static void detachView(View view) {
        if (get() != null) {
            get().removeView(view);
            closeCheck();
        }
    }

    public static IUWindowPanel get() {
        return pannel;
    }

    /**
     * Takes the Activity behind the panel from the first root child's context. Returns null when
     * the root is empty or that context is not an Activity.
     */
    private Activity getActivity() {
        if( viewRoot.getChildCount() > 0 && viewRoot.getChildAt(0).getContext() instanceof Activity) {
            return (Activity) viewRoot.getChildAt(0).getContext();
        }
        return null;
    }

    /**
     * The decor view's last child, which is the most recently added popup or system view.
     */
    private View getLatestPopupView() {
        return getPanelDecorView().getChildAt(getPanelDecorView().getChildCount() - 1);
    }

    /**
     * Counts decor children beyond the panel's own content. On API 29 and newer, when the last
     * child is a system bar background, those are discounted: 3 children minus 2 leaves 1, so
     * there is no popup, while 4 children minus 1 leaves 3, so there is one. On the other path,
     * any second decor child counts as a popup.
     */
    private boolean hasPopup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && (get().getLatestPopupView().getId() == android.R.id.navigationBarBackground
                || get().getLatestPopupView().getId() == android.R.id.statusBarBackground)) {
            CLog.d("Android over 10 hasPopup");
            int numPopups = getPanelDecorView().getChildCount() - (getPanelDecorView().getChildCount() == 3 ? 2 : 1);
            if (numPopups > 1) {
                return true;
            }
        } else {
            CLog.d("hasPopup");
            if (getPanelDecorView().getChildCount() > 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isVisibility() {
        if (IUWindowPanel.get() != null) {
            return IUWindowPanel.get().isShowing();
        }
        return false;
    }

    /**
     * Adds the view directly onto the decor view, above the root container, so hasPopup counts it
     * and a back press closes it first.
     */
    public static void openPopup(View view) {
        createWindow(view.getContext()).getPanelDecorView().addView(view);
        showInternal();
    }

    /**
     * Forwards a touch that no IUWindow claimed to the Activity of the first root child. On KitKat
     * and newer, a copy made by MotionEvent.obtain is injected into the Activity window and true
     * is returned whatever happens; below that, the original event goes to the Activity decor view
     * and its result is returned. Returns false when there is no such Activity.
     */
    private boolean passingTouch(MotionEvent ev) {
        if(viewRoot.getChildCount() > 0 && viewRoot.getChildAt(0).getContext() instanceof Activity) {
            Activity activity;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                final MotionEvent event = MotionEvent.obtain(ev);
                activity = (Activity) viewRoot.getChildAt(0).getContext();
                activity.getWindow().injectInputEvent(event);
                return true;
            } else {
                activity = (Activity) viewRoot.getChildAt(0).getContext();
                return activity.getWindow().getDecorView().dispatchTouchEvent(ev);
            }
        }
        return false;
    }

    /**
     * Unlike attachView, this never creates a panel and does nothing when none exists.
     */
    public static void setVisibility(boolean isVisible) {
        if (IUWindowPanel.get() != null) {
            if (isVisible) {
                IUWindowPanel.get().show();
            } else {
                IUWindowPanel.get().hide();
            }
        }
    }

    /**
     * Shows the dialog only if the flag says it is hidden, so repeated attaches do not call show
     * again; get() must already be set.
     */
    private static void showInternal() {
        if(!get().isShowing()) { get().show(); }
    }


    /**
     * Private, so instances come only from createWindow, which records them in the static field.
     */
    private IUWindowPanel(@NonNull Context context) {
        super(context, R.style.boardMain);
        init();
    }


    /**
     * Index 0 draws underneath earlier views and is the last one dispatchTouchEvent checks.
     */
    public void addViewBehind(View view) {
        if(viewRoot != null) {
            viewRoot.addView(view, 0);
        }
    }

    public void addViewFront(View view) {
        if(viewRoot != null) {
            viewRoot.addView(view);
        }
    }

    @Override
    public void dismiss() {
        // 1. exist subview ?
        for(int i = viewRoot.getChildCount() - 1; i >= 0; i--) {
            // Children are removed from the highest index down so the remaining indices stay
            // valid. The static instance is cleared before super.dismiss, so a later createWindow
            // builds a fresh dialog.
            View v = viewRoot.getChildAt(i);
            removeView(v);
        }
        isVisibility = false;
        pannel = null;
        CLog.x("IU Window Panel is closed now.");
        super.dismiss();
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Back is handled on ACTION_DOWN only. The newest popup is closed first; otherwise
        // IUWindow children from index 0 upward get onBackKeyPressed until one returns true.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // 1. exist subpanel ?
                if (hasPopup()) {
                    closePopup(getLatestPopupView());
                    return true;
                }

                // 2. Notify sub view is Back key pushed
                for (int i = 0; i < viewRoot.getChildCount(); i++) {
                    View v = viewRoot.getChildAt(i);
                    if (v instanceof IUWindow) {
                        if (((IUWindow) v).onBackKeyPressed()) {
                            return true;
                        }
                    }
                }
            }
        }

        // 1. Notify sub view is Key event dispatched
        for(int i = 0; i < viewRoot.getChildCount(); i++) {
            View v = viewRoot.getChildAt(i);
            if( v instanceof IUWindow) {
                if(v.dispatchKeyEvent(event)){ return true; }
            }
        }

        // Any key, back included, that no IUWindow child consumed is also sent to the underlying
        // Activity. Its result is not used, and the dialog's own handling still runs.
        Activity activity = getActivity();
        if( activity != null ) {
            activity.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // While a popup is open, touches follow normal dialog dispatch and never reach the
        // Activity.
        if (hasPopup()) {
            return super.dispatchTouchEvent(ev);
        }
        Window win = getWindow();
        int flags = win.getAttributes().flags;
        // Children are checked from the highest index, the topmost drawn, downward; the first
        // IUWindow that claims the point receives the event.
        for(int i = viewRoot.getChildCount() -1; i >= 0; i-- ) {
            if( viewRoot.getChildAt(i) instanceof IUWindow) {
                IUWindow target = (IUWindow)viewRoot.getChildAt(i);
                if( target.isConsumedTouchEvent(ev.getX(), ev.getY()) ) {

                    // If an earlier pass-through made the window non-focusable, focus and
                    // input-method interaction are restored before the claiming view gets the
                    // touch.
                    if ((flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) != 0) {
                        win.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    }
                    return ((View)target).dispatchTouchEvent(ev);
                }
            }
        }
        // 처리된 View가 없음!
        if ((flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) == 0) {
            // No view claimed the touch, so the window is marked not focusable and
            // alt-focusable-IM, letting it stop taking focus while the event goes to the Activity.
            // This step is skipped when the flags are already set.
            win.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            win.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        return passingTouch(ev);
    }

    public ViewGroup getPanelDecorView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    public View getRootView() {
        return viewRoot;
    }

    /**
     * Matches the exact runtime class with ==, so subclasses are not found. Returns null when
     * nothing matches or the root is missing.
     */
    public View getView(Class clazz) {
        if(viewRoot!= null) {
            for (int i = 0; i < viewRoot.getChildCount(); i++) {
                View v = viewRoot.getChildAt(i);
                if (v.getClass() == clazz) return v;
            }
        }
        return null;
    }

    @Override
    public void hide() {
        super.hide();
        isVisibility = false;

    }

    /**
     * setContentView must run before findViewById can find the root. The window is made
     * transparent and undimmed so the Activity stays visible, pans for the soft keyboard and
     * cannot be cancelled by the back key. Cutout mode is applied on show, on API 28 and newer.
     */
    protected void init() {
        setContentView(R.layout.iu_window);
        viewRoot = (ViewGroup) findViewById(R.id.iuWindowRoot);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        checkForceHardwareAccelerated();
        setCancelable(false);

        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ) {
                    Util.setCutOutMode(getWindow());
                }
            }
        });
    }

    /**
     * Reports the panel's own flag rather than the Dialog state, so it is false after hide.
     */
    @Override
    public boolean isShowing() {
        return isVisibility;
    }

    public void removeView(View view) {
        if(viewRoot != null) {
            viewRoot.removeView(view);
        }
    }


    @Override
    public void show() {
        super.show();
        isVisibility = true;
    }

}
