/*
 * Base for the SDK's fragments. It inflates the layout a subclass names and offers a progress
 * spinner with show and dismiss helpers. It never rebuilds from saved state: onSaveInstanceState
 * marks the bundle, and a later onCreate that sees the mark finishes the host activity. Lifecycle
 * callbacks are logged, and the spinner is dismissed on destroy.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.sybenex.android.mop.internal.ProgressSpinnerDialog;
import com.sybenex.android.mop.utils.LogUtils;

/**
 * 상속하여 Fragment를 구현할 때 필요한 기본적인 조건을 구현 한 클래스입니다.
 */
public abstract class BaseNcFragment extends Fragment {

    private static final String KEY_IS_SAVED_INSTANCE_STATE = "is_saved_instance_state";

    private static final String TAG = BaseNcFragment.class.getSimpleName();

    protected View mRootView;

    protected ProgressSpinnerDialog mProgressSpinner;

    protected boolean isFinished = false;

    /**
     * 이 Fragment 에서 사용될 layout ResourceID
     */
    abstract protected int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.i(TAG, "onCreate!");

        // On the restore path the spinner is never created, so the showProgress and
        // dismissProgress helpers do nothing.
        if (savedInstanceState != null && savedInstanceState.getBoolean(KEY_IS_SAVED_INSTANCE_STATE)) {
            preventRestoreActivity();
            return;
        }

        mProgressSpinner = new ProgressSpinnerDialog(getActivity());
    }

    private void preventRestoreActivity() {
        onFinishActivityWhenRestoreState();
        finish();
    }

    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of zero or less returns no view and skips the onCreateView hook.
        if (getLayoutResId() > 0) {
            // Inflated without a parent, so the root element's layout parameters from the XML are
            // not applied against a container.
            mRootView = inflater.inflate(getLayoutResId(), null);
            onCreateView();
        }

        return mRootView;
    }

    protected void onCreateView() {

    }

    /**
     * Does nothing when the fragment is detached; otherwise it sets isFinished before finishing
     * the host activity.
     */
    protected void finish() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        isFinished = true;

        activity.finish();
    }

    @Override
    public void onStart() {
        super.onStart();

        LogUtils.i(TAG, "onStart : " + String.valueOf(getClass()));
    }

    @Override
    public void onStop() {
        super.onStop();

        LogUtils.i(TAG, "onStop");
    }

    @Override
    public void onResume() {
        super.onResume();

        LogUtils.i(TAG, "onResume");
    }

    @Override
    public void onPause() {
        super.onPause();

        LogUtils.i(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        LogUtils.i(TAG, "onDestroy");

        if (mProgressSpinner != null) {
            mProgressSpinner.dismiss();
        }
        mProgressSpinner = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks every saved bundle so that a recreated fragment finishes instead of restoring.
        outState.putBoolean(KEY_IS_SAVED_INSTANCE_STATE, true);
    }

    protected void onFinishActivityWhenRestoreState() {
    }

    protected boolean onBackPressed() {
        return false;
    }

    protected void showProgress() {
        showProgress(true);
    }

    /**
     * Defaults are dimmed and cancelable; both apply only when the spinner exists.
     */
    protected void showProgress(boolean dimBehind) {
        showProgress(dimBehind, true);
    }

    protected void showProgress(boolean dimBehind, boolean enableCancel) {
        if (mProgressSpinner != null) {
            mProgressSpinner.setDimBehind(dimBehind);
            mProgressSpinner.setCancelable(enableCancel);
            mProgressSpinner.show();
        }
    }

    protected void dismissProgress() {
        if (mProgressSpinner != null) {
            Activity activity = getActivity();
            // Skipped while the activity is finishing.
            if (activity != null && !activity.isFinishing()) {
                mProgressSpinner.dismiss();
            }
        }
    }

}
