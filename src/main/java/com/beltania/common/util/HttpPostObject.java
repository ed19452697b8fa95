package com.beltania.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/** A form POST to the SDK's service: its url, fields and the callback told the answer. */
public class HttpPostObject {

    /** result is the response body, or null when there was none; status is then the error. */
    public interface HttpResponseCallback {
        void onHttpResponse(HttpPostObject postObject, String result, int status);
    }

    private final String url;
    private final HttpResponseCallback callback;
    private final String requestCode;
    /**
     * A LinkedHashMap sends fields in the order they were put. Putting a key again replaces its
     * value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public HttpPostObject(String url, HttpResponseCallback callback, String requestCode) {
        this.url = url;
        this.callback = callback;
        this.requestCode = requestCode;
    }

    /**
     * A null value is sent as an empty field.
     */
    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public String getParam(String key) {
        return params.get(key);
    }

    /**
     * Lets one callback tell its requests apart.
     */
    public String getRequestCode() {
        return requestCode;
    }

    String getUrl() {
        return url;
    }

    Map<String, String> getParams() {
        return params;
    }

    HttpResponseCallback getCallback() {
        return callback;
    }
}
