/*
 * Handles a group-list response: any non-null result, even one that comes with an error, starts a
 * background thread. That thread reads jsonData.groupInfoList, maps it to LimeGroups with Gson,
 * and updates both the group database and ChannelRegistry. When the context is an Activity, it
 * then posts onGroupListSynced to the UI thread. Subclasses override onGroupListSynced to act on
 * the response after the groups are stored.
 */
package com.sybenex.community.api.lime;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.ChannelRegistry;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.db.LimeGroupChannelDbManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lime.api.LimeError;
import app.chat.response.GroupListResponse;

import java.util.ArrayList;

public class GroupListCallback extends ErrorToastCallback<GroupListResponse> {

    public GroupListCallback(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onError(@Nullable GroupListResponse result, @Nullable LimeError error) {
        super.onError(result, error);
        // A null result starts nothing, so onGroupListSynced is never called; an error alone
        // doesn't stop processing.
        if (result != null) {
            new Thread(new GroupListFetchTask(this, result, error)).start();
        }
    }

    /** Hands the synced list on once the groups are stored; callers override it to use them. */
    static void deliverGroupList(GroupListCallback callback, GroupListResponse response, LimeError error) {
        callback.onGroupListSynced(response, error);
    }

    /**
     * Does nothing by default; it runs on the UI thread after the storage step, with the response
     * and error passed in.
     */
    protected void onGroupListSynced(@Nullable GroupListResponse response, @Nullable LimeError error) {
    }

    static final class GroupListFetchTask implements Runnable {
        private final GroupListCallback callback;
        /**
         * Package-visible so GroupListNotifyTask can pass them on to deliverGroupList.
         */
        final GroupListResponse response;
        final LimeError error;

        GroupListFetchTask(GroupListCallback callback, GroupListResponse response, LimeError error) {
            this.callback = callback;
            this.response = response;
            this.error = error;
        }

        @Override
        public final void run() {
            String rawData = response.rawData;
            JsonElement parsed = new JsonParser().parse(rawData);
            JsonObject jsonObject = parsed == null ? null : parsed.getAsJsonObject();
            JsonObject jsonData = jsonObject == null ? null : jsonObject.getAsJsonObject("jsonData");
            // Each step gives null when its member is absent, so a missing jsonData or
            // groupInfoList skips storage but still notifies.
            JsonArray groupInfoList = jsonData == null ? null : jsonData.getAsJsonArray("groupInfoList");

            if (groupInfoList != null) {
                ArrayList<LimeGroup> limeGroups = new Gson().fromJson(groupInfoList, new GroupListTypeToken().getType());
                // Both cases count as empty: Gson maps "[]" to an empty list and a JSON null to
                // null.
                boolean isLimeGroupsNullOrEmpty = true;
                if (limeGroups != null && !limeGroups.isEmpty()) {
                    isLimeGroupsNullOrEmpty = false;
                }
                try {
                if (isLimeGroupsNullOrEmpty) {
                    // Stored groups are cleared, and the registry is given the same null or empty
                    // list.
                    LimeGroupChannelDbManager.Companion.getInstance(callback.getContext()).clearGroups();
                    ChannelRegistry.INSTANCE.setGroups(limeGroups);
                } else {
                    LimeGroupChannelDbManager.Companion.getInstance(callback.getContext()).syncGroups(limeGroups);
                    // The registry gets every group read back from the database after the sync,
                    // not just the parsed ones, so it matches the stored rows.
                    ArrayList<LimeGroup> findAllGroups = LimeGroupChannelDbManager.Companion.getInstance(callback.getContext()).findAllGroups();
                    if (findAllGroups != null) {
                        ChannelRegistry.INSTANCE.setGroups(findAllGroups);
                    }
                }
                } catch (java.sql.SQLException e) {
                    // A failed database write leaves the registry as it was.
                }

            }

            // Notification happens whether or not a list was found, and even when the database
            // step threw SQLException.
            if (callback.getContext() instanceof Activity) {
                ((Activity) callback.getContext()).runOnUiThread(new GroupListNotifyTask(this));
            }
        }

        static final class GroupListNotifyTask implements Runnable {

            private final GroupListFetchTask task;

            GroupListNotifyTask(GroupListFetchTask task) {
                this.task = task;
            }

            @Override
            public final void run() {
                GroupListFetchTask task = this.task;
                // Passes along the original response and error, not the stored groups.
                deliverGroupList(task.callback, task.response, task.error);
            }
        }

        /**
         * The subclass carries ArrayList<LimeGroup> as the target type for Gson.
         */
        static final class GroupListTypeToken extends TypeToken<ArrayList<LimeGroup>> {
        }
    }

}
