// Stand-in for the billing library's purchase (Purchase): the store's purchase JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    public final JSONObject parsedJson;

    /**
     * Unlike the library's, this takes no signature.
     */
    public Purchase(String json) throws JSONException {
        parsedJson = new JSONObject(json);
    }
}
