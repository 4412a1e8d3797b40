package com.sybenex.yeti.addon.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sybenex.android.mop.cligate.common.Utils;
import com.sybenex.android.mop.internal.ProgressSpinnerDialog;
import com.sybenex.yeti.addon.R;
import com.sybenex.yeti.addon.common.ErrorData2;
import com.sybenex.yeti.addon.devicemanage.YetiDialog;
import com.sybenex.yeti.addon.logging.Logger;
import com.sybenex.yeti.addon.state.AddonState;

import kotlin.Metadata;
import kotlin.jvm.JvmOverloads;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class YetiBaseActivity extends AppCompatActivity {


    private ProgressSpinnerDialog progressSpinnerDialog;

    private final Handler progressHandler = new Handler();
    
    private HashMap<Integer, View> viewCache;

    private final ArrayList<ActivityResultListener> activityResultListeners = new ArrayList<>();

    public static final Companion Companion = new Companion(null);

    private static final String TAG;

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"com/sybenex/yeti/addon/ui/activity/a$b",
            "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        String simpleName = YetiBaseActivity.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "YetiBaseActivity::class.java.simpleName");
        TAG = simpleName;
    }

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u001c\n\0\n\u0002\u0010\0\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\bf\u0018\u00002\u00020\u0001J)\u0010\b\u001a\u00020\u00072\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u00022\b\u0010\u0006\u001a\u0004\u0018\u00010\u0005H&\u00a2\u0006\u0004\b\b\u0010\t\u00a8\u0006\n", d2 = {"com/sybenex/yeti/addon/ui/activity/a$a",
            "", "", "requestCode", "resultCode", "Landroid/content/Intent;", "data", "Lj/j2;", "onActivityResult",
            "(IILandroid/content/Intent;)V", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }

    private final List<View> collectViews(View view) {
        ArrayList<View> views = new ArrayList<>();
        if (view instanceof ViewGroup) {
            views.addAll(collectChildViews((ViewGroup) view));
        }
        return views;
    }

    private final List<View> collectChildViews(ViewGroup viewGroup) {
        ArrayList<View> views = new ArrayList<>();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            views.add(view);
            if (view instanceof ViewGroup) {
                views.addAll(collectChildViews((ViewGroup) view));
            }
        }
        return views;
    }
    
    private final void checkLoginState(Context context) {
    	YetiDialog.INSTANCE.showAbnormalShutdownDialog(context);
    }

    @JvmOverloads
    public final void showProgress(@Nullable Boolean dimmed, @Nullable Boolean cancelable) {
        Logger.debug(YetiBaseActivity.TAG, "=== showProgress ===");
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        ProgressSpinnerDialog dialog = getProgressSpinnerDialog(YetiBaseActivity.this);
                        if (dialog != null) {
                            Boolean b1 = dimmed;
                            Intrinsics.checkNotNull(b1);
                            dialog.setDimBehind(b1.booleanValue());
                        }
                        Dialog dialog1 = getProgressSpinnerDialog(YetiBaseActivity.this);
                        if (dialog1 != null) {
                            Boolean b1 = cancelable;
                            Intrinsics.checkNotNull(b1);
                            dialog1.setCancelable(b1.booleanValue());
                        }
                        ProgressSpinnerDialog dialog2 = getProgressSpinnerDialog(YetiBaseActivity.this);
                        if (dialog2 != null) {
                            dialog2.show();
                        }
                    }
                }, 5L);
            }
        });
    }
    
    public final void showToast(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Logger.debug(YetiBaseActivity.TAG, "toast call. message : " + message);
    }
    
    public final void showDebugToast(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Logger.debug(YetiBaseActivity.TAG, "toast call. message : " + message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityResultListener activityResultListener : this.activityResultListeners) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        String tag = YetiBaseActivity.TAG;
        Logger.info(tag, "=== onCreate ===");
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        AddonState.Companion.register(this);
        ProgressSpinnerDialog dialog = new ProgressSpinnerDialog(this);
        progressSpinnerDialog = dialog;
        if (dialog != null) {
            dialog.setProgressDrawable(R.drawable.progress_spinner);
        }
        
        if (!Utils.isOnline(this)) {
            Logger.error(tag, "NetworkChangeReceiver onReceive. isOnline : Online Conectivity Failure!");
            showErrorToast("네트워크 연결 실패");
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info(YetiBaseActivity.TAG, "=== onDestroy ===");
        super.onDestroy();
        if (progressSpinnerDialog != null) {
            progressSpinnerDialog.dismiss();
        }
        progressSpinnerDialog = null;
    }

    @Override
    protected void onPause() {
        Logger.info(YetiBaseActivity.TAG, "=== onPause ===");
        super.onPause();
    }

    @Override
    protected void onResume() {
        Logger.info(YetiBaseActivity.TAG, "=== onResume ===");
        super.onResume();
        if (!AddonState.Companion.isActive()) {
            checkLoginState(this);
        }
    }

    @Override
    protected void onSaveInstanceState(@NotNull Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        Logger.info(YetiBaseActivity.TAG, "=== onSaveInstanceState ===");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Logger.info(YetiBaseActivity.TAG, "=== onStart ===");
        super.onStart();
        if (!AddonState.Companion.isActive()) {
            checkLoginState(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info(YetiBaseActivity.TAG, "=== onStop ===");
        hideProgress();
    }






    public final void addActivityResultListener(@NotNull ActivityResultListener activityResultListener) {
        Intrinsics.checkNotNullParameter(activityResultListener, "listener");
        this.activityResultListeners.add(activityResultListener);
    }

    protected final void reportError(@NotNull String tag, int domain, @NotNull ErrorData2 error) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(error, "error");
        Logger.error(tag, "[Domain:" + domain + "][Code:" + error.getCode() + "]");
        if (error.getException() != null) {
            Logger.error(tag, error.getException().toString());
        }
        YetiDialog.showErrorDialog$default(YetiDialog.INSTANCE, this, domain, error, null, 8, null);
    }




    public final void hideProgress() {
        Logger.debug(YetiBaseActivity.TAG, "=== hideProgress ===");
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                progressHandler.removeCallbacksAndMessages(null);
                Dialog dialog = YetiBaseActivity.getProgressSpinnerDialog(YetiBaseActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }



    public final void setContentViewWithListener(int layoutResID, @NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        super.setContentView(layoutResID);
        View container = findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(container, "findViewById(R.id.container)");
        Iterator it = collectViews(container).iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (!(view.getId() == View.NO_ID) && !(view instanceof ListView)) {
                view.setOnClickListener(onClickListener);
            }
        }
    }



    public final void showErrorToast(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        Logger.debug(YetiBaseActivity.TAG, "toast call. message : " + message);
    }

    // Bits of mask select which arguments fall back to their default (FALSE).
    public static void showProgress$default(YetiBaseActivity activity, Boolean dimmed, Boolean cancelable, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showProgress");
        }
        activity.showProgress((mask & 1) != 0 ? Boolean.FALSE : dimmed, (mask & 2) != 0 ? Boolean.FALSE : cancelable);
    }

    @JvmOverloads
    public final void showProgressDefault() {
        showProgress$default(this, null, null, 3, null);
    }

    @JvmOverloads
    public final void showProgressDimmed(@Nullable Boolean dimmed) {
        showProgress$default(this, dimmed, null, 2, null);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap<Integer, View> hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
        
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
    
    public static final ProgressSpinnerDialog getProgressSpinnerDialog(YetiBaseActivity activity) {
        return activity.progressSpinnerDialog;
    }

    public static final void setProgressSpinnerDialog(YetiBaseActivity activity, ProgressSpinnerDialog progressSpinnerDialog) {
        activity.progressSpinnerDialog = progressSpinnerDialog;
    }
}
