/*
 * Shows a fixed HTML string resource as formatted text under a toolbar. An optional title comes
 * from the launching intent's extras and replaces the action bar title only when non-empty.
 */
package com.sybenex.community.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sybenex.community.R;
import com.sybenex.community.utils.ViewInject;

public class TextViewerActivty extends CommunityBaseActivity {

    private static final String TAG8 = TextViewerActivty.class.getSimpleName();

    @ViewInject(id = R.id.wy)
    private TextView textView;

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.m0);

        Toolbar toolbar = (Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar);

        setSupportActionBar(toolbar);

        Bundle bundleInfo = getIntent().getExtras();

        String title = bundleInfo.getString("com.sybenex.nctpurple.intent.title");

        if (!TextUtils.isEmpty(title)) {
            getSupportActionBar().setTitle(title);
        }

        // Html.fromHtml turns the resource's markup into styled text instead of showing the tags.
        textView.setText(Html.fromHtml(getString(R.string.Hl)));
    }
}
