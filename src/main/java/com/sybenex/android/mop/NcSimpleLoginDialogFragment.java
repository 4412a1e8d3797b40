/*
 * Shows a full-screen list of the accounts saved in NcPreference and lets the user resume one by
 * verifying its stored session, delete it, edit its memo, or ask to add another account.
 * newInstance packs the allowed login types, the cancel and handle flags and MetaData into
 * arguments, which onCreate reads before init builds the adapter from getUserList. An item click
 * runs AuthManager verification, and callbackProcess either forwards the NcResult to the
 * OnEventListener or opens an alert whose buttons change the stored users and refresh the adapter.
 * The alert and memo dialogs are created once and then reused with new content, and
 * showAlertDialog toggles window focus flags around them so the system UI options stay applied.
 */
package com.sybenex.android.mop;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sybenex.android.mop.internal.SimpleLoginListView;
import com.sybenex.android.mop.internal.SimpleLoginListViewAdapter;
import com.sybenex.android.mop.internal.SimpleLoginListViewItem;
import com.sybenex.android.mop.utils.ErrorMessageUtils;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;
import com.sybenex.android.mop.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Login dialog for Simple login
 */
public class NcSimpleLoginDialogFragment extends DialogFragment {

    private static final String TAG = NcSimpleLoginDialogFragment.class.getSimpleName();

    public static final String NC_SIMPLE_LOGIN_DIALOG_FRAGMENT_KEY = "nc_simple_login_dialog_fragment_key";

    /**
     * Argument keys written by newInstance and read back in onCreate; the arguments Bundle is kept
     * when the fragment is recreated, so the values come back from there rather than living only
     * in fields.
     */
    private static final String BUNDLE_KEY_LOGIN_TYPES = "bundle_key_login_types";
    private static final String BUNDLE_KEY_CANCELABLE = "bundle_key_cancelable";
    private static final String BUNDLE_KEY_HEANDLE_ABLE = "bundle_key_heandle_able";
    private static final String BUNDLE_KEY_META = "bundle_key_meta";

    /**
     * Created once in init and shared by the list view and every refresh path, each of which calls
     * addItems with a list freshly built by getUserList.
     */
    private SimpleLoginListViewAdapter mAdapter;

    /**
     * Reused across showAlert calls: the dialog gets its view through setView the first time, then
     * new content through setContentView. mMemoAlertDialog follows the same rule for
     * showMemoAlert.
     */
    private AlertDialog mAlertDialog;
    private AlertDialog mMemoAlertDialog;

    /**
     * Choose the buttons and the confirm action in showAlert: delete shows cancel and delete
     * buttons, both error types show a single confirm button, and only the etc type swaps the
     * title for the common notice text.
     */
    private final int ALERT_TYPE_DELETE = 0;
    private final int ALERT_TYPE_SESSION_ERROR = 1;
    private final int ALERT_TYPE_ETC_ERROR = 2;

    /**
     * Login types allowed for resuming; an item whose auth provider code is not in this list is
     * rejected in onItemClick without calling the server.
     */
    private List<String> mLoginTypes;
    private MetaData mMeta;
    private boolean mCancelable;
    /**
     * When true, a failed verification goes back to the listener instead of opening an alert; for
     * session errors the stored user is still removed first.
     */
    private boolean mHandleable;
    /**
     * Set only by the close button and the back key, so a dismissal through add account or delete
     * leaves it false for isCancelled.
     */
    private boolean mIsCancelled;

    /**
     * Every callback except onClose is called without a null check, so a listener must be set
     * before the user can interact with the dialog.
     */
    private OnEventListener onEventListener;

    /**
     * System UI visibility flags built in onCreate and applied to the login dialog window and to
     * each alert window.
     */
    private int mUiOption;

    /**
     * Dialog event listener
     */
    interface OnEventListener {

        /**
         * Call when authentication completed
         *
         * @param ncResult
         */
        void onCallbackComplete(NcResult ncResult);

        /**
         * Call when add account button clicked
         */
        void onAddAccountButton();

        /**
         * Call when dialog dismiss
         */
        void onClose();
    }

    /**
     * Logic when item is clicked
     *
     * @param item SimpleLoginListViewItem instance
     */
    private void callbackProcess(final SimpleLoginListViewItem item, final NcResult ncResult) {
        // Success is passed straight through; a failure leads to either a session alert or a
        // generic alert below.
        if (ncResult.isSucceed()) {
            onEventListener.onCallbackComplete(ncResult);
        } else {
            int alertType = ALERT_TYPE_ETC_ERROR;
            // optInt yields 0 when the error object has no "error" key; the code is then formatted
            // into the text that ErrorMessageUtils returns for that code.
            int errorCode = ncResult.getError().optInt("error");
            String message = String.format(ErrorMessageUtils.getAuthText(errorCode), errorCode);

            // An invalid session or an unsupported login type means the saved entry cannot be
            // resumed, so it is dropped from NcPreference and the alert switches to the session
            // type, whose confirm button leads to add account.
            if (NcError.isInvalidSession(errorCode) || errorCode == NcError.Error.NOT_SUPPORTED_LOGIN_TYPE.getErrorCode()) {
                LogUtils.d(TAG, "remove user list by user id : %s", item.getUserId());
                NcPreference.removeUser(item.getUserId());
                alertType = ALERT_TYPE_SESSION_ERROR;
            }

            // The removal above has already happened, so a handleable caller that receives the
            // failure will not see that user in a later list.
            if (mHandleable) {
                onEventListener.onCallbackComplete(ncResult);
            } else {
                showAlert(alertType, getAlertUserName(item), message, item.getUserId());
            }
        }
    }

    /**
     * Get account type from the login name's domain
     *
     * @param loginName
     * @return
     */
    private int getAccountType(String loginName) {
        int result = 0;

        if (loginName.endsWith("@accounts.example")) {
            result = 1;
        } else if (loginName.endsWith("@classic.accounts.example")) {
            result = 2;
        } else if (loginName.endsWith("@sequel.accounts.example")) {
            result = 3;
        }

        return result;
    }

    /**
     * Get user name for text
     *
     * @param item
     * @return
     */
    private String getAlertUserName(SimpleLoginListViewItem item) {
        // Lowercased so the provider checks below ignore case.
        String authProviderCode = item.getAuthProviderCode().toLowerCase();
        String alertUserName = null;

        if (TextUtils.equals(authProviderCode, "plaync")) {
            // lineage / lineage2
            switch (item.getAccountType()) {
                // Only account types 2 and 3 get a label; any other plaync type leaves the name
                // null and falls back to the bare display name.
                case 2:
                    alertUserName = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_sa_lineage_account");
                    break;
                case 3:
                    alertUserName = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_sa_lineage2_account");
                    break;
            }
        } else if (!TextUtils.equals(authProviderCode, "guest")) { // Exclude guest id
            // Capitalizes the first letter of the provider code, so "xyz" becomes "Xyz" and the
            // result below reads "Xyz (abc)" for the display name "abc".
            alertUserName = authProviderCode.substring(0, 1).toUpperCase() + authProviderCode.substring(1);
        }

        // Guest accounts and unlabeled plaync types reach this point and show only the display
        // name.
        if (alertUserName == null) {
            return item.getDisplayName();
        }

        return String.format(alertUserName.concat(" (%s)"), item.getDisplayName());
    }

    /**
     * Get display name for PlayNC
     *
     * @param loginName
     * @return
     */
    private String getDisplayNameForPlaync(String loginName) {
        int accountType = getAccountType(loginName);
        if (accountType == 0) {
            loginName = Utils.maskingEmail(loginName);
        } else {
            loginName = loginName.substring(0, loginName.indexOf('@'));
            loginName = Utils.masking(loginName);
        }

        return loginName;
    }

    /**
     * Return layout of dialog
     *
     * @return Dialog View
     */
    private View getSettingView() {
        // Inflated with the application context and no parent; the list, its header and its footer
        // all come from named resources looked up at runtime.
        View view = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_simple_login_select"), null);
        final ListView simpleLoginListView = (SimpleLoginListView) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "simple_login_list_view"));

        // Header View
        View listHeader = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_simple_login_select_header"), null);

        // Footer View
        View listFooter = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_simple_login_select_footer"), null);

        // The add-account row lives in the footer, so it scrolls with the list; it notifies the
        // listener before dismiss, which then also triggers onClose.
        LinearLayout btnAddAccount = (LinearLayout) listFooter.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "layout_simple_login_add_account"));
        btnAddAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Callback
                onEventListener.onAddAccountButton();
                dismiss();
            }
        });

        ImageButton btnClose = (ImageButton) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "simple_login_btn_close"));
        // Without cancel permission the close button is hidden, and the back key handler in
        // onCreateDialog is then the only user path that marks the dialog cancelled.
        if (mCancelable) {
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

        // construct adapter list
        simpleLoginListView.setAdapter(mAdapter);

        simpleLoginListView.addHeaderView(listHeader);
        simpleLoginListView.addFooterView(listFooter);

        return view;
    }

    /**
     * A list of available login users
     *
     * @return
     */
    private List<SimpleLoginListViewItem> getUserList() {
        // Rebuilt from NcPreference on every call, so each refresh reflects the current stored
        // users, their memos and the current user id.
        ArrayList<JSONObject> storedUserList = NcPreference.getUserList();
        List<SimpleLoginListViewItem> simpleLoginListViewItemList = new ArrayList<>();
        String currentUserId = NcPreference.getUserId();

        for (JSONObject userResponse : storedUserList) {
            SimpleLoginListViewItem item = new SimpleLoginListViewItem();
            item.setUserId(userResponse.optString("user_id"));
            // Defaults to 0, so entries from other providers carry no account type; only plaync
            // entries derive one from their login name.
            item.setAccountType(0);
            item.setAuthProviderCode(userResponse.optString("auth_provider_code"));
            item.setMemo(userResponse.optString("memo"));
            // plaync entries show a masked login name; all others show the stored user_name as is.
            if (TextUtils.equals(item.getAuthProviderCode(), "plaync")) {
                String loginName = userResponse.optString("login_name");
                item.setAccountType(getAccountType(loginName));
                item.setDisplayName(getDisplayNameForPlaync(loginName));
            } else {
                item.setDisplayName(userResponse.optString("user_name"));
            }
            // Marks the entry that matches the currently signed-in user id.
            if (TextUtils.equals(currentUserId, item.getUserId())) {
                item.setOnline(true);
            }
            simpleLoginListViewItemList.add(item);
        }

        return simpleLoginListViewItemList;
    }

    /**
     * Init
     */
    private void init() {
        // The adapter survives repeated init calls; its click listener is replaced and addItems is
        // called with the stored users each time.
        if (mAdapter == null) {
            mAdapter = new SimpleLoginListViewAdapter();
        }

        mAdapter.setOnButtonClickListener(new SimpleLoginListViewAdapter.OnButtonClickListener() {
            @Override
            public void onDeleteClick(final SimpleLoginListViewItem item) {
                String alertText = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_simple_login_delete_alert_text");
                showAlert(ALERT_TYPE_DELETE, getAlertUserName(item), alertText, item.getUserId());
            }

            @Override
            public void onItemClick(final SimpleLoginListViewItem item) {
                // A provider outside the allowed types gets a locally built
                // NOT_SUPPORTED_LOGIN_TYPE error, which callbackProcess treats like an invalid
                // session and uses to remove the entry.
                if (!mLoginTypes.contains(item.getAuthProviderCode())) {
                    callbackProcess(
                            item,
                            NcResultBuilder.buildError(mMeta.getApiDomain(), NcError.Error.NOT_SUPPORTED_LOGIN_TYPE));
                    return;
                }

                // When no stored record exists for the id, the click does nothing; otherwise the
                // saved session and secret are verified and the result is routed through
                // callbackProcess.
                JSONObject userJson = NcPreference.getUser(item.getUserId());
                if (userJson != null) {
                    String sessionToken = userJson.optString("session");
                    String sessionSecret = userJson.optString("session_secret");

                    AuthManager.get().verifySessionForSimpleLogin(sessionToken, sessionSecret, new NcCallback() {
                        @Override
                        public void onCompleted(NcResult ncResult) {
                            LogUtils.d(TAG, "verifySessionForSimpleLogin : %s", ncResult.toJsonString());
                            callbackProcess(item, ncResult);
                        }
                    }, mMeta);
                }
            }

            @Override
            public void onItemEditClick(final SimpleLoginListViewItem item) {
                showMemoAlert(item.getUserId(), item.getMemo());
            }
        });

        // The stored users are loaded last, after the click handlers are in place.
        List<SimpleLoginListViewItem> items = getUserList();
        mAdapter.addItems(items);
    }

    /**
     * Create new instance of SimpleLoginDialogFragment
     */
    static NcSimpleLoginDialogFragment newInstance(List<String> loginTypes, boolean cancelable, boolean handleable, MetaData meta) {
        // The login types are copied into an ArrayList because Bundle stores string lists only as
        // ArrayList; MetaData goes in as Serializable and is cast back in onCreate.
        Bundle args = new Bundle();
        args.putStringArrayList(BUNDLE_KEY_LOGIN_TYPES, new ArrayList<>(loginTypes));
        args.putBoolean(BUNDLE_KEY_CANCELABLE, cancelable);
        args.putBoolean(BUNDLE_KEY_HEANDLE_ABLE, handleable);
        args.putSerializable(BUNDLE_KEY_META, meta);

        NcSimpleLoginDialogFragment instance = new NcSimpleLoginDialogFragment();
        instance.setArguments(args);

        return instance;
    }

    /**
     * Mark the window not focusable
     *
     * @param window
     */
    private void setNotchScreenFlages(Window window) {
        // Does nothing on notch screens or when there is no window. Otherwise it sets
        // FLAG_NOT_FOCUSABLE, which the callers clear again after the UI options are applied.
        if (!NcEnvironment.get().isNotchScreen() && window != null) {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * Set notch screens uiOptions
     *
     * @param window
     */
    private void setNotchScreenUI(Window window) {
        // Applies mUiOption to the decor view under the same condition as setNotchScreenFlages, so
        // on notch screens neither step runs.
        if (!NcEnvironment.get().isNotchScreen() && window != null) {
            window.getDecorView().setSystemUiVisibility(mUiOption);
        }
    }

    /**
     * ShowAlert Dialog (Delete / Alert)
     *
     * @param alertType ALERT_TYPE_DELETE, ..._SESSION_ERROR
     * @param title     Alert title
     * @param message   Alert message
     * @param options   Additional Option
     */
    private void showAlert(final int alertType, String title, String message, final String... options) {
        // The login dialog may already be closed when a late result arrives; there is nothing to show over.
        if (getDialog() == null) {
            return;
        }
        // A new content view is inflated for each alert, and all alert types share the same title
        // and message ids.
        View view = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_simple_login_alert"), null);

        TextView txtTitle = (TextView) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_simple_login_alert_0"));
        TextView txtContent = (TextView) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "txt_simple_login_alert_1"));

        if (alertType == ALERT_TYPE_ETC_ERROR) {
            txtTitle.setText(ResourceUtils.getStringResId(NcPlatformSdk.getApplicationContext(), "ncmop_common_notice"));
        } else {
            txtTitle.setText(title);
        }
        txtContent.setText(message);

        // For delete, options[0] carries the user id passed in from onDeleteClick.
        if (alertType == ALERT_TYPE_DELETE) {
            Button btnCancel = (Button) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_simple_login_alert_cancel"));
            Button btnDelete = (Button) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_simple_login_alert_delete"));
            btnCancel.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);

            // Cancel
            btnCancel.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    mAlertDialog.dismiss();
                }
            });

            // Delete
            btnDelete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Remove from the login list
                    NcPreference.removeUser(options[0]);

                    // Read again after the removal to decide whether any saved account remains.
                    List<JSONObject> userList = NcPreference.getUserList();

                    /**
                     * Empty list : Authentication screen
                     * else       : Refresh the list
                     */
                    if (userList == null || userList.size() == 0) {
                        // add account callback
                        onEventListener.onAddAccountButton();
                        dismiss();  // Destroy popup
                    } else {
                        /**
                         * Refresh the list
                         */
                        List<SimpleLoginListViewItem> items = getUserList();
                        mAdapter.addItems(items);
                        mAdapter.notifyDataSetChanged();
                    }

                    // The alert is dismissed last in every branch, which also runs the root-window
                    // restore set up in showAlertDialog.
                    mAlertDialog.dismiss();
                }
            });
        } else if (alertType == ALERT_TYPE_SESSION_ERROR || alertType == ALERT_TYPE_ETC_ERROR) {
            Button btnConfirm = (Button) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_simple_login_alert_confirm"));
            btnConfirm.setVisibility(View.VISIBLE);

            // Confirm
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // A session error has already removed the user in callbackProcess, so
                    // confirming goes to add account; any other error keeps the login dialog and
                    // reloads the list.
                    if (alertType == ALERT_TYPE_SESSION_ERROR) {
                        // add account callback
                        onEventListener.onAddAccountButton();
                        dismiss();  // Destroy popup
                    } else {
                        /**
                         * Refresh the list
                         */
                        List<SimpleLoginListViewItem> items = getUserList();
                        mAdapter.addItems(items);
                        mAdapter.notifyDataSetChanged();
                    }

                    mAlertDialog.dismiss();
                }
            });
        }

        // The first alert gets its view through setView before it is shown; later alerts replace
        // the content of the same dialog.
        if (mAlertDialog == null) {
            mAlertDialog = new AlertDialog.Builder(getActivity()).create();
            mAlertDialog.setCanceledOnTouchOutside(false);
            mAlertDialog.setView(view);
        } else {
            mAlertDialog.setContentView(view);
        }

        showAlertDialog(mAlertDialog);
    }

    /**
     * Show Alert Dialog
     *
     * @param dialog
     */
    private void showAlertDialog(final AlertDialog dialog) {
        // Mark the alert window not focusable before showing it
        final Window rootWindow = getDialog().getWindow();
        // The alert window is made unfocusable before show and made focusable again only at the
        // end, after its UI options are set.
        setNotchScreenFlages(dialog.getWindow());

        // Replaces any earlier dismiss listener. On dismissal the login dialog's window gets its
        // flags and UI options reapplied, then FLAG_NOT_FOCUSABLE is cleared in every case,
        // including on notch screens where it was never set.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restore the root window
                setNotchScreenFlages(rootWindow);
                setNotchScreenUI(rootWindow);

                rootWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            }
        });

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the alert's current attributes, so only the width, height, dim amount and
        // dim flag change.
        params.copyFrom(dialog.getWindow().getAttributes());

        // Popup View Size
        int width = Utils.dpToPx(NcPlatformSdk.getApplicationContext(), 340.0f);
        // The width is fixed at 340 dp converted to pixels; the height follows the content.
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        // modify
        params.width = width;
        params.height = height;
        params.dimAmount = 0.5f;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // The prepared attributes are applied after show, then the UI options, and the focus flag
        // is cleared last.
        dialog.show();
        dialog.getWindow().setAttributes(params);

        // Notch screen ui
        setNotchScreenUI(dialog.getWindow());
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Memo setting dialog
     *
     * @param userId
     * @param memo
     */
    private void showMemoAlert(final String userId, final String memo) {
        // As in showAlert, a fresh layout is inflated each time and placed into the single reused
        // mMemoAlertDialog.
        View view = LayoutInflater.from(NcPlatformSdk.getApplicationContext()).inflate(ResourceUtils.getLayoutResId(NcPlatformSdk.getApplicationContext(), "ncmop_view_simple_login_memo_alert"), null);

        Button btnCancel = (Button) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_simple_login_memo_cancel"));
        Button btnSave = (Button) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "btn_simple_login_memo_save"));
        final EditText edtMemo = (EditText) view.findViewById(ResourceUtils.getIdResId(NcPlatformSdk.getApplicationContext(), "ed_simple_login_memo"));
        edtMemo.setText(memo);

        // Cancel
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemoAlertDialog.dismiss();
            }
        });

        // Save
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The memo is trimmed before saving, so a memo of only spaces is stored as an
                // empty string.
                String uEdtMemo = edtMemo.getText().toString().trim();
                LogUtils.d(TAG, "memo : %s", uEdtMemo);

                // After saving, the list is rebuilt from NcPreference so the item shows the new
                // memo.
                NcPreference.updateUserMemo(userId, uEdtMemo);

                /**
                 * Refresh the list
                 */
                List<SimpleLoginListViewItem> items = getUserList();
                mAdapter.addItems(items);
                mAdapter.notifyDataSetChanged();

                mMemoAlertDialog.dismiss();
            }
        });

        if (mMemoAlertDialog == null) {
            mMemoAlertDialog = new AlertDialog.Builder(getActivity()).create();
            mMemoAlertDialog.setCanceledOnTouchOutside(false);
            mMemoAlertDialog.setView(view);
        } else {
            mMemoAlertDialog.setContentView(view);
        }

        showAlertDialog(mMemoAlertDialog);
    }

    @Override
    public void dismiss() {
        // onClose follows every dismissal made through this method, whether it comes from close,
        // back, add account, the last delete or a session confirmation.
        super.dismiss();

        if (onEventListener != null) {
            onEventListener.onClose();
        }
    }

    /**
     * Lets the owner tell, once onClose arrives, whether the user backed out instead of choosing
     * an action.
     */
    public boolean isCancelled() {
        return this.mIsCancelled;
    }

    // do nothing
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);

        // Without arguments the fields keep their defaults: both flags false, and mLoginTypes and
        // mMeta null.
        if (getArguments() != null) {
            mLoginTypes = getArguments().getStringArrayList(BUNDLE_KEY_LOGIN_TYPES);
            mCancelable = getArguments().getBoolean(BUNDLE_KEY_CANCELABLE);
            mHandleable = getArguments().getBoolean(BUNDLE_KEY_HEANDLE_ABLE);
            mMeta = (MetaData) getArguments().getSerializable(BUNDLE_KEY_META);
        }

        // init runs after the arguments are read, because its click handler uses mLoginTypes and
        // mMeta.
        init();

        // Initialization
        mUiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        // Each flag is a separate bit, so every XOR here adds its bit to HIDE_NAVIGATION;
        // IMMERSIVE_STICKY is added only on KitKat and newer.
        mUiOption ^= View.SYSTEM_UI_FLAG_FULLSCREEN;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mUiOption ^= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        mUiOption ^= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        mUiOption ^= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Apply language settings
        NcPlatformSdk.setLanguageCodeInternal(NcPlatformSdk.getLanguageCodeInternal());

        // The language is reapplied just above, before this call inflates the layout and reads its
        // string resources.
        dialog.setContentView(getSettingView());

        // Back key handling
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Only the back key dismisses, but returning true consumes every key event the
                // dialog receives.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mIsCancelled = true;
                    dismiss();
                }

                return true;
            }
        });

        // Mark the window not focusable and apply the ui options
        setNotchScreenFlages(dialog.getWindow());
        // Same order as in showAlertDialog: the window starts unfocusable with the UI options
        // applied, and onResume later clears the flag.
        setNotchScreenUI(dialog.getWindow());

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        /*
         * Full screen on resume
         */
        setNotchScreenFlages(getDialog().getWindow());
        // Reapplied on every resume; the focus flag is cleared afterwards so the dialog can take
        // input again.
        setNotchScreenUI(getDialog().getWindow());

        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Set OnEventListener
     *
     * @param onEventListener
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        // The listener is not stored in the arguments, so a recreated instance needs it set again.
        this.onEventListener = onEventListener;
    }
}
