/*
 * Asks the API whether new emoji packages exist. The "/checkpackage/new" response is turned into
 * an ApiResponse holding a NewEmojiTip. The result callback gets success only when the body has a
 * non-null "data" object. An empty data field, JSON parse errors and transport failures all become
 * onFailure.
 */
package com.ixdetec.sop.api.client.services.open.emojitip;

import com.ixdetec.sop.api.client.ApiTask;
import com.ixdetec.sop.api.client.ResponseCallback;
import com.ixdetec.sop.api.client.ResultCallback;
import com.ixdetec.sop.api.models.ApiResponse;
import com.ixdetec.sop.api.models.RawResponse;
import com.ixdetec.sop.api.models.open.modelinfos.NewEmojiTip;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEmojiTipApi extends ApiTask
{

    public void requestNewEmojiTip(final ResultCallback<NewEmojiTip> resultCallback)
    {
        // The anonymous ResponseCallback holds resultCallback and reports exactly one outcome per
        // response.
        request("/checkpackage/new", new ResponseCallback()
        {
            @Override
            public void onResponse(RawResponse rawResponse)
            {
                try
                {
                    // Parsing throws JSONException when the body is not a JSON object or the tip
                    // fields are missing or mistyped.
                    ApiResponse<NewEmojiTip> response = NewEmojiTipApi.this.parseResponse(rawResponse);
                    // The response code is not checked. Any response with parsed data counts as
                    // success.
                    if (NewEmojiTipApi.this.hasNewEmojiTip(response).booleanValue())
                        resultCallback.onSuccess(response);
                    else
                        resultCallback.onFailure(new Exception("response is empty or not right"));
                }
                catch (JSONException jsonException)
                {
                    resultCallback.onFailure(jsonException);
                }
            }

            @Override
            public void onFailure(Throwable throwable)
            {
                resultCallback.onFailure(throwable);
            }
        });
    }

    /**
     * True exactly when parseResponse produced a NewEmojiTip, that is when "data" was present and
     * not JSON null.
     */
    private Boolean hasNewEmojiTip(ApiResponse<NewEmojiTip> response)
    {
        return response.getData() == null ? Boolean.valueOf(false) : Boolean.valueOf(true);
    }

    private ApiResponse<NewEmojiTip> parseResponse(RawResponse rawResponse)
        throws JSONException
    {
        ApiResponse<NewEmojiTip> response = new ApiResponse<NewEmojiTip>();
        response.setCode(rawResponse.getCode());
        response.setMessage(rawResponse.getMessage());
        JSONObject json = new JSONObject(rawResponse.getBody());
        // A missing "data" key and an explicit null both yield null here. parseNewEmojiTip then
        // returns null, which ends in onFailure.
        JSONObject data = !json.isNull("data") ? json.getJSONObject("data") : null;
        response.setData(parseNewEmojiTip(data));
        return response;
    }

    private NewEmojiTip parseNewEmojiTip(JSONObject json)
        throws JSONException
    {
        NewEmojiTip tip;
        if (json == null)
        {
            tip = null;
        }
        else
        {
            tip = new NewEmojiTip();
            // getInt accepts numeric strings such as "3" but throws on a missing key. The
            // timestamp is kept as a string, not a number.
            tip.setNewEmojiCount(json.getInt("newEmojiCount"));
            tip.setNewEmojiCountTimestamp(json.getString("newEmojiCountTimestamp"));
        }
        return tip;
    }
}
