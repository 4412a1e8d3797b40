/*
 * Shows a community's menu as a list. onCreate reads the profile, service alias, title and a
 * bucket key from the intent, then requests the menu document named by that key. On success, each
 * entry of its menu array with a non-empty link that UriRouter supports becomes a row. Tapping a
 * row turns its JSON into a CommunityHomeItem and routes its link, and a failed response leaves
 * the list empty.
 */
package com.sybenex.community.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.sybenex.community.R;
import com.sybenex.community.data.CommunityHomeItem;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.analytics.ScreenTrackingTags;
import com.sybenex.community.utils.ItemClickSupport;
import com.sybenex.community.utils.UriRouter;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.utils.AnalyticsKt;
import com.sybenex.community.adapter.MenuAdapter;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommunityMenuActivity extends CommunityBaseActivity {

    //Data
    private String serviceAlias;
    private UserProfile menuData;

    //view
    @ViewInject(id = R.id.Ob)
    private RecyclerView menuRecyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsKt.logScreenView(this, ScreenTrackingTags.ScreenTags.communityNotiScreen);
        setContentView(R.layout.K);
        //actionbar
        Toolbar toolbar = findViewById(com.sybenex.nctpurple.R.id.toolbar);
        setSupportActionBar(toolbar);

        //read data
        this.menuData = (UserProfile) getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data");
        this.serviceAlias = getIntent().getStringExtra("com.sybenex.nctpurple.intent.alias_service");
        // Chooses which menu document is fetched by being substituted into the bucket_key pattern
        // below.
        String bucketKey = getIntent().getStringExtra("com.sybenex.nctpurple.intent.community_contents_key");

        setTitle(getIntent().getStringExtra("com.sybenex.nctpurple.intent.title"));

        this.menuRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //load json
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.setCallBack(new NeNetworkCallBack<Map>() {
            @Override
            public void onResult(@NonNull NeNetworkResponse<Map> response) {
                if(response.isSuccess()){
                    List<JsonObject> items = new ArrayList<>();
                    // The result arrives as generic maps, so each entry is converted back into a
                    // JsonObject with Gson's toJsonTree.
                    for(LinkedTreeMap jsonElement : (List<LinkedTreeMap>)response.getResult().get("menu")){
                        JsonObject jsonObject = GsonUtils.get().gson().toJsonTree(jsonElement).getAsJsonObject();
                        // A missing or JSON-null link gives null; such entries, empty links and
                        // links UriRouter reports as unsupported are dropped, so each listed row
                        // has a link to route.
                        String link = jsonObject.has("link") && !jsonObject.get("link").isJsonNull() ? jsonObject.get("link").getAsString() : null;
                        if(!TextUtils.isEmpty(link) && !UriRouter.isUnsupported(Uri.parse(link))){
                            items.add(jsonObject);
                        }
                    }

                    CommunityMenuActivity.this.menuRecyclerView.setAdapter(new MenuAdapter(items, glideRequests));
                    // The click listener is attached only after a successful load, together with
                    // the adapter.
                    ItemClickSupport.attachTo(menuRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                            // Row JSON is read from the view tag stored under R.string.Do; a row
                            // without it ignores the tap.
                            final JsonObject jsonObject = (JsonObject) v.getTag(R.string.Do);
                            if(jsonObject == null){
                                return;
                            }

                            String link = jsonObject.get("link").getAsString();
                            // Fields are filled from the entry as the code maps them: displayName
                            // into icon, the service alias into code, categoryActivated into
                            // hidden and the categories array as JSON text into tag.
                            CommunityHomeItem homeItem = new CommunityHomeItem();
                            homeItem.icon = jsonObject.get("displayName").getAsString();
                            homeItem.code = serviceAlias;
                            homeItem.hidden = jsonObject.get("categoryActivated").getAsBoolean();
                            // An entry without categories gets an empty tag.
                            homeItem.tag = jsonObject.has("categories") && jsonObject.get("categories").getAsJsonArray() != null ? jsonObject.get("categories").getAsJsonArray().toString() : "";
                            UriRouter.route(CommunityMenuActivity.this, menuData, Uri.parse(link), homeItem);
                        }
                    });
                }
            }
        });
        builder.addParams("url", RuntimeEnvironment.BUCKET_HOST_URL);
        // For example, bucketKey "abc" gives contents.mtalk.content.mtalk_abc_menu.Activation; a
        // null key is formatted as the text "null".
        builder.addParams("bucket_key", String.format("contents.mtalk.content.mtalk_%s_menu.Activation", bucketKey));
        builder.addParams("bucket_locale", String.format("data.%s", RuntimeEnvironment.BUCKET_LOCALE));
        // Runs outside Ne's regular work queue; the callback above handles the response.
        Ne.Companion.get().doWorkOutsideQueue(builder.toWork());
    }

}
