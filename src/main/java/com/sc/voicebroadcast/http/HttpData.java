/*
 * Holds two paged list requests to the backend. Each passes HttpRequest.send a parser lambda that
 * turns the response's data array into a list: OneData for templates, MusicEntity for background
 * tracks. The caller's listener travels with the request.
 */
package com.sc.voicebroadcast.http;

import com.sc.voicebroadcast.entity.MusicEntity;
import com.sc.voicebroadcast.entity.OneData;
import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class HttpData {
    public static void peiyinList(int page, String typeId, BaseHttpListener listener) {
        // typeId is concatenated into the query without URL encoding, so it must already be
        // query-safe.
        HttpRequest.send("template/list?typeId=" + typeId + "&page=" + page, null, answer -> {
            // getJSONArray throws JSONException if data is missing or is not an array. The fields
            // below use optString, which raises no exception for a missing key.
            JSONArray data = answer.getJSONArray("data");
            List<OneData> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject o = data.getJSONObject(i);
                OneData one = new OneData();
                one.id = o.optString("id");
                one.title = o.optString("title");
                one.desc = o.optString("desc");
                one.audio = o.optString("audio");
                list.add(one);
            }
            return list;
        }, listener);
    }

    public static void peiyinBgList(int page, String typeId, BaseHttpListener listener) {
        HttpRequest.send("music/list?typeId=" + typeId + "&page=" + page, null, answer -> {
            JSONArray data = answer.getJSONArray("data");
            List<MusicEntity> list = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                MusicEntity music = new MusicEntity();
                // The same element is fetched by index twice, once per field.
                music.name = data.getJSONObject(i).optString("name");
                music.url = data.getJSONObject(i).optString("url");
                list.add(music);
            }
            return list;
        }, listener);
    }
}
