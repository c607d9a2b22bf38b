// Replacement for the Qiniu Android SDK (com.qiniu.android.storage.UploadManager), pointed at the server
// replacement: a form upload (token, key, the file's bytes in base64) to Qiniu's upload host, which the app's
// server setting (velmenex.server) sends to the server replacement. The answer ({"key":…}) goes to the
// completion handler on the calling thread.
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;
import com.velmenex.android.httpfactory.ServerSetting;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Uploads synchronously on the calling thread, unlike the Qiniu SDK, which uploads in the
 * background and reports on the main thread; the file goes base64-encoded in a form field, and
 * progress is reported only once, as 1.0 after an HTTP 200.
 */
public class UploadManager {
    static final String UPLOAD_HOST = "https://upload.qiniup.com/";
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public UploadManager() {
    }

    public void put(File file, String key, String token, UpCompletionHandler completionHandler, UploadOptions options) {
        if (options != null && options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            completionHandler.complete(key, new ResponseInfo(-2, "cancelled"), null);
            return;
        }
        FormBody.Builder body = new FormBody.Builder()
                .add("token", token == null ? "" : token)
                .add("key", key);
        if (options != null && options.params != null) {
            for (java.util.Map.Entry<String, String> e : options.params.entrySet()) {
                body.add(e.getKey(), e.getValue());
            }
        }
        try {
            body.add("file", Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            completionHandler.complete(key, new ResponseInfo(-4, "file unreadable: " + file), null);
            return;
        }
        Request request = new Request.Builder().url(ServerSetting.redirect(UPLOAD_HOST)).post(body.build()).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            String text = response.body() == null ? "" : response.body().string();
            JSONObject json = null;
            try {
                json = new JSONObject(text);
            } catch (Exception ignored) {
            }
            if (options != null && options.progressHandler != null && response.code() == 200) {
                options.progressHandler.progress(key, 1.0);
            }
            String answeredKey = json == null ? key : json.optString("key", key);
            completionHandler.complete(answeredKey, new ResponseInfo(response.code(),
                    response.code() == 200 ? null : text), json);
        } catch (IOException e) {
            completionHandler.complete(key, new ResponseInfo(-1, String.valueOf(e.getMessage())), null);
        }
    }
}
