package com.sybenex.community;

import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ChannelMessage;
import com.sybenex.community.data.UserProfile;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCallback;
import com.sybenex.nc2sdk.channel.api.Nc2ChatTalk;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads the prepared image files of a chat message to the upload address the chat server gave,
 * then sends the talk with one "Image" media extension per file (the download and thumbnail
 * addresses the upload answered). When an upload fails nothing is sent.
 */
public class ImageUploadTask implements Runnable {

    private static final OkHttpClient CLIENT = new OkHttpClient();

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
        List<String> images = new ArrayList<>();
        for (String path : paths) {
            Request request = new Request.Builder().url(uploadUrl)
                    .post(RequestBody.create(MediaType.parse("image/jpeg"), new File(path))).build();
            try (Response response = CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                JSONObject uploaded = new JSONObject(response.body().string());
                images.add("<Image><downloadUrl>" + uploaded.optString("downloadUrl") + "</downloadUrl><thumbnailUrl>"
                        + uploaded.optString("thumbnailUrl") + "</thumbnailUrl></Image>");
            } catch (Exception e) {
                return;
            }
        }
        Map<String, Object> mediaExtensions = new HashMap<>();
        mediaExtensions.put("Image", images);
        ChannelManager2.sendTalk(character, channel, mediaExtensions, message, callback);
    }
}
