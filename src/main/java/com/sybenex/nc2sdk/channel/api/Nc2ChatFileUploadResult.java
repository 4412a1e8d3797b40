/*
 * Turns a JSON file-upload reply into an auth type and a map of image URLs keyed by their position
 * in the reply. The constructor calls setParsingDataJson, which lets the superclass read the
 * common fields first and fills this class's fields only when isNoError() holds.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybenex.android.mop.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 파일 업로드 결과 class.
 * <service> chat
 * <resource> file
 */

public class Nc2ChatFileUploadResult extends Nc2ChatApi {
    /**
     * TAG 이름 String
     */
    private static final String TAG = "Nc2ChatFileUploadResult";


    /**
     * 인증 방법
     */
    public String authType;

    /**
     * 업로드 결과 데이터
     */
    public Map<Integer, ImageUrl> uploadResultList; //json


    /**
     * Success here means only that the inherited error field is exactly -1; this replaces the
     * superclass's test.
     */
    @Override
    public boolean isSuccess() {
        return error == -1;
    }

    @Override
    void setParsingDataJson(String rawData) {
        super.setParsingDataJson(rawData);

        if (TextUtils.isEmpty(rawData)) {
            return;
        }
        // The map is reused and cleared, so parsing again drops entries from an earlier reply.
        // Empty input returns before this point and leaves a new object's map null.
        if (uploadResultList == null) {
            uploadResultList = new HashMap<Integer, ImageUrl>();
        } else {
            uploadResultList.clear();
        }

        try {
            if(isNoError()) {
                JSONObject root = new JSONObject(rawData);
                if (root.length() > 0) {
                    if (root.has("auth_type")) {
                        this.authType = root.getString("auth_type");
                    }

                    // Entries are keyed 0, 1, 2… in array order. For two items the keys are 0 and
                    // 1, and each ImageUrl.index equals its key.
                    List<JSONObject> list = JsonUtils.toJsonObjectList(root.optJSONArray("upload_result_list"));
                    int index = 0;
                    ImageUrl imageUrl;
                    JSONObject metadata;
                    for (JSONObject value : list) {
                        imageUrl = new ImageUrl();
                        imageUrl.index = index;
                        imageUrl.downloadUrl = getString(value, "download_url");
                        imageUrl.thumbnailUrl = getString(value, "thumbnail_url");
                        imageUrl.expireAt = getString(value, "expire_at");
                        imageUrl.extension = getString(value, "extension");
                        // Width and height are kept as strings, and only for entries that carry a
                        // metadata object.
                        if (value.has("metadata") && value.get("metadata") != null) {
                            metadata = value.getJSONObject("metadata");
                            imageUrl.metadata = new MetaData();
                            imageUrl.metadata.width = getString(metadata, "width");
                            imageUrl.metadata.height = getString(metadata, "height");
                        }
                        this.uploadResultList.put(index++, imageUrl);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toJsonString() {
        Gson converter = new Gson();
        return converter.toJson(this);
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName()+"{" +
                "authType='" + authType + '\'' +
                ", uploadResultList='" + (uploadResultList == null ? "null" : uploadResultList.toString()) +
                '}';
    }

    /**
     * Private, so outside code can only build this class from a JSON string.
     */
    private Nc2ChatFileUploadResult() {}

    /**
     * 생성자
     *
     * @param rawData json 값
     */
    public Nc2ChatFileUploadResult(String rawData) {
        setParsingDataJson(rawData);
    }

}
