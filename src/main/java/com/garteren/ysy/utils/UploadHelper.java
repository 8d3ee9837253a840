/*
 * Keeps one shared map of parts: a caller calls clear(), adds each parameter, then takes a copy
 * with builder() for a multipart call.
 */
package com.garteren.ysy.utils;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the parts of a multipart request. A File value becomes a file part; its key may carry
 * the file name the way Retrofit's @PartMap expects ("file0\";filename=\"a.jpg").
 */
public class UploadHelper {
    private static UploadHelper instance;
    /**
     * Insertion order is kept for the parts; adding a key again replaces the earlier part.
     */
    private final Map<String, RequestBody> params = new LinkedHashMap<>();

    public static synchronized UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
        }
        return instance;
    }

    public void clear() {
        params.clear();
    }

    public void addParameter(String key, Object value) {
        if (value instanceof File) {
            params.put(key, RequestBody.create(MediaType.parse("application/octet-stream"), (File) value));
        } else {
            // A null becomes an empty text part; any other non-File value is sent as its
            // String.valueOf text.
            params.put(key, RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : String.valueOf(value)));
        }
    }

    public HashMap<String, RequestBody> builder() {
        // Returns a copy, so a later clear() or add does not change a map already handed to a
        // request.
        return new LinkedHashMap<>(params);
    }
}
