/*
 * Runs sign-in as a chain of callbacks: the button opens NcAuth, its success starts session
 * verification, and verification either ends the activity or first opens the terms screen and ends
 * once that comes back accepted. A failure at either step only shows a toast and leaves the screen
 * open for another try.
 */
package com.sybenex.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.prefs.AppPreferences;

import java.util.Collections;

/**
 * Sign-in through NcAuth. Once NcAuth signs the user in, the session is verified (which stores
 * the login status and user name); a user who has not yet agreed to the terms is shown
 * TermsActivity first. RESULT_OK goes back to IntroActivity, which opens the main screen.
 */
public class LoginActivity extends CommunityBaseActivity {
    private static final int REQUEST_TERMS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_login);
        findViewById(R.id.app_login_button).setOnClickListener(this::onClickLogin);
    }

    public void onClickLogin(View view) {
        // A NcAuth result that is not a success stops here with a toast; nothing is stored.
        NcAuth.showLogin(this, Collections.singletonList("plaync"), true, result -> {
            if (result.isSucceed()) {
                verifySession();
            } else {
                DialogHelper.showToast(this, getString(R.string.app_login_failed));
            }
        });
    }

    private void verifySession() {
        CommunitySession.getInstance().verifySession(this, new CommunityCallbacks.ClanCallback() {
            @Override
            public void onLoaded(boolean isSuccess, CommunityCallbacks clan) {
                // The stored terms flag decides whether the terms screen is needed; this class
                // sets it only in onActivityResult.
                if (AppPreferences.isTermsAccepted(LoginActivity.this)) {
                    finishSignedIn();
                } else {
                    startActivityForResult(new Intent(LoginActivity.this, TermsActivity.class), REQUEST_TERMS);
                }
            }

            @Override
            public void onFailure(int reasonCode) {
                DialogHelper.showToast(LoginActivity.this, getString(R.string.app_login_failed));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an accepted terms screen stores the flag and finishes; any other result keeps this
        // screen open.
        if (requestCode == REQUEST_TERMS && resultCode == RESULT_OK) {
            AppPreferences.setTermsAccepted(this, true);
            finishSignedIn();
        }
    }

    private void finishSignedIn() {
        // RESULT_OK carries no data; the caller reacts to the code alone.
        setResult(RESULT_OK);
        finish();
    }
}
