/*
 * Hosts one fragment chosen at launch. onCreate passes the intent to showContent, which loads the
 * class named in EXTRA_FRAGMENT_NAME and creates it only if it extends BaseNcFragment. It then
 * attaches the optional EXTRA_FRAGMENT_DATA bundle as arguments and adds the fragment over the
 * window content. The created instance is kept in mFragment so back presses can be offered to it
 * first. Activity and permission results go to the first fragment whose user-visible hint is set,
 * and finishing skips the exit animation.
 */
package com.sybenex.android.mop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sybenex.android.mop.utils.LogUtils;

import java.util.List;

public class NcActivity extends FragmentActivity {
    private static final String TAG = NcActivity.class.getSimpleName();
    public static final String EXTRA_FRAGMENT_NAME = "extra_fragment_name";
    public static final String EXTRA_FRAGMENT_DATA = "extra_fragment_data";

    /**
     * Set only by showContent, just before the fragment is added. It stays null if the extra is
     * empty or the class cannot be loaded, and then back presses go straight to the activity.
     */
    private Fragment mFragment;

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that the zero animation ids replace the exit transition and
        // no animation plays.
        overridePendingTransition(0, 0);
    }

    public Fragment getFragment() {
        return mFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results not already delivered to a fragment by super go only to the first fragment whose
        // user-visible hint is set. If there is none, the result stops here.
        Fragment f = getVisibleFragment();
        // Requests started from a fragment carry its index in the upper 16 bits. For example
        // 0x10005 shifts to 1 and is skipped here, while a plain code like 5 shifts to 0 and is
        // forwarded.
        if (f != null && (requestCode >> 16) == 0) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // A true return means the fragment consumed the press, so the activity neither pops nor
        // finishes.
        if (getFragment() instanceof BaseNcFragment && ((BaseNcFragment) getFragment()).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i(TAG, "onCreate");

        Intent intent = getIntent();
        if (intent != null) {
            showContent(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.i(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.i(TAG, "onPause");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment f = getVisibleFragment();
        if (f != null) {
            f.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i(TAG, "onResume");
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i(TAG, "onStart");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i(TAG, "onStop");

    }

    private void addFragment(@NonNull Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // Fragments are tagged by simple class name. After the activity is recreated, the restored
        // fragment is found here and the fresh instance from showContent is not added a second
        // time.
        Fragment current = fm.findFragmentByTag(fragment.getClass().getSimpleName());
        LogUtils.w(TAG, "addFragment : " + fm.getFragments() + " / current : " + current);

        if (current == null) {
            // No back-stack entry is recorded, so pressing back finishes the activity instead of
            // leaving an empty content view.
            fm.beginTransaction()
                    .add(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                    .disallowAddToBackStack()
                    .commit();
        }
    }

    private BaseNcFragment getVisibleFragment() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();

        for (Fragment fragment : list) {
            // Null entries are skipped. The first match is cast to BaseNcFragment, and null is
            // returned when no fragment is marked visible.
            if (fragment != null && fragment.getUserVisibleHint()) {
                return (BaseNcFragment) fragment;
            }
        }
        return null;
    }

    private void replaceFragment(@NonNull Fragment fragment, @Nullable String backStackName) {
        FragmentManager fm = getSupportFragmentManager();

        fm.beginTransaction()
                .replace(android.R.id.content, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(backStackName)
                .commit();
    }

    private void showContent(Intent intent) {
        final String fragmentName = intent.getStringExtra(EXTRA_FRAGMENT_NAME);
        if (TextUtils.isEmpty(fragmentName)) {
            return;
        }

        try {
            // Passing false loads the class without running its static initializers, so a class
            // that is not a BaseNcFragment is rejected before any of its code runs.
            Class<?> classObject = Class.forName(fragmentName, false, getClassLoader());
            if (!BaseNcFragment.class.isAssignableFrom(classObject)) {
                LogUtils.w(TAG, "Unsupported fragment class : " + fragmentName);
                return;
            }

            // newInstance needs an accessible no-argument constructor; otherwise one of the
            // exceptions caught below is logged and nothing is shown.
            Fragment fragment = (BaseNcFragment) classObject.newInstance();
            mFragment = fragment;
            Bundle bundle = intent.getBundleExtra(EXTRA_FRAGMENT_DATA);
            if (bundle != null) {
                fragment.setArguments(bundle);
            }

            addFragment(fragment);
        } catch (InstantiationException e) {
            LogUtils.e(TAG, "InstantiationException : ", e);
        } catch (IllegalAccessException e) {
            LogUtils.e(TAG, "IllegalAccessException : ", e);
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "ClassNotFoundException : ", e);
        }
    }
}
