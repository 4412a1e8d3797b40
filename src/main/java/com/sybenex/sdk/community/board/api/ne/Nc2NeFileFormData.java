package com.sybenex.sdk.community.board.api.ne;

import okhttp3.MediaType;

/**
 * One file part of a multipart upload (Nc2NeFileWorker): the form field name, the file's path and
 * its media type.
 */
public class Nc2NeFileFormData {
    public final String name;
    public final String fileName;
    public final MediaType mediaType;

    public Nc2NeFileFormData(String name, String fileName, MediaType mediaType) {
        this.name = name;
        this.fileName = fileName;
        this.mediaType = mediaType;
    }
}
