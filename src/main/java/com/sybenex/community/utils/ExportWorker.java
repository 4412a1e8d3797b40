package com.sybenex.community.utils;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.io.File;

/**
 * The WorkManager job of ExportChatMsgUtil.exportChat: writes the channel's stored messages to a
 * text file and hands its path back as "filePath".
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
        return Result.success(new Data.Builder().putString("filePath", file.getAbsolutePath()).build());
    }
}
