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

@Metadata(bv = {1, 0, 3}, d1 = "\0~\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010 \n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u000b\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0010\u000e\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\b\u0016\u0018\0 \u00052\u00020\u0001:\u0002FGB\u0007\u00a2\u0006\u0004\bE\u0010\u0017J\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006J\u001d\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u00070\t2\u0006\u0010\b\u001a\u00020\u0007H\u0002\u00a2\u0006\u0004\b\n\u0010\u000bJ\u001d\u0010\u000e\u001a\b\u0012\u0004\u0012\u00020\u00070\t2\u0006\u0010\r\u001a\u00020\fH\u0002\u00a2\u0006\u0004\b\u000e\u0010\u000fJ\u0019\u0010\u0012\u001a\u00020\u00042\b\u0010\u0011\u001a\u0004\u0018\u00010\u0010H\u0014\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u0017\u0010\u0015\u001a\u00020\u00042\u0006\u0010\u0014\u001a\u00020\u0010H\u0014\u00a2\u0006\u0004\b\u0015\u0010\u0013J\u000f\u0010\u0016\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u000f\u0010\u0018\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0018\u0010\u0017J\u000f\u0010\u0019\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u0019\u0010\u0017J\u000f\u0010\u001a\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u001a\u0010\u0017J\u000f\u0010\u001b\u001a\u00020\u0004H\u0014\u00a2\u0006\u0004\b\u001b\u0010\u0017J\u001d\u0010 \u001a\u00020\u00042\u0006\u0010\u001d\u001a\u00020\u001c2\u0006\u0010\u001f\u001a\u00020\u001e\u00a2\u0006\u0004\b \u0010!J\r\u0010\"\u001a\u00020\u0004\u00a2\u0006\u0004\b\"\u0010\u0017J'\u0010&\u001a\u00020\u00042\n\b\u0002\u0010$\u001a\u0004\u0018\u00010#2\n\b\u0002\u0010%\u001a\u0004\u0018\u00010#H\u0007\u00a2\u0006\u0004\b&\u0010'J\u0015\u0010*\u001a\u00020\u00042\u0006\u0010)\u001a\u00020(\u00a2\u0006\u0004\b*\u0010+J\u0015\u0010,\u001a\u00020\u00042\u0006\u0010)\u001a\u00020(\u00a2\u0006\u0004\b,\u0010+J\u0015\u0010-\u001a\u00020\u00042\u0006\u0010)\u001a\u00020(\u00a2\u0006\u0004\b-\u0010+J'\u00102\u001a\u00020\u00042\u0006\u0010.\u001a\u00020(2\u0006\u0010/\u001a\u00020\u001c2\u0006\u00101\u001a\u000200H\u0004\u00a2\u0006\u0004\b2\u00103J\u0015\u00105\u001a\u00020\u00042\u0006\u0010\u001f\u001a\u000204\u00a2\u0006\u0004\b5\u00106J)\u0010;\u001a\u00020\u00042\u0006\u00107\u001a\u00020\u001c2\u0006\u00108\u001a\u00020\u001c2\b\u0010:\u001a\u0004\u0018\u000109H\u0014\u00a2\u0006\u0004\b;\u0010<R\u0018\u0010@\u001a\u0004\u0018\u00010=8\u0002@\u0002X\u0082\u000e\u00a2\u0006\u0006\n\u0004\b>\u0010?R&\u0010D\u001a\u0012\u0012\u0004\u0012\u0002040Aj\b\u0012\u0004\u0012\u000204`B8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\"\u0010C\u00a8\u0006H", d2 = {"Lcom/sybenex/yeti/addon/ui/activity/a;",
        "Landroidx/appcompat/app/AppCompatActivity;", "Landroid/content/Context;", "context", "Lj/j2;", "z",
        "(Landroid/content/Context;)V", "Landroid/view/View;", "view", "", "t", "(Landroid/view/View;)Ljava/util/List;",
        "Landroid/view/ViewGroup;", "viewGroup", "u", "(Landroid/view/ViewGroup;)Ljava/util/List;",
        "Landroid/os/Bundle;", "savedInstanceState", "onCreate", "(Landroid/os/Bundle;)V", "outState",
        "onSaveInstanceState", "onDestroy", "()V", "onResume", "onPause", "onStart", "onStop", "", "layoutResID",
        "Landroid/view/View$OnClickListener;", "listener", "y", "(ILandroid/view/View$OnClickListener;)V", "w", "",
        "dimmed", "cancelable", "C", "(Ljava/lang/Boolean;Ljava/lang/Boolean;)V", "", "message", "E",
        "(Ljava/lang/String;)V", "x", "F", "tag", "domain", "Lcom/sybenex/yeti/addon/common/f;", "error", "v",
        "(Ljava/lang/String;ILcom/sybenex/yeti/addon/common/f;)V", "Lcom/sybenex/yeti/addon/ui/activity/a$a;", "s",
        "(Lcom/sybenex/yeti/addon/ui/activity/a$a;)V", "requestCode", "resultCode", "Landroid/content/Intent;", "data",
        "onActivityResult", "(IILandroid/content/Intent;)V", "Lcom/sybenex/android/mop/internal/ProgressSpinnerDialog;",
        "p", "Lcom/sybenex/android/mop/internal/ProgressSpinnerDialog;", "progressSpinnerDialog",
        "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "Ljava/util/ArrayList;", "activityResultListeners",
        "<init>", "a", "b", "yeti_addon_release"}, k = 1, mv = {1, 4, 0})
public class YetiBaseActivity extends AppCompatActivity {


    private ProgressSpinnerDialog progressSpinnerDialog;
    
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
        ArrayList<View> arrayList = new ArrayList<>();
        if (view instanceof ViewGroup) {
            arrayList.addAll(collectChildViews((ViewGroup) view));
        }
        return arrayList;
    }

    private final List<View> collectChildViews(ViewGroup viewGroup) {
        ArrayList<View> arrayList = new ArrayList<>();
        int childCount = viewGroup.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View view = viewGroup.getChildAt(i2);
            arrayList.add(view);
            if (view instanceof ViewGroup) {
                arrayList.addAll(collectChildViews((ViewGroup) view));
            }
        }
        return arrayList;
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
                new Handler().postDelayed(new Runnable() {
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
        String str = YetiBaseActivity.TAG;
        Logger.info(str, "=== onCreate ===");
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
            Logger.error(str, "NetworkChangeReceiver onReceive. isOnline : Online Conectivity Failure!");
            showErrorToast("네트워크 연결 실패");
        }
    }

    @Override
    protected void onDestroy() {
        Logger.info(YetiBaseActivity.TAG, "=== onDestroy ===");
        super.onDestroy();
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

    protected final void reportError(@NotNull String str, int i2, @NotNull ErrorData2 errorData2) {
        Intrinsics.checkNotNullParameter(str, "tag");
        Intrinsics.checkNotNullParameter(errorData2, "error");
        Logger.error(str, "[Domain:" + i2 + "][Code:" + errorData2.getCode() + "]");
        if (errorData2.getException() != null) {
            Logger.error(str, errorData2.getException().toString());
        }
        YetiDialog.showErrorDialog$default(YetiDialog.INSTANCE, this, i2, errorData2, null, 8, null);
    }




    public final void hideProgress() {
        Logger.debug(YetiBaseActivity.TAG, "=== hideProgress ===");
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                Dialog dialog = YetiBaseActivity.getProgressSpinnerDialog(YetiBaseActivity.this);
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }



    public final void setContentViewWithListener(int i2, @NotNull View.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        super.setContentView(i2);
        View findViewById = findViewById(R.id.container);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.container)");
        Iterator it = collectViews(findViewById).iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (!(view.getId() == -1) && !(view instanceof ListView)) {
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
        
    public View _$_findCachedViewById(int i2) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(Integer.valueOf(i2));
        if (view == null) {
            view = findViewById(i2);
            this.viewCache.put(Integer.valueOf(i2), view);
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
