/*
 * Handles a group-info response: an error makes the listener get null and then goes to
 * LimeApiCallbackWrapper.onError, while a result without an error is handed to a new thread. That
 * thread reads the "jsonData" object from the raw response and maps it to a LimeGroup with Gson.
 * It syncs the group into the database, reads it back and adds it to ChannelRegistry. When the
 * context is an Activity, it then posts the listener call to the UI thread.
 */
package com.sybenex.community.api.lime;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.ChannelRegistry;
import com.sybenex.community.data.lime.LimeGroup;
import com.sybenex.community.db.LimeGroupChannelDbManager;
import com.sybenex.community.utils.Logger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lime.api.LimeError;
import app.chat.response.BaseResponse;

import java.util.Objects;

public final class GroupInfoCallback<T extends BaseResponse> extends ErrorToastCallback<T> {

    @Nullable
    private OnGroupInfoListener listener;

    public GroupInfoCallback(@NonNull Context context, @NonNull OnGroupInfoListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onError(@Nullable T result, @Nullable LimeError error) {
        // super.onError runs first for every response, whether or not it carries an error.
        super.onError(result, error);
        // A call with neither error nor result does nothing: no thread starts and the listener is
        // never called.
        if (error == null) {
            if (result != null) {
                // Parsing and database work run on a new thread, not on the thread that delivered
                // the response.
                new Thread(new GroupInfoFetchTask(result, this)).start();
            }
        } else {
            // The listener is read once into a local, so the null check and the call use the same
            // reference.
            OnGroupInfoListener listener = this.listener;
            if (listener != null) {
                listener.onGroupInfoLoaded(null);
            }
            // The listener hears of the failure before the error is forwarded.
            LimeApiCallbackWrapper.onError(error);
        }
    }

    /**
     * Receives null when the request failed, or the group as stored in the database after a
     * successful sync.
     */
    public interface OnGroupInfoListener {
        void onGroupInfoLoaded(@Nullable LimeGroup group);
    }

    // Parses the group from the response, stores it and notifies the listener on the UI thread.
    private static final class GroupInfoFetchTask implements Runnable {

        private final BaseResponse response;
        private final GroupInfoCallback callback;

        GroupInfoFetchTask(BaseResponse response, GroupInfoCallback callback) {
            this.response = response;
            this.callback = callback;
        }

        @Override
        public final void run() {
            Logger.verbose("CustomLimeApiCallback", "groupInfo result.rawData = " + response.rawData);
            JsonElement parsed = new JsonParser().parse(response.rawData);
            JsonObject jsonObject = parsed == null ? null : parsed.getAsJsonObject();
            // Only the "jsonData" member is mapped; a response without it ends the task and the
            // listener is not called.
            JsonObject jsonData = jsonObject == null ? null : jsonObject.getAsJsonObject("jsonData");
            if (jsonData != null) {
                LimeGroup userLimeGroup;
                // Gson returns null for a JSON null, and the instanceof check turns that, or any
                // other non-LimeGroup value, into null.
                Object groupResult = new Gson().fromJson(jsonData, new GroupTypeToken().getType());
                if (groupResult instanceof LimeGroup) {
                    userLimeGroup = (LimeGroup) groupResult;
                } else
                    userLimeGroup = null;
                if (userLimeGroup != null) {
                    LimeGroupChannelDbManager.Companion.getInstance(callback.getContext()).syncGroup(userLimeGroup);
                    // The group is read back by group id and group user id, not taken from the
                    // parsed copy; the id must be non-null, and the user id is null when there is
                    // no user info.
                    LimeGroup syncGroup = LimeGroupChannelDbManager.Companion.getInstance(callback.getContext()).findGroup(Objects.requireNonNull(userLimeGroup.getGroupId()), userLimeGroup.getGroupUserInfo() == null ? null : userLimeGroup.getGroupUserInfo().getGroupUserId());
                    if (syncGroup != null) {
                        ChannelRegistry.INSTANCE.addGroup(syncGroup);
                        // With a non-Activity context the registry is still updated, but the
                        // listener is never told.
                        if (callback.getContext() instanceof Activity) {
                            ((Activity) callback.getContext()).runOnUiThread(new GroupNotifyTask(syncGroup, this));
                        }
                    }
                }
            }
        }

        static final class GroupNotifyTask implements Runnable {

            private final LimeGroup group;
            private final GroupInfoFetchTask task;

            GroupNotifyTask(LimeGroup group, GroupInfoFetchTask task) {
                this.group = group;
                this.task = task;
            }

            @Override
            public final void run() {
                // The listener is read through the outer callback when this runs on the UI thread.
                OnGroupInfoListener listener = task.callback.listener;
                if (listener != null) {
                    listener.onGroupInfoLoaded(group);
                }
            }
        }

        /**
         * The subclass carries LimeGroup as the target type for Gson.
         */
        static final class GroupTypeToken extends TypeToken<LimeGroup> {
        }
    }

}
