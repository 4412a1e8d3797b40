/*
 * Loads the introduction of the character from the intent extra into a text field and sends the
 * edited text back on save. Both the load and the save go through CommunitySession with a
 * ResponseCallback. A failed load disables the save button, so only a loaded text can be sent
 * back. A failed save keeps the screen open with a toast, and a successful one ends it with
 * RESULT_OK.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.widget.EditText;


import com.sybenex.community.CommunitySession;
import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.callback.ResponseCallback;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.ErrorData2;

import org.json.JSONObject;

/**
 * Edits the introduction of one of the user's characters. Saving returns RESULT_OK, so the profile
 * that opened it reloads.
 */
public class IntroductionActivity extends CommunityBaseActivity {
    private UserProfile character;
    private EditText introText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewWithToolbar(R.layout.app_introduction, getString(R.string.M));

        // The same character object is handed unchanged to both getIntroduction and
        // updateIntroduction.
        character = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data");
        introText = findViewById(R.id.app_introduction_text);
        findViewById(R.id.app_introduction_save).setOnClickListener(v -> save());

        CommunitySession.getInstance().getIntroduction(this, character, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // The text sits under data.intro in the answer; optString yields an empty string
                // when intro is absent.
                introText.setText(response.optJSONObject("data").optString("intro"));
            }

            @Override
            public void onFailure(ErrorData2 errorData) {
                findViewById(R.id.app_introduction_save).setEnabled(false);
                DialogHelper.showToast(IntroductionActivity.this, getString(R.string.qa));
            }
        });
    }

    private void save() {
        // attachToApp is matched by cleanupApp in both callbacks below, so either outcome undoes
        // it before finishing or showing the toast.
        attachToApp();
        CommunitySession.getInstance().updateIntroduction(this, character, introText.getText().toString(), new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                cleanupApp();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ErrorData2 errorData) {
                cleanupApp();
                DialogHelper.showToast(IntroductionActivity.this, getString(R.string.qa));
            }
        });
    }
}
