/**
 * Stand-in for the emoji SDK's open-API task: a call to a path of the open API, signed and sent by
 * the SDK's own SignedRequest and HttpExecutor; the answer's body is handed over with the code and
 * message of its envelope.
 */
package com.ixdetec.sop.api.client;

import com.ixdetec.sop.api.client.http.HttpExecutor;
import com.ixdetec.sop.api.client.http.SignedRequest;
import com.ixdetec.sop.api.models.RawResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

public abstract class ApiTask {

    /** path is given from the API's root ("/checkpackage/new"), to which SignedRequest adds it. */
    protected void request(String path, final ResponseCallback callback) {
        SignedRequest.post(path.startsWith("/") ? path.substring(1) : path, new HashMap<String, String>(),
                new HttpExecutor.ResponseListener() {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            JSONObject json = new JSONObject(body);
                            callback.onResponse(new RawResponse(json.getInt("code"), json.optString("message"), body));
                        } catch (JSONException e) {
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        callback.onFailure(new Exception(message));
                    }
                });
    }
}
