/*
 * Uploads one image file to a fixed server endpoint in the background and sends the id given at
 * construction with the request. The worker first places the image at a new unique path, then
 * passes that file and the id to UploadUtils and returns its response string. The main-thread
 * callbacks are empty.
 */
package com.tellazo.personal.utils;

import android.os.AsyncTask;

import com.tellazo.personal.MyApplication;
import com.tellazo.personal.api.GlobalHttpConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UploadFileTask extends AsyncTask<String, Void, String> {
    private String id;

    public UploadFileTask(String id) {
        this.id = id;
    }

    private static final String requestURL = GlobalHttpConfig.SERVER_ROOT + "/micapi/cycle/milkman/uploadImg";

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected String doInBackground(String... params) {
        // files up to 1 MB are renamed to the target path; larger ones are compressed once at quality 80
        File file = new File(params[0]);
        String lastFilePath = null;

        String pic_path = params[0];
        // A timestamp plus a random UUID gives each target name a distinct value on every call.
        String targetPath = MyApplication.app().getFilesDir().getAbsolutePath() + System.currentTimeMillis()
                + UUID.randomUUID().toString() + ".jpg";
        // Because of integer division, 1,049,599 bytes still counts as 1024 KB and is renamed,
        // while 1,049,600 bytes counts as 1025 and is compressed.
        if (file.length() / 1024 <= 1024) {
            String newFilePath = PictureUtil.renameImage(pic_path, targetPath);
            file = new File(newFilePath);

        }
        if (file.length() / 1024 > 1024) {
            // Compresses the original pic_path once at quality 80 into targetPath.
            lastFilePath = PictureUtil.compressImage(pic_path, targetPath, 80);
            file = new File(lastFilePath);

        }
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        return UploadUtils.uploadFile(file, requestURL, param);
    }

    @Override
    protected void onProgressUpdate(Void... progress) {
    }

}
