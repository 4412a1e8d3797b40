/*
 * Shows a full-screen login picker that turns a list of provider names into tappable rows and
 * starts the matching sign-in flow when a row is tapped. newInstance packs the names and flags
 * into arguments, and onCreate maps them to DisplayProviderType constants, dropping unknown and
 * duplicate names and sorting them by constant order. onCreateDialog and onConfigurationChanged
 * build the view through getSettingView, which creates the rows, splits them between a plaync
 * column and a third-party grid, and sets margins by orientation and row counts. A tap goes
 * through onLoginEvent, which uses the shared ShowLoginStatus running flag to refuse a second
 * login until dismiss clears it and notifies the close listener.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.LoginItemView;
import com.sybenex.android.mop.internal.ProgressSpinnerDialog;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Keeps view references and row counts that getSettingView rewrites on each build, so after a
 * rotation they describe only the latest layout.
 */
public class NcLoginDialogFragment extends DialogFragment {
    private static final String TAG = NcLoginDialogFragment.class.getSimpleName();
    public static final String NC_DIALOG_FRAGMENT_KEY = "nc_dialog_fragment_key";
    private static final String BUNDLE_KEY_LOGIN_TYPES = "bundle_key_login_types";
    private static final String BUNDLE_KEY_CANCELABLE = "bundle_key_cancelable";
    /**
     * Carries the handle flag, which onCreate copies into the process-wide ShowLoginStatus rather
     * than into this fragment.
     */
    private static final String BUNDLE_KEY_HEANDLE_ABLE = "bundle_key_heandle_able";
    /**
     * Holds the MetaData that is passed unchanged to whichever login call a tapped row starts.
     */
    private static final String BUNDLE_KEY_META = "bundle_key_meta";

    private OnCloseListener onCloseListener;
    private LinearLayout mPlayncLayout;
    private GridLayout m3rdPartyLayout;
    /**
     * Provider constants to show, with duplicates removed and in declaration order; stays null
     * when the arguments or the name list are missing.
     */
    private List<DisplayProviderType> mDisplayList;
    /**
     * Controls only the close button; the back key dismisses the dialog whatever this value is.
     */
    private boolean mCancelable;
    /**
     * Set true only by the back key or the close button, so a dismiss from any other path leaves
     * it false for isCancelled.
     */
    private boolean mIsCancelled;
    private MetaData mMetaData;

    /**
     * Grid column counts: one column in portrait and in landscape with four or fewer rows, two
     * columns in landscape with more than four.
     */
    private final int ITEM_COLUMN_COUNT_FOR_PORT = 1;
    private final int ITEM_COLUMN_COUNT_FOR_LAND = 2;
    /**
     * These sizes are in dp and are multiplied by screen density before use; for example, a 50 dp
     * plaync row at density 3.0 becomes 150 px.
     */
    private final int ITEM_DEFAULT_MARGIN = 10;
    private final int ITEM_BOTTOM_MARGIN_FOR_PORT = 10;
    private final int ITEM_HEIGHT_PLAYNC = 50;
    private final int ITEM_HEIGHT_3RDPARTY = 40;
    /**
     * Set in onCreate when a requested name occurs within the text "plaync"; when true, guest
     * moves into the plaync column at 50 dp, and the "or" label can stay visible.
     */
    private boolean hasPlayncItem = false;

    private TextView mOrText;

    /**
     * Row counts per container, recomputed in getSettingView before any margins are set, because
     * both margin methods read them.
     */
    private int countPlayncGroup = 0;
    private int count3rdpartyGroup = 0;
    /**
     * Hold pixel counts, not dp: 10 times density, so density 2.0 gives 20 px.
     */
    private int mLeftSizeDp;
    private int mBottomSizeDp;

    /**
     * Process-wide login state shared by every instance of this dialog, so a login started from
     * one instance blocks taps in another until the flag is cleared.
     */
    public static class ShowLoginStatus {
        private static final String TAG = ShowLoginStatus.class.getSimpleName();
        private boolean isRunning = false;
        private boolean isHandle = false;
        /**
         * Double-checked locking; the volatile field makes a fully built instance visible to other
         * threads once it is assigned.
         */
        private static volatile ShowLoginStatus mInstance;
        /**
         * Spinner slot shared by the plaync and web flows; each new start overwrites it, and a
         * completion callback dismisses whichever spinner is stored here at that moment.
         */
        public static ProgressSpinnerDialog progressSpinner;

        private ShowLoginStatus() {
        }

        public static ShowLoginStatus getInstance() {
            if (null == mInstance) {
                synchronized (ShowLoginStatus.class) {
                    if (null == mInstance) {
                        mInstance = new ShowLoginStatus();
                    }
                }
            }
            return mInstance;
        }

        /**
         * There is no setter; the only write is in the outer class's onCreate.
         */
        public boolean isHandle() {
            LogUtils.d(TAG, "isHandle [isHandle=%b]", isHandle);
            return isHandle;
        }

        public boolean isRunning() {
            LogUtils.d(TAG, "isRunning [isRunning=%b]", isRunning);
            return isRunning;
        }

        public void setRunning(boolean isRunning) {
            LogUtils.d(TAG, "setRunning [isRunning=%b]", isRunning);
            setRunning(isRunning, null);
        }

        /**
         * runningMethod is only logged, never stored.
         */
        public void setRunning(boolean isRunning, String runningMethod) {
            LogUtils.d(TAG, "setRunning [isRunning=%b, runningMethod=%s]"
                    , isRunning, runningMethod);
            this.isRunning = isRunning;
        }
    }

    /**
     * Declaration order is also display order, because onCreate sorts by the enum's natural
     * ordering, which puts plaync first and guest last.
     */
    enum DisplayProviderType {
        plaync("plaync", "plaync", null),
        google("google", "Google", "ncmop_login_select_display_google"),
        facebook("facebook", "Facebook", "ncmop_login_select_display_facebook"),
        appleid("appleid", "Apple", "ncmop_login_select_display_apple"),
        twitter("twitter", "Twitter", "ncmop_login_select_display_twitter"),
        line("line", "Line", "ncmop_login_select_display_line"),
        gamania("gamania", "Gamania", "ncmop_login_select_display_gamania"),
        guest("guest", "Guest", "ncmop_login_select_display_guest")
        ;

        /**
         * providerName is the lower-case lookup key and is also passed to NcAuthProvider.get;
         * displayName is compared against row provider names; displayStringId names a string
         * resource and is null for plaync.
         */
        private String providerName;
        private String displayName;
        private String displayStringId;
        /**
         * Filled by the static block, which in an enum runs after every constant exists, so all
         * eight keys are present before any lookup.
         */
        private static Map<String, DisplayProviderType> valuesMap = new HashMap<>();

        static {
            for (DisplayProviderType displayType : DisplayProviderType.values()) {
                valuesMap.put(displayType.providerName, displayType);
            }
        }

        DisplayProviderType(String providerName, String displayName, String displayStringId) {
            this.providerName = providerName;
            this.displayName = displayName;
            this.displayStringId = displayStringId;
        }

        /**
         * Matching is exact and case-sensitive, so "Google" is not found while "google" is.
         */
        private static boolean contains(String provideType) {
            return valuesMap.containsKey(provideType);
        }

        /**
         * Returns null for an unknown name; onCreate calls contains first so that null never
         * enters the list.
         */
        private static DisplayProviderType providerOf(String providerType) {
            return valuesMap.get(providerType);
        }
    }

    /**
     * Called from this class's dismiss override after the dialog is closed.
     */
    interface OnCloseListener {
        void onClose();
    }

    /**
     * Copies the names into an ArrayList because Bundle stores string lists only in that type; a
     * null list throws NullPointerException at this point.
     */
    static NcLoginDialogFragment newInstance(List<String> loginItemTypes, boolean cancelable, boolean handle, MetaData metaData) {
        Bundle args = new Bundle();
        args.putStringArrayList(BUNDLE_KEY_LOGIN_TYPES, new ArrayList<>( loginItemTypes ));
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_HEANDLE_ABLE, handle);
        args.putSerializable(BUNDLE_KEY_META, metaData);

        NcLoginDialogFragment fragment = new NcLoginDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set here, before onCreateDialog builds the dialog, so that the
        // translucent no-title theme applies.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        mLeftSizeDp = Math.round(ITEM_DEFAULT_MARGIN * metrics.density);
        mBottomSizeDp = Math.round(ITEM_DEFAULT_MARGIN * metrics.density);

        if(getArguments() != null) {
            ArrayList<String> loginItemTypes = getArguments().getStringArrayList(BUNDLE_KEY_LOGIN_TYPES);
            boolean cancelable = getArguments().getBoolean(BUNDLE_KEY_CANCELABLE);
            boolean handle = getArguments().getBoolean(BUNDLE_KEY_HEANDLE_ABLE);
            MetaData metaData = (MetaData) getArguments().getSerializable(BUNDLE_KEY_META);

            // Without a name list the method returns early, leaving mDisplayList, mCancelable, the
            // handle flag and mMetaData at their defaults.
            if(loginItemTypes == null) {
                return;
            }

            mDisplayList = new ArrayList<>();
            for (String itemType : loginItemTypes) {
                // Names that are not keys of valuesMap are skipped silently.
                if(DisplayProviderType.contains(itemType)) {
                    mDisplayList.add(DisplayProviderType.providerOf(itemType));
                }

                // This is a substring test on "plaync", so it is true for "plaync" itself and also
                // for any shorter piece of that text.
                if(DisplayProviderType.plaync.displayName.contains(itemType)) {
                    hasPlayncItem = true;
                }
            }

            // Removes duplicates and then restores enum order; for example, ["guest", "google",
            // "google", "plaync"] becomes [plaync, google, guest].
            mDisplayList = new ArrayList<>(new HashSet<>(mDisplayList));
            Collections.sort(mDisplayList);

            LogUtils.d(TAG, "DisplayList : %s", mDisplayList);
            mCancelable = cancelable;
            // Writes into the shared singleton, so the value also affects every other instance of
            // this dialog.
            ShowLoginStatus.getInstance().isHandle = handle;
            mMetaData = metaData;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // set Locale
        NcPlatformSdk.setLanguageCodeInternal(NcPlatformSdk.getLanguageCodeInternal());

        dialog.setContentView(getSettingView());
        // The listener returns true for every key, so all keys are consumed; only the back key
        // marks the dialog cancelled and dismisses it.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mIsCancelled = true;
                    dismiss();
                }
                return true;
            }
        });

        return dialog;
    }

    private View getSettingView() {
        // Inflated with the application context and no parent view.
        LayoutInflater inflater = LayoutInflater.from(NcPlatformSdk.getApplicationContext());
        View view = inflater.inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_integrated_login_select"), null);

        mPlayncLayout = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_login_plaync_layout_for_button"));
        m3rdPartyLayout = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_login_3rdparty_layout_for_button"));
        ImageButton btnClose = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_btn_close"));
        mOrText = view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ncmop_login_plaync_text_or"));

        if(mCancelable) {
            btnClose.setVisibility(View.VISIBLE);
            btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIsCancelled = true;
                    dismiss();
                }
            });
        } else {
            btnClose.setVisibility(View.GONE);
        }

        // Rows are built only after mOrText has been found, because setDisplayAuthProviders may
        // hide that label.
        List<LoginItemView> itemViewList = setDisplayAuthProviders();

        // Reset here so that a rebuild after rotation does not add to the previous totals.
        countPlayncGroup = 0;
        count3rdpartyGroup = 0;
        for (LoginItemView loginItemView : itemViewList) {
            // Guest counts toward the plaync group only when hasPlayncItem is true; the same test
            // picks the container below, so the counts match what each container receives.
            if (DisplayProviderType.plaync.displayName.equals(loginItemView.getProviderName()) ||
                    (DisplayProviderType.guest.displayName.equals(loginItemView.getProviderName()) && hasPlayncItem)) {
                countPlayncGroup++;
            } else {
                count3rdpartyGroup++;
            }
        }

        Configuration configuration = getActivity().getResources().getConfiguration();
        // Landscape with four or fewer rows stacks the plaync column vertically and uses one grid
        // column; otherwise the plaync column keeps the orientation set in its layout.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (countPlayncGroup + count3rdpartyGroup <= 4) {
                mPlayncLayout.setOrientation(LinearLayout.VERTICAL);
                m3rdPartyLayout.setColumnCount(ITEM_COLUMN_COUNT_FOR_PORT);
            } else {
                m3rdPartyLayout.setColumnCount(ITEM_COLUMN_COUNT_FOR_LAND);
            }
        } else {
            m3rdPartyLayout.setColumnCount(ITEM_COLUMN_COUNT_FOR_PORT);
        }

        // Indexes follow the sorted list; for example, [plaync, google, facebook, twitter, guest]
        // with plaync present gives 2 plaync-group rows and 3 grid rows, so landscape uses two
        // columns.
        for(int i = 0; i < itemViewList.size(); i++) {
            LoginItemView itemView = itemViewList.get(i);
            // Margins are set before each row is added to its container.
            setItemRotation(itemView, i);
            if (DisplayProviderType.plaync.displayName.equals(itemView.getProviderName()) ||
                    (DisplayProviderType.guest.displayName.equals(itemView.getProviderName()) && hasPlayncItem)) {
                mPlayncLayout.addView(itemView);
            } else {
                m3rdPartyLayout.addView(itemView);
            }
        }

        return view;
    }

    //connect login item button - icon
    private List<LoginItemView> setDisplayAuthProviders() {
        List<LoginItemView> loginItemViewList = new ArrayList<>();
        DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
        boolean isBrandText = false;

        for(int index = 0; index < mDisplayList.size(); index++) {
            DisplayProviderType displayProviderType = mDisplayList.get(index);
            String providerName = displayProviderType.displayName;
            // Null for plaync, so no string resource is looked up for that row.
            String displayStringId = (displayProviderType.displayStringId != null) ? ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), displayProviderType.displayStringId) : null;

            // Rows default to 40 dp; plaync, and guest when hasPlayncItem is true, use 50 dp.
            int pixel = Math.round(metrics.density * ITEM_HEIGHT_3RDPARTY);
            LoginItemView.BackgroundColor bg = LoginItemView.BackgroundColor.White;

            if(DisplayProviderType.plaync.displayName.equals(providerName)) {
                pixel = Math.round(metrics.density * ITEM_HEIGHT_PLAYNC);
            }

            boolean wrapContent = true;

            // Guest is the only row with a gray background and wrapContent set to false.
            if(DisplayProviderType.guest.displayName.equals(providerName)) {
                bg = LoginItemView.BackgroundColor.Gray;
                wrapContent = false;

                if(hasPlayncItem) {
                    pixel = Math.round(metrics.density * ITEM_HEIGHT_PLAYNC);
                }
            }

            if(DisplayProviderType.line.displayName.equals(providerName)) {
                // "Line" is shown as "LINE"; later checks in this loop see the upper-case text.
                providerName = providerName.toUpperCase();
            }

            // Line is matched by constant identity because its name was upper-cased in the
            // previous step and no longer equals "Line".
            if(DisplayProviderType.google.displayName.equals(providerName) || DisplayProviderType.facebook.displayName.equals(providerName) ||
                    DisplayProviderType.line == displayProviderType || DisplayProviderType.twitter.displayName.equals(providerName) ||
                    DisplayProviderType.appleid.displayName.equals(providerName) || DisplayProviderType.gamania.displayName.equals(providerName)) {
                // Once set, the flag stays true for the rest of the loop, so one branded provider
                // is enough.
                isBrandText = true;
            }

            LoginItemView view = new LoginItemView(getActivity());
            view.setUI(providerName, bg, pixel, displayStringId, wrapContent);

            view.getLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each listener captures its own constant, so a tap starts the login for the
                    // row that was tapped.
                    onLoginEvent(displayProviderType);
                }
            });

            loginItemViewList.add(view);
        }

        // hide or_text
        if(hasPlayncItem && isBrandText) {

        } else {
            // The label survives only when plaync and at least one branded provider are shown;
            // plaync with only guest hides it.
            mOrText.setVisibility(View.GONE);
        }

        return loginItemViewList;
    }

    //landscape mode & double layout
    private void getLoginItemLand(LoginItemView loginItemView, int index) {
        LinearLayout.LayoutParams params = loginItemView.getViewLayoutParams();

        if (DisplayProviderType.plaync.displayName.equals(loginItemView.getProviderName())){
            return;
        } else {
            // A group count above one means plaync and guest are both in the plaync column; guest
            // then gets only a left margin and no bottom margin.
            if(countPlayncGroup > 1 && DisplayProviderType.guest.displayName.equals(loginItemView.getProviderName())) {
                params.leftMargin = mLeftSizeDp;
                return;
            }

            // Plaync sorts to index 0, so the index is shifted to count from 0 among grid rows;
            // for example, google at list index 1 becomes 0.
            if(countPlayncGroup > 0) {
                index --;
            }

            // An odd shifted index is a second-column cell, which gets a left gap from the first
            // column.
            if((index % 2) != 0) {
                params.leftMargin = mLeftSizeDp;
            }

            // Every row except the last grid row gets a bottom margin; with 4 grid rows, indexes 2
            // and 3 are exempt; with 5, only index 4 is exempt.
            if(count3rdpartyGroup % 2 == 0) {
                if((count3rdpartyGroup - 1 == index) || (count3rdpartyGroup - 2 == index)) {

                } else{
                    params.bottomMargin = mBottomSizeDp;
                }

            } else {
                if(count3rdpartyGroup - 1 == index) {

                } else{
                    params.bottomMargin = mBottomSizeDp;
                }
            }
        }
    }

    //portrait mode
    private void getLoginItemPORT(LoginItemView loginItemView, int index) {
        LinearLayout.LayoutParams params = loginItemView.getViewLayoutParams();

        // Only plaync and guest can join the plaync group, and duplicates were removed, so the
        // count is 0, 1 or 2 and the three cases cover every input.
        switch(countPlayncGroup) {
            case 0:
                // With no plaync group, every row but the last gets a bottom margin.
                if(count3rdpartyGroup - 1 == index) {

                } else{
                    params.bottomMargin = mBottomSizeDp;
                }
                break;
            case 1:
                // Plaync gets no bottom margin, and neither does the last row overall.
                if (DisplayProviderType.plaync.displayName.equals(loginItemView.getProviderName())) {
                } else if (count3rdpartyGroup + countPlayncGroup - 1 == index) {
                } else {
                    params.bottomMargin = mBottomSizeDp;
                }
                break;
            case 2:
                // The last two indexes are exempt unless there are no grid rows; for [plaync,
                // guest], plaync still gets a bottom margin to separate it from guest, while in
                // [plaync, google, guest] plaync at index 0 gets one anyway.
                if((count3rdpartyGroup + countPlayncGroup - 1 == index) ||
                        (count3rdpartyGroup + countPlayncGroup - 2 == index)) {
                    if(count3rdpartyGroup == 0 &&
                            DisplayProviderType.plaync.displayName.equals(loginItemView.getProviderName())) {
                        params.bottomMargin = mBottomSizeDp;
                    }

                } else{
                    params.bottomMargin = mBottomSizeDp;
                }

                break;
        }

    }

    private void setItemRotation(LoginItemView loginItemView, int index ){

        Configuration configuration = getActivity().getResources().getConfiguration();

        // Uses the same test as the two-column choice in getSettingView, so the margin rule always
        // matches the column count.
        if(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE && (countPlayncGroup + count3rdpartyGroup > 4)) {
            getLoginItemLand(loginItemView, index);
        } else {
            getLoginItemPORT(loginItemView, index);
        }
    }

    public void onLoginEvent(DisplayProviderType displayProviderType) {
        // While a login is running, further taps are ignored; within this class the flag is
        // cleared only in dismiss.
        if(ShowLoginStatus.getInstance().isRunning()) {
            LogUtils.d(TAG, "onLoginEvent : ShowLoginStatus is Running!!!!");
            return;
        } else {
            ShowLoginStatus.getInstance().setRunning(true, displayProviderType.name());
        }

        doLoginProcess(displayProviderType, mMetaData);
    }

    private void doLoginProcess(DisplayProviderType displayProviderType, MetaData meta ) {
        switch(displayProviderType) {
            case plaync:
                // The Login callback is fetched now and captured, so the result goes to the
                // callback that was registered when the row was tapped.
                NcCallback callback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.Login);
                final Activity activity = NcLoginDialogFragment.this.getActivity();

                // Stored in the shared slot and made non-cancelable, so the user cannot close it
                // while the login is in progress.
                ShowLoginStatus.progressSpinner = new ProgressSpinnerDialog(activity);
                ShowLoginStatus.progressSpinner.setCancelable(false);
                ShowLoginStatus.progressSpinner.show();

                AuthManager.get().loginViaPlaync(activity,
                        1
                        , new NcCallback() {
                                    @Override
                                    public void onCompleted(NcResult result) {
                                        // The spinner is not dismissed if the activity is
                                        // finishing, but the result is still forwarded below.
                                        if (activity != null && !activity.isFinishing()) {
                                            if (null != ShowLoginStatus.progressSpinner) {
                                                ShowLoginStatus.progressSpinner.dismiss();
                                            }
                                        }
                                        AuthManager.get().completeShowLoginByNc(activity, callback, result);
                                    }
                                }
                        , 3, meta);
                break;
            case guest:
                NcCallback guestCallback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.Login);
                final Activity guestActivity = NcLoginDialogFragment.this.getActivity();
                // Guest keeps its spinner in a local variable instead of the shared slot, so its
                // callback always dismisses the spinner it created.
                ProgressSpinnerDialog progressSpinner = null;
                progressSpinner = new ProgressSpinnerDialog(guestActivity);
                progressSpinner.setCancelable(false);
                progressSpinner.show();
                final Dialog finalProgressSpinner = progressSpinner;
                AuthManager.get().loginViaGuest(guestActivity, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (guestActivity != null && !guestActivity.isFinishing()) {
                            finalProgressSpinner.dismiss();
                        }
                        AuthManager.get().completeShowLoginByNc(guestActivity, guestCallback, result);
                    }
                }, meta);
                break;
            case facebook:
            {
                NcCallback tempCallback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.Login);
                // Facebook, google and gamania are handed to module callbacks, each with its own
                // numeric code and no spinner, and the method returns at once.
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_FACEBOOK_AUTH).callback(10001, getActivity(), tempCallback, 3, meta);
                return;
            }
            case google: {
                NcCallback tempCallback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.Login);
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_GOOGLE_AUTH).callback(20001, getActivity(), tempCallback, 3, meta);
                return;
            }
            case line:
            case twitter:
            case appleid:
                NcCallback webCallback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.Login);
                final Activity webActivity = NcLoginDialogFragment.this.getActivity();
                ShowLoginStatus.progressSpinner = new ProgressSpinnerDialog(webActivity);
                ShowLoginStatus.progressSpinner.setCancelable(false);
                ShowLoginStatus.progressSpinner.show();
                // The lower-case providerName is the key for NcAuthProvider.get; line, twitter and
                // appleid share this web flow and the shared spinner slot.
                AuthManager.get().loginThirdPartyAuthWeb(webActivity, NcAuthProvider.get(displayProviderType.providerName), true, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (webActivity != null && !webActivity.isFinishing()) {
                            if (null != ShowLoginStatus.progressSpinner) {
                                ShowLoginStatus.progressSpinner.dismiss();
                            }
                        }
                        AuthManager.get().completeShowLoginByNc(webActivity, webCallback, result);
                    }
                }, 3, meta);
                break;
            case gamania: {
                NcCallback tempCallback = CallbackHelper.get().getCallback(CallbackHelper.CallbackId.Login);
                InternalCallbackHelper.get().getCallback(InternalCallbackHelper.CallbackId.MODULE_BEANFUN_AUTH).callback(30001, getActivity(), tempCallback, 3, meta);
                return;
            }
            // Every current constant has a case, so this branch is reached only if new constants
            // are added.
            default:
                return;
        }
    }

    /**
     * True only after the back key or the close button, not after a dismiss that follows a login.
     */
    public boolean isCancelled() {
        return mIsCancelled;
    }

    @Override
    public void onResume() {
        /* enable full screen */
        super.onResume();
        // Full-screen flags are applied only when the device is not reported as a notch screen.
        if (NcEnvironment.get().isNotchScreen() == false) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                View decorView = dialog.getWindow().getDecorView();
                // The flags are OR-ed into the current value, so any existing system UI flags are
                // kept.
                int flag = dialog.getWindow().getDecorView().getSystemUiVisibility();
                flag |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;

                // Immersive sticky mode exists only from API 19, so it is added only on those
                // versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    flag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                decorView.setSystemUiVisibility(flag);
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // set Locale
        NcPlatformSdk.setLanguageCodeInternal(NcPlatformSdk.getLanguageCodeInternal());

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Rows are removed from the old containers before getSettingView replaces the
            // container fields with new ones.
            mPlayncLayout.removeAllViews();
            m3rdPartyLayout.removeAllViews();
            View views = getSettingView();
            dialog.setContentView(views);
        }
    }

    @Override
    public void dismiss() {
        // The dialog closes first; then the shared flag is cleared so a later dialog can start a
        // login, and only then is the listener told.
        super.dismiss();

        // Set status
        if(ShowLoginStatus.getInstance().isRunning()) {
            ShowLoginStatus.getInstance().setRunning(false);
        }

        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    /**
     * Holds a single listener; a later call replaces it, and passing null stops notifications.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }
}
