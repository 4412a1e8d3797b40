/*
 * Exports one character's messages in a channel to a text file and offers that file through the
 * system share sheet. exportChat puts the character and channel ids into WorkManager input data
 * for ExportWorker, watches the request's WorkInfo LiveData, and when the work succeeds reads a
 * "filePath" output value and opens an ACTION_SEND chooser for it. writePreviousChatFile builds
 * such a file from getPreviousMsgList, writing one line per message through writeMessage. All of
 * these operations are reached through the single Companion instance.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.sybenex.community.R;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.db.CommunityDatabase;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ExportChatMsgUtil {

    private static final String TAG = "ExportChatMsg";

    /**
     * Single shared instance; callers reach every export operation through it.
     */
    @NotNull
    public static final Companion Companion = new Companion();

    public static final class Companion {

        /**
         * Private so that the static field above is the only instance.
         */
        private Companion() {
        }

        private void writeMessage(@NotNull BufferedWriter bufferedWriter,
                                  Context context, ChannelMessage chatMessage) throws IOException {

            // Each line reads "<date, weekday, year and time>, <name> : <message>"; the message
            // text is written unchanged after the separator.
            String msg = DateUtils.formatDateTime(context, chatMessage.getDateTime(), DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_WEEKDAY|DateUtils.FORMAT_SHOW_YEAR|DateUtils.FORMAT_SHOW_DATE)+  ", " + chatMessage.getName() + " : " + chatMessage.getMessage();
            bufferedWriter.write(msg + "\n");

        }

        /**
         * Returns at once; the export runs in the background and the share chooser appears only if
         * the work ends in SUCCEEDED.
         */
        public final void exportChat(@NotNull Context context, @NotNull String characterId, @NotNull String npChannelId) {

            Data data = new Data.Builder()
                    .putString("com.sybenex.nctpurple.intent.characterId", characterId)
                    .putString("com.sybenex.nctpurple.intent.channelId", npChannelId)
                    .build();

            OneTimeWorkRequest request =
                    new OneTimeWorkRequest.Builder(ExportWorker.class)
                            .setInputData(data)
                            .build();

            WorkManager workManager = WorkManager.getInstance(context);
            LiveData<WorkInfo> workInfoById = workManager.getWorkInfoByIdLiveData(request.getId());
            // observeForever is not bound to any lifecycle, so the observer removes itself once
            // the work finishes and holds only the application context. The observer is
            // registered before the request is enqueued.
            WorkCompletionObserver<Object> observer =
                    new WorkCompletionObserver<>(context.getApplicationContext(), request);
            // Set before observing, so the observer can already remove itself if the first state
            // it receives is finished.
            observer.liveData = workInfoById;
            workInfoById.observeForever(observer);

            // Work starts only here; without this call the observer never sees a finished state
            // and stays registered.
            workManager.enqueue(request);
        }

        /**
         * The name depends on characterId and channelId, so each character exporting a channel
         * gets its own file. An existing file is returned as it is, without being
         * rewritten. Any exception gives null. Must run off the main thread because it queries the
         * database and writes to disk.
         */
        @WorkerThread
        @Nullable
        public final File writePreviousChatFile(@NotNull Context context,
                                                @NotNull String characterId,
                                                @NotNull String channelId) {
            // Declared outside the try so the catch block can delete a half-written file.
            File file = null;
            try {

                // mkdirs' result is not checked; if the directory can't be made, the FileWriter
                // below throws and the method returns null.
                File root = new File(Environment.getExternalStorageDirectory(), "Purple/chats");
                if (root.exists() == false) {
                    root.mkdirs();
                }
                // For characterId "c1" and channelId "42" the file is
                // Purple/chats/purple_chats_c1_42.txt.
                String fileName = "purple_chats_" + characterId + "_" + channelId;

                file = new File(root, fileName + ".txt");
                if (file.exists() == false) {
                    FileWriter fileWriter = new FileWriter(file);
                    BufferedWriter writer = new BufferedWriter(fileWriter);
                    try {
                    // Mask 12 is 4|8, so both lastMsgSeq and limit reach the query as null: every
                    // matching message with messageSeq above 0, with no row limit.
                    List<ChannelMessage> chatMessageList =
                            getPreviousMsgListWithDefaults(Companion,
                                    context,
                                    channelId,
                                    characterId,
                                    null,
                                    null,
                                    12,
                                    null);

                    if (chatMessageList != null) {
                        for (ChannelMessage item : chatMessageList) {
                            writeMessage(writer, context, item);
                        }
                    }

                    } finally {
                    // Closing the BufferedWriter first flushes its buffer into the FileWriter; the
                    // finally block closes both even when a write fails.
                    writer.close();
                    fileWriter.close();
                    }
                }
            } catch (Exception e) {
                // Any failure, including a query error rethrown by getPreviousMsgList, is logged,
                // the partly written file is removed and null is returned.
                Log.e(TAG, "Exception : " + e);
                if (file != null) {
                    file.delete();
                }
                file = null;
            }

            return file;
        }

        // Bit 4 of the mask leaves lastMsgSeq unset, bit 8 leaves limit unset.
        public static List<ChannelMessage> getPreviousMsgListWithDefaults(Companion companion,
                                                                          Context context,
                                                                          String channelId,
                                                                          String characterId,
                                                                          Integer lastMsgSeq,
                                                                          Long limit,
                                                                          int mask,
                                                                          Object marker) {
            // Only the bits 4 and 8 of mask are read; each set bit replaces its argument with null
            // before the call.
            return companion.getPreviousMsgList(context, channelId, characterId,
                    (mask & 4) != 0 ? null : lastMsgSeq,
                    (mask & 8) != 0 ? null : limit);
        }

        @NotNull
        public final List<ChannelMessage> getPreviousMsgList(@NotNull Context context,
                                                             @NotNull String channelId,
                                                             @NotNull String characterId,
                                                             @Nullable Integer lastMsgSeq,
                                                             @Nullable Long limit) {
            try {
                CommunityDatabase databaseHelper = CommunityDatabase.getInstance(context);
                // Rows are sorted by messageSeq ascending and must match the channel, not be
                // deleted, have successType "done", have charFlag equal to characterId, have a
                // non-empty message and have messageSeq greater than lastMsgSeq (0 when null). A
                // null limit leaves ORMLite's query without a row limit.
                List<ChannelMessage> list = databaseHelper.getChannelMessageDao()
                        .queryBuilder()
                        .limit(limit)
                        .orderBy("messageSeq", true)
                        .where()
                        .eq("channelId", channelId)
                        .and()
                        .eq("isDelete", false)
                        .and()
                        .eq("successType", "done")
                        .and()
                        .eq("charFlag", characterId)
                        .and()
                        .ne("message", "")
                        .and()
                        .gt("messageSeq", lastMsgSeq != null ? lastMsgSeq : 0)
                        .query();

                // Logs the result size on every call, under the error level.
                Logger.error(TAG, "channelId : " + channelId +  " : characterId : " + characterId + " : list size : " + list.size());

                return list;
            } catch (Throwable thrown) {
                // Any Throwable, checked ones such as SQLException included, leaves unchanged and
                // without a throws clause.
                throw rethrow(thrown);
            }
        }

        // Rethrows checked exceptions from the query without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is erased, so the original throwable propagates as it is; the declared
            // return type only lets callers write "throw rethrow(...)".
            throw (T) thrown;
        }

        private class WorkCompletionObserver<T> implements Observer<WorkInfo> {

            /**
             * Application context passed in by exportChat; it is used for the toast and for
             * starting the chooser outside an Activity.
             */
            final Context context;
            final OneTimeWorkRequest request;
            /**
             * Assigned after construction, before observeForever is called.
             */
            LiveData<WorkInfo> liveData;


            WorkCompletionObserver(Context context, OneTimeWorkRequest request){
                this.context = context;
                this.request = request;
            }

            @Override
            public final void onChanged(WorkInfo workInfo) {
                // Removal happens on any finished state (SUCCEEDED, FAILED or CANCELLED), since an
                // observeForever observer is otherwise never dropped.
                if (workInfo.getState().isFinished() && liveData != null) {
                    liveData.removeObserver(this);
                }
                if (workInfo.getState() == WorkInfo.State.SUCCEEDED) {
                    // The exported file's path is read from the worker's output data under the key
                    // "filePath".
                    String filePath = workInfo.getOutputData().getString("filePath");

                    // Shows the file path to the user before the share sheet opens.
                    Logger.showToast(context, filePath);

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/*");

                    // The file is shared as a content URI from FileUriHelper placed in
                    // EXTRA_STREAM.
                    Uri uri = FileUriHelper.getFileUri(context, new File(filePath));
                    Logger.error(TAG, " uri : " + uri);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.addFlags(0);
                    Intent chooser = Intent.createChooser(intent, context.getResources().getText(R.string.export_chat_chooser_title));
                    // setFlags replaces all flags with NEW_TASK, which startActivity needs when
                    // called from an application context.
                    chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(chooser);
                }
            }
        }
    }
}
