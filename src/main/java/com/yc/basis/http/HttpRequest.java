/*
 * Each request runs asynchronously on the shared OkHttp client, and its outcome is posted through
 * the main-thread handler, so listeners may touch views. The caller's parser turns a code-200 JSON
 * answer into the object given to success.
 */
package com.yc.basis.http;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Calls the backend (GET, or POST of a form); a {"code":200} answer goes through the parser to
 * success, any other to error with its "msg", both on the main thread.
 */
public class HttpRequest {
    public static final OkHttpClient client = new OkHttpClient();
    public static final Handler main = new Handler(Looper.getMainLooper());

    public interface Parser {
        Object parse(JSONObject answer) throws Exception;
    }

    public static void send(String path, RequestBody form, Parser parser, BaseHttpListener listener) {
        Request.Builder request = new Request.Builder().url(BasisInfo.url(path));
        // A null form keeps the builder's default GET; any form makes it a POST.
        if (form != null) request.post(form);
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is dropped; the listener only sees a fixed network-error text.
                main.post(() -> listener.error("网络错误"));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Slot 0 holds the parsed data and slot 1 the error, null meaning success; an
                // array lets the posted lambda read values set inside the try.
                Object[] result = {null, "数据错误"};
                try {
                    JSONObject answer = new JSONObject(response.body().string());
                    // A missing code reads as 0 and so fails; for example {"code":500} with no msg
                    // gives the default failure text.
                    result[1] = answer.optInt("code") == 200 ? null : answer.optString("msg", "请求失败");
                    // The parser runs only on code 200; if it throws, the catch turns the success
                    // into a data error.
                    if (result[1] == null) result[0] = parser.parse(answer);
                } catch (Exception e) {
                    result[1] = "数据错误";
                }
                main.post(() -> {
                    if (result[1] == null) listener.success(result[0]);
                    else listener.error((String) result[1]);
                });
            }
        });
    }
}
