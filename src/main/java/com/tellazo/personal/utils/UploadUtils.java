/*
 * Sends a multipart POST with the form fields followed by one file part, adds four session
 * headers, and waits for the answer. The answer's body is returned as a string.
 */
package com.tellazo.personal.utils;

import com.tellazo.personal.api.GlobalHttpConfig;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart upload of one file (part "file") with text fields, carrying the session headers.
 * Blocking: call it off the main thread.
 */
public class UploadUtils {
    /**
     * One shared client, so all uploads share its connection pool.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Returns the body of the server's answer, or null when the upload fails.
     */
    public static String uploadFile(File file, String requestURL, Map<String, String> param) {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (param != null) {
            for (Map.Entry<String, String> entry : param.entrySet()) {
                // A null value is sent as an empty field instead of being skipped.
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
            }
        }
        // The part is always labelled image/jpeg, whatever the file holds, and is added after all
        // text fields.
        builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        Request request = new Request.Builder()
                .url(requestURL)
                .header("pid", nonNull(GlobalHttpConfig.PID))
                .header("uid", nonNull(GlobalHttpConfig.UID))
                .header("tid", nonNull(GlobalHttpConfig.TID))
                .header("pin", nonNull(GlobalHttpConfig.PIN))
                .post(builder.build())
                .build();
        // execute() blocks; try-with-resources closes the response. The status code isn't checked,
        // so an error page's body is returned too.
        try (Response response = CLIENT.newCall(request).execute()) {
            return response.body() == null ? null : response.body().string();
        } catch (IOException e) {
            LogUtils.e(e);
            return null;
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
