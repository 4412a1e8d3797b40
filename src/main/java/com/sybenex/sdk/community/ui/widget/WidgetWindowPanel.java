package com.sybenex.sdk.community.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.iu.IUWindow;
import com.sybenex.sdk.community.utils.CLog;

/**
 * IUWindow가 동작하기 위해 기본적으로 필요한 Root Panel.
 * Dialog 에서 뷰를 감싸는 역할을 수행한다.
 * show / hide / openPopup / closePopup / onBackKeyPressed / onWindowFocusChanged
 * 위 기능들이 동작할 수 있도록 Dialog 의 이벤트를 IUWindow에 대리 전달한다.
 */
public class WidgetWindowPanel extends Dialog {

    /**
     * The single shared panel, or null when none is open. createWindow sets it, and both
     * closeCheck and dismiss clear it so the next createWindow builds a fresh panel.
     */
    private static WidgetWindowPanel pannel;
    private ViewGroup viewRoot;

    public static final int FRONT = 1;
    public static final int BEHIND = -1;

    /**
     * The constructor is private, so every panel comes from createWindow. init runs here, so
     * viewRoot is set before any view is added.
     */
    private WidgetWindowPanel(@NonNull Context context) {
        super(context, R.style.boardMain);
        init();
    }

    /**
     * 패널에 담긴 같은 클래스의 뷰의 visibility.
     *
     * @param v - 찾을 뷰. 같은 클래스의 뷰를 찾는다.
     * @return 찾은 뷰의 visibility. 패널이나 뷰가 없으면 View.GONE.
     */
    @Deprecated()
    public static int getVisibility(View v) {
        if (WidgetWindowPanel.get() != null) {
            View viewTarget = WidgetWindowPanel.get().getView(v.getClass());
            if (viewTarget != null) {
                return viewTarget.getVisibility();
            }
        }
        return View.GONE;
    }

    /**
     * 윈도우 패널이 화면에 보이는지 여부 확인.
     *
     * @return true : 화면에 그려져있음 / false : 화면에 안 그려져 있음.
     */
    public static boolean isVisibility() {
        if (WidgetWindowPanel.get() != null) {
            try {
                return get().getWindow().getDecorView().getVisibility() == View.VISIBLE;
            } catch (NullPointerException e) {
                return false;
            }
        }
        return false;
    }

    /**
     * 해당 팝업을 호출한다. 생성한 IUWindow 팝업을 매개변수로 전달.
     *
     * @param v - 담을 팝업 뷰.
     * @return 윈도우 패널.
     */
    public static WidgetWindowPanel attachView(View v) {
        // If a panel already exists it is reused, so the context of the view that created it stays
        // in effect.
        WidgetWindowPanel panel = createWindow(v.getContext());
        // Views match on exact class, not instanceof, so a subclass counts as a different view.
        if (panel.getView(v.getClass()) != null) {
            // 같은 클래스의 뷰가 이미 있으면 추가하지 않는다.
            return panel;
        }
        // Index 0 is the bottom of the drawing order, so a newly attached view sits beneath the
        // ones already shown.
        panel.addViewBehind(v);
        showInternal();
        return panel;
    }

    /**
     * 해당 팝업을 제거한다.
     *
     * @param v - 제거할 팝업 뷰.
     */
    public static void detachView(View v) {
        if (WidgetWindowPanel.get() != null) {
            WidgetWindowPanel.get().removeView(v);
            // The panel is dismissed only once viewRoot and the popup layer are both empty.
            closeCheck();
        }
    }

    /**
     * 해당 팝업 visibility를 변경한다.
     *
     * @param v          - 변경될 뷰. 같은 클래스의 뷰를 찾는다.
     * @param visibility - 변경할 visibility 상태
     */
    @Deprecated()
    public static void setVisibility(View v, int visibility) {
        if (WidgetWindowPanel.get() != null) {
            View viewTarget = WidgetWindowPanel.get().getView(v.getClass());
            if (viewTarget != null) {
                viewTarget.setVisibility(visibility);
            }
        }
    }

    /**
     * 윈도우 패널을 보이거나 숨긴다.
     *
     * @param visibility - true : show, false : hide
     */
    public static void setVisibility(boolean visibility) {
        if (WidgetWindowPanel.get() != null) {
            if (visibility) {
                WidgetWindowPanel.get().show();
            } else {
                WidgetWindowPanel.get().hide();
            }
        }
    }

    /**
     * RootPanel 생성. 이미 있으면 기존 패널을 반환한다.
     */
    public static synchronized WidgetWindowPanel createWindow(Context context) {
        // The method is synchronized, but get() is not, so a reader on another thread may still
        // see the old value.
        if (WidgetWindowPanel.get() != null) {
            return WidgetWindowPanel.get();
        }
        CLog.x("IU Window Panel is ready now.");
        pannel = new WidgetWindowPanel(context);
        return pannel;
    }

    /**
     * RootPanel 이 보이지 않으면 보여준다.
     */
    private static void showInternal() {
        // This assumes a panel already exists. Every caller runs createWindow first.
        if (!WidgetWindowPanel.get().isShowing()) {
            WidgetWindowPanel.get().show();
        }
    }

    public static WidgetWindowPanel get() {
        return WidgetWindowPanel.pannel;
    }

    public static void closePopup(View v) {
        try {
            // Popups are added straight to the decor view beside the dialog content, not to
            // viewRoot.
            if (get() != null && get().getPanelDecorView() != null) {
                get().getPanelDecorView().removeView(v);
            }

            // Exceptions here, including those from closeCheck, are dropped without logging.
            closeCheck();
        } catch (Exception e) {
        }
    }

    public static void openPopup(View v) {
        WidgetWindowPanel panel = WidgetWindowPanel.createWindow(v.getContext());
        // Adding a popup gives the decor view more than one child, which makes hasPopup true.
        panel.getPanelDecorView().addView(v);
        showInternal();
    }

    private static void closeCheck() {
        try {
            if (WidgetWindowPanel.get() != null &&
                    !get().hasPopup() &&
                    WidgetWindowPanel.get().viewRoot.getChildCount() == 0) {
                WidgetWindowPanel.get().dismiss();
                WidgetWindowPanel.pannel = null;
                CLog.x("IU Window Panel is closed now.");
            }
        } catch (Exception e) {
        }
    }

    private ViewGroup getPanelDecorView() {
        return (ViewGroup) getWindow().getDecorView();
    }

    /**
     * 패널 레이아웃과 윈도우 속성을 설정한다.
     */
    protected void init() {

        setContentView(R.layout.iu_window);
        viewRoot = findViewById(R.id.iuWindowRoot);
        // A transparent background with no dimming keeps the app beneath visible around the
        // panel's views.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The dialog is not cancelable, so the back key never dismisses it directly.
        // dispatchKeyEvent routes back presses instead.
        setCancelable(false);
    }

    /**
     * Panel 노출 시, 풀스크린 모드이면 포커스를 받지 않는 상태로 시스템 UI 플래그를 적용한 뒤 보여준다.
     */
    @Override
    public void show() {

        // The window is made non-focusable while it appears, so showing it does not take focus
        // away from the full-screen flags applied first. Focus is restored right after
        // super.show().
        if (RuntimeEnvironment.isFullScreen()) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            );
            updateSystemUiVisibility();
        }
        super.show();
        if (RuntimeEnvironment.isFullScreen()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Panel 종료 시, 담긴 뷰를 모두 제거한다.
     */
    @Override
    public void dismiss() {
        // Children are removed from the last index down, so each removal leaves the indices still
        // to visit unchanged.
        for (int i = viewRoot.getChildCount() - 1; i >= 0; i--) {
            removeView(viewRoot.getChildAt(i));
        }
        pannel = null;
        CLog.x("IU Window Panel is closed now.");
        super.dismiss();
    }

    public View getView(Class cls) {
        if (viewRoot != null) {
            for (int i = 0; i < viewRoot.getChildCount(); i++) {
                // The bottom-most child of exactly this class wins.
                if (viewRoot.getChildAt(i).getClass() == cls) {
                    return viewRoot.getChildAt(i);
                }
            }
        }
        return null;
    }

    public void addViewFront(View v) {
        if (viewRoot != null) {
            viewRoot.addView(v);
        }
    }

    public void addViewBehind(View v) {
        if (viewRoot != null) {
            viewRoot.addView(v, 0);
        }
    }

    public View getRootView() {
        return viewRoot;
    }

    public void removeView(View v) {
        if (viewRoot != null) {
            viewRoot.removeView(v);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are reapplied on every focus change while the app is in full-screen mode.
        if (RuntimeEnvironment.isFullScreen()) {
            updateSystemUiVisibility();
        }
    }

    /**
     * 터치 관련 로직 처리 메소드.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 그려진 팝업 있으면 해당 팝업이 입력 처리.
        if (hasPopup()) {
            // While a popup is open, touches go through normal dialog dispatch and skip the
            // per-view routing below.
            return super.dispatchTouchEvent(ev);
        }

        // 위에 있는 뷰부터, 터치를 소비하는 항목에 한해 Touch 를 전달한다.
        for (int i = viewRoot.getChildCount() - 1; i >= 0; i--) {
            // The loop walks from the top child down. Only the first IUWindow that claims the
            // coordinates gets the event.
            if (viewRoot.getChildAt(i) instanceof IUWindow) {
                IUWindow utilView = (IUWindow) viewRoot.getChildAt(i);
                if (utilView.isConsumedTouchEvent(ev.getX(), ev.getY())) {
                    return ((View) utilView).dispatchTouchEvent(ev);
                }
            }
        }

        // 패널 내에서 처리한 것이 아니면 Activity 에 전달
        return passingTouch(ev);
    }

    /**
     * 키 관련 로직 처리 메소드.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

        // Back 키 처리. 그려진 Popup 부터 시작해서 찾아보고
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_DOWN)) {

            // 팝업 그려진거 있으면 팝업 닫는걸로 처리
            if (hasPopup()) {
                // The last decor child is the most recently opened popup, so each back press
                // closes one popup.
                closePopup(getLatestPopupView());
                return true;
            }
            else {
                // Index 0 is the most recently attached view, so it is asked first whether it
                // handles back.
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

        // 처리되지 않았다면 IUWindow 에 키 이벤트 전달
        for (int i = 0; i < viewRoot.getChildCount(); i++) {
            // All key events not yet handled land here, including back key up and an unclaimed
            // back key down.
            View v = viewRoot.getChildAt(i);
            if (v instanceof IUWindow) {
                if (v.dispatchKeyEvent(event)) {
                    return true;
                }
            }
        }

        // 앱 Activity 에도 키 이벤트 전달
        Activity activity = getActivity();
        if ( activity != null) {
            // The Activity's result is ignored, and the event still continues to the dialog below.
            activity.dispatchKeyEvent(event);
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * When there is no Activity, it returns false so the touch is left unhandled.
     */
    private boolean passingTouch(MotionEvent ev) {
        Activity activity = getActivity();

        // Activity 에 Touch 이벤트를 전달
        if ( activity != null ) {

            // API 19 이상은 이벤트 복사본을 Activity 윈도우에 주입하고, 그 이하는 DecorView 에 직접 전달
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
                MotionEvent newEvent = MotionEvent.obtain(ev);
                // On API 19 and above a copy is injected into the Activity window. True is
                // returned without knowing whether the Activity used it.
                activity.getWindow().injectInputEvent(newEvent);
            }
            else {
                return activity.getWindow().getDecorView().dispatchTouchEvent(ev);
            }
            return true;
        }

        return false;
    }

    /**
     * The Activity is found only through the context of child 0. With an empty viewRoot this
     * returns null, and keys and touches stay in the dialog.
     */
    private Activity getActivity() {
        // 첫 번째 자식 뷰의 Context 가 Activity 이면 해당 Activity 반환
        if(viewRoot.getChildCount() > 0 && viewRoot.getChildAt(0).getContext() instanceof Activity){
            return (Activity) viewRoot.getChildAt(0).getContext();
        }
        return null;
    }

    private View getLatestPopupView() {
        // Call this only after hasPopup is true. Otherwise it returns the dialog content itself.
        return getPanelDecorView().getChildAt(getPanelDecorView().getChildCount() - 1);
    }

    private boolean hasPopup() {
        // The decor view's first child is the dialog content, so any further child is a popup.
        return (getPanelDecorView().getChildCount() > 1);
    }

    /**
     * 시스템 바를 숨기는 immersive 풀스크린 플래그를 적용한다.
     */
    private void updateSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
