package com.sybenex.community;

import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileServer;
import com.sybenex.nc2sdk.channel.api.Nc2ChatFileUploadResult;
import com.sybenex.nc2sdk.channel.api.Nc2ChatResponse;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the prepared image files of a chat message to the upload address the chat server gave,
 * as the chat SDK's file server upload sends them (one multipart request), then sends the talk with
 * the images the upload answered (its upload_result_list) as the "Image" media extensions. When the
 * upload fails nothing is sent, and the callback gets a response with no result on the main thread.
 */
public class ImageUploadTask implements Runnable {

    private final String uploadUrl;
    private final String[] paths;
    private final ChannelMessage message;
    private final UserProfile character;
    private final Channel channel;
    private final Nc2ChatCallback<Nc2ChatTalk> callback;

    public ImageUploadTask(String uploadUrl, String[] paths, ChannelMessage message, UserProfile character, Channel channel, Nc2ChatCallback<Nc2ChatTalk> callback) {
        this.uploadUrl = uploadUrl;
        this.paths = paths;
        this.message = message;
        this.character = character;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    public void run() {
        Nc2ChatFileServer.FileUploadResult uploaded = Nc2ChatFileServer.uploadImageFile(null, uploadUrl, true, paths);
        if (uploaded == null) {
            ChannelManager2.post(() -> callback.onResult(new Nc2ChatResponse<>(null)));
            return;
        }
        Nc2ChatFileUploadResult result = new Nc2ChatFileUploadResult(uploaded.uploadResult);
        if (!result.isSuccess() || result.uploadResultList == null || result.uploadResultList.isEmpty()) {
            ChannelManager2.post(() -> callback.onResult(new Nc2ChatResponse<>(null)));
            return;
        }
        Map<String, Object> mediaExtensions = new HashMap<>();
        mediaExtensions.put("Image", result.uploadResultList);
        ChannelManager2.sendTalk(character, channel, mediaExtensions, message, callback);
    }
}
