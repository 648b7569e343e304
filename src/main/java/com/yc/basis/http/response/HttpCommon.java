package com.yc.basis.http.response;

import com.yc.basis.http.BaseHttpListener;
import com.yc.basis.http.HttpRequest;
import com.yc.basis.utils.SPUtils;
import com.yc.basis.utils.Toaster;

import org.json.JSONObject;

import okhttp3.FormBody;

public class HttpCommon {
    public static void sms(String phone, BaseHttpListener listener) {
        HttpRequest.send("sms", new FormBody.Builder().add("phone", phone).build(), answer -> null, toasting(listener));
    }

    /** Logs in with the code; stores the token and the user, then hands the user to success. */
    public static void mobileLogin(String phone, String code, BaseHttpListener listener) {
        HttpRequest.send("login", new FormBody.Builder().add("phone", phone).add("code", code).build(), answer -> {
            JSONObject data = answer.getJSONObject("data");
            SPUtils.setToken(data.getString("token"));
            SPUtils.setUser(data.getJSONObject("user").toString());
            return SPUtils.getUser();
        }, toasting(listener));
    }

    /** The listener, with the error message shown as a toast first. */
    private static BaseHttpListener toasting(BaseHttpListener listener) {
        return new BaseHttpListener() {
            @Override
            public void success(Object data) {
                listener.success(data);
            }

            @Override
            public void error(String message) {
                Toaster.toast(message);
                listener.error(message);
            }
        };
    }
}
