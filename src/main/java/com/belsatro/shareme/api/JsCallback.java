/*
 * Receives an outcome as either success or failure, each with a JSON object and two strings.
 */
package com.belsatro.shareme.api;

import org.json.JSONObject;

public interface JsCallback {

    void onSuccess(JSONObject jsonObject, String name, String result);

    void onFailure(JSONObject jsonObject, String name, String result);
}
