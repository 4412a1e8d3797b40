package com.sybenex.community.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

/**
 * Writes a channel's earlier messages into a text file in the background (for
 * ExportChatMsgUtil.exportChat); its output carries the file's path under "filePath".
 */
public class ExportWorker extends Worker {

    public ExportWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        String characterId = getInputData().getString("com.sybenex.nctpurple.intent.characterId");
        String channelId = getInputData().getString("com.sybenex.nctpurple.intent.channelId");
        if (characterId == null || channelId == null) {
            return Result.failure();
        }
        File file = ExportChatMsgUtil.Companion.writePreviousChatFile(getApplicationContext(), characterId, channelId);
        if (file == null) {
            return Result.failure();
        }
        return Result.success(new Data.Builder().putString("filePath", file.getPath()).build());
    }
}
