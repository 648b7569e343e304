/*
 * Downloads a URL into the app's file folder on the shared OkHttp client. It streams to a .tmp
 * file first and renames it into place only after the body has been fully read. Both outcomes are
 * posted through HttpRequest.main, so the listener's error or success runs there.
 */
package com.sc.voicebroadcast.http;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpRequest;
import com.yc.basis.utils.File10Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpFileManager {
    private static final OkHttpFileManager instance = new OkHttpFileManager();

    public static OkHttpFileManager getInstance() {
        return instance;
    }

    /** Saves the file at url under dirName, named as in the url; success gets the local path. */
    public void downFile(String url, String dirName, BaseHttpListener listener) {
        // The local name is everything after the last slash in the url, so any query string stays
        // part of the file name.
        String path = File10Util.getFilePath(dirName, url.substring(url.lastIndexOf('/') + 1));
        HttpRequest.client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HttpRequest.main.post(() -> listener.error("下载失败"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Writing to path plus .tmp means path itself never holds a half-written download.
                File tmp = new File(path + ".tmp");
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(tmp)) {
                    // The status is checked inside the try, so a non-2xx reply also goes through
                    // the catch, which deletes the partial file and reports failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } catch (IOException e) {
                    tmp.delete();
                    // Reuses onFailure so that network, HTTP and write errors all reach the
                    // listener the same way.
                    onFailure(call, e);
                    return;
                }
                tmp.renameTo(new File(path));
                HttpRequest.main.post(() -> listener.success(path));
            }
        });
    }
}
