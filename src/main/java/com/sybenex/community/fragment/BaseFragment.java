/*
 * Supplies the shared base for the app's fragments: on attach it keeps the host activity, and on
 * create it gathers the main-thread handler, the API and session singletons, the database helper
 * with its channel and message DAOs, and a Glide request manager for subclasses to use. Helpers
 * route restart, relaunch, state clearing and app actions through the CommunityApp application
 * object, and others show alerts, ask for permissions or open the system settings screen. An empty
 * page can be pushed onto the child back stack. Its retry button calls reloadData, one of several
 * empty hooks that subclasses fill in.
 */
package com.sybenex.community.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.j256.ormlite.dao.Dao;
import com.sybenex.community.CommunityApp;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.network.ApiClient;
import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.db.CommunityDatabase;
import com.sybenex.community.utils.CharacterCache;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.IntentLauncher;
import com.sybenex.community.utils.Logger;
import com.sybenex.community.utils.ViewInjector;

public class BaseFragment extends Fragment {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Handler bound to the main looper, so runnables posted through it run on the UI thread
     * whichever thread posts them.
     */
    protected Handler mainHandler;
    protected ApiClient appConfig;
    protected CommunitySession appStore;
    protected RequestManager glideManager;
    protected Activity activity;
    protected CommunityDatabase databaseHelper;
    protected Dao<Channel, Integer> channelDao;
    protected Dao<ChannelMessage, Integer> messageDao;
    /**
     * Set once onActivityCreated has run; subclasses such as ChannelPagerFragment check it before
     * touching views in refreshData.
     */
    protected boolean isActivityCreated;
    /**
     * Request code passed with every permission request made through requestAppPermissions.
     */
    protected final int permissionRequestCode = 100;

    /**
     * Retry path of the empty page: it marks the page as no longer shown, then asks the subclass
     * to load again through reloadData, which may in turn pop the empty page when data is now
     * there.
     */
    private void onEmptyPageDismissed(EmptyPageFragment emptyPageFragment) {
        emptyPageFragment.setShown(false);
        reloadData();
    }

    /** The host activity, under the name the Kotlin fragments read it by. */
    protected Activity getMAct() {
        return activity;
    }

    public void restartApp() {
        ((CommunityApp) activity.getApplication()).restart(activity);
    }

    /**
     * Relaunches through the application object with both flags false and no extra argument.
     */
    public void reloadApp() {
        ((CommunityApp) activity.getApplication()).relaunch(activity, false, false, null);
    }

    public void runAppAction(CommunityApp.AppAction appAction) {
        ((CommunityApp) activity.getApplication()).runAction(activity, appAction);
    }

    public void showAlert(String title, String content) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(R.string.I3, null)
                .show();
    }

    /**
     * Tries the details screen for this package first, and falls back to the general application
     * list if no activity handles that intent. The host activity is finished in both cases; an
     * exception thrown by the fallback leaves the method before finish is reached.
     */
    public void openAppSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
        }

        activity.finish();
    }

    /**
     * checkSelfPermission answers either PERMISSION_GRANTED or PERMISSION_DENIED, so comparing
     * against DENIED yields true exactly when the permission is granted.
     */
    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_DENIED;
    }

    /**
     * Inflates without attaching, since the fragment manager adds the returned view itself, then
     * fills the fields marked with ViewInject from that view; subclasses must call this before
     * using those fields.
     */
    public View inflateView(LayoutInflater inflater, ViewGroup container, @LayoutRes int layoutResId) {
        View root = inflater.inflate(layoutResId, container, false);
        ViewInjector.inject(this, root);

        return root;
    }

    public void clearAppState() {
        ((CommunityApp) activity.getApplication()).clearState();
    }

    /**
     * Each of these checks gives false for a null list as well as an empty one, so callers need
     * not guard against null themselves.
     */
    protected boolean hasCachedChannels() {
        return !(CharacterCache.getInstance().getSelectedCharacters() == null ||
                CharacterCache.getInstance().getSelectedCharacters().size() <= 0);
    }

    protected boolean hasCachedMessages(Context context) {
        return !(CharacterCache.getInstance().getCharacters() == null ||
                CharacterCache.getInstance().getCharacters().size() <= 0);
    }

    protected boolean hasChannelItems() {
        return !(GameChannelUtils.getNormalChannels() == null ||
                GameChannelUtils.getNormalChannels().size() <= 0);
    }

    protected boolean hasItems() {
        return !(GameChannelUtils.getSpecialChannels() == null ||
                GameChannelUtils.getSpecialChannels().size() <= 0);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        isActivityCreated = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity or this cast throws; onCreate relies on the field being set
        // here, because attach runs before create.
        activity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mainHandler = new Handler(Looper.getMainLooper());
        appConfig = ApiClient.getInstance();
        appStore = CommunitySession.getInstance();
        databaseHelper = CommunityDatabase.getInstance(activity);
        glideManager = Glide.with(this);

        // A failure to obtain either DAO is swallowed, leaving channelDao or messageDao null, so
        // subclasses must check them before use.
        try {
            channelDao = databaseHelper.getChannelDao();
            messageDao = databaseHelper.getChannelMessageDao();
        } catch (Exception ignored) {

        }
    }

    /**
     * Empty hooks for subclasses to override; the base does nothing in them.
     */
    public void onLoadStarted() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // Both handled items return true to mark the selection consumed; any other item goes to
        // the default handling.
        if (itemId == R.id.l0) {
            IntentLauncher.startCommunityNoticeListActivity(activity);
            return true;
        }

        if (itemId == R.id.G0) {
            IntentLauncher.startMultiCharacterSelect(activity);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    public void onSessionChanged() {
    }

    public void refreshData() {
    }

    /**
     * Default answer for subclasses that do not support reloading.
     */
    public boolean isReloadable() {
        return false;
    }

    public void reloadData() {
    }

    public Activity getHostActivity() {
        return activity;
    }

    public boolean isAppActive() {
        return ((CommunityApp) activity.getApplication()).isActive();
    }

    /**
     * The dialog cannot be cancelled, so its single button is the only way out. With requestable
     * false it opens the settings screen, which also finishes the host activity; otherwise it asks
     * for the given permissions again.
     */
    public void showPermissionDialog(final boolean requestable, final String... permissions) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.q6)
                .setMessage(R.string.Xl)
                .setCancelable(false)
                .setPositiveButton(R.string.dm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (!requestable) {
                            openAppSettings();
                        } else {
                            requestAppPermissions(permissions);
                        }
                    }
                })
                .show();
    }

    /**
     * Returns true when there was an entry to pop; popBackStack is asynchronous, so the pop has
     * only been scheduled when this returns.
     */
    public boolean popChildBackStack() {
        boolean result = false;

        if (getChildFragmentManager().getBackStackEntryCount() > 0) {
            result = true;

            getChildFragmentManager().popBackStack();

        }

        return result;
    }

    protected void requestAppPermissions(String... permissions) {
        ActivityCompat.requestPermissions(activity,
                permissions, permissionRequestCode);
    }

    /**
     * show or dismiss empty page fragment
     */
    protected void toggleEmptyView(boolean show) {
        // Skipped when the fragment is not added, since child transactions need an attached
        // fragment.
        if (!isAdded() || getChildFragmentManager() == null) {
            return;
        }

        // Each call with true adds a fresh EmptyPageFragment into the R.id.rr container under the
        // back stack name "empty"; commitAllowingStateLoss lets the add go through even after the
        // state was saved, where commit would throw.
        if (show) {
            EmptyPageFragment emptyPageFragment = new EmptyPageFragment();
            emptyPageFragment.setRetryListener(() -> onEmptyPageDismissed(emptyPageFragment));

            getChildFragmentManager().beginTransaction()
                    .addToBackStack("empty")
                    .add(R.id.rr, emptyPageFragment, "empty")
                    .commitAllowingStateLoss();
        } else {
            // Nothing to hide if the activity is gone or finishing, or the child back stack is
            // empty.
            if (activity == null ||
                    activity.isFinishing() ||
                    getChildFragmentManager().getBackStackEntryCount() <= 0) {
                return;
            }

            // The inclusive pop runs at once and removes the most recent "empty" entry together
            // with any entries above it. An IllegalStateException, such as one raised after the
            // state was saved, is only logged.
            try {
                getChildFragmentManager().popBackStackImmediate("empty", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (IllegalStateException e) {
                Logger.debugWithThrowable(TAG, "IllegalStateException ", e);
            }
        }
    }

    public void onPageShown() {
    }

    public void onPageHidden() {
    }
}
