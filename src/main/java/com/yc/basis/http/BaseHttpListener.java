package com.yc.basis.http;

/**
 * The answer of a backend call, delivered on the main thread.
 */
public interface BaseHttpListener {
    void success(Object data);

    void error(String message);
}
