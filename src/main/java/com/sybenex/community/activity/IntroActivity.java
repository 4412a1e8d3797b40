package com.sybenex.community.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sybenex.community.AppConstants;
import com.sybenex.community.CommunityApp;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.data.CommunityCallbacks;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;

/**
 * The launcher. A signed-in user whose session NcAuth still verifies goes on to MainActivity;
 * anyone else sees the intro notice, whose button opens LoginActivity. Signed in, it stores the
 * contents server's address that the main screen's banners and notices are fetched from. The extras and data the
 * screen was started with (shares, push taps, links) are handed on to MainActivity.
 */
public class IntroActivity extends CommunityBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_intro);

        if (!getIntent().getBooleanExtra("com.sybenex.nctpurple.intent.logout", false)
                && CommunitySession.getInstance().isLoggedIn(this)) {
            CommunitySession.getInstance().verifySession(this, new CommunityCallbacks.ClanCallback() {
                @Override
                public void onLoaded(boolean isSuccess, CommunityCallbacks clan) {
                    onSignedIn();
                }

                @Override
                public void onFailure(int reasonCode) {
                    showIntroNoticeDialog(IntroActivity.this);
                }
            });
        } else {
            showIntroNoticeDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1004) {
            if (resultCode == RESULT_OK) {
                onSignedIn();
            } else {
                finish();
            }
        }
    }

    private void onSignedIn() {
        if (isFinishing()) {
            return;
        }
        AppConstants.appInitialized = true;
        // the app's content buckets (banners, notices, games) are kept by the community SDK's bucket server
        AppPreferences.setContentsServerUrl(this, RuntimeEnvironment.BUCKET_HOST_URL);
        CommunitySession.getInstance().registerDevice(getApplicationContext());
        ((CommunityApp) getApplication()).loadCharacters();

        Intent main = new Intent(this, MainActivity.class);
        main.setDataAndType(getIntent().getData(), getIntent().getType());
        main.setAction(getIntent().getAction());
        if (getIntent().getExtras() != null) {
            main.putExtras(getIntent().getExtras());
        }
        main.removeExtra("com.sybenex.nctpurple.intent.logout");
        startActivity(main);
        finish();
    }

}
