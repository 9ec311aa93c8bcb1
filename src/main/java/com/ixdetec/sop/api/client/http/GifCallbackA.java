/*
 * Turns a raw HTTP response into an emoji list for an IBQMMGifCallback. The JSON body's "emojis"
 * array goes through EmojiParser, and only the parsed list reaches the callback. Malformed JSON
 * and transport errors both arrive as onError messages.
 */
package com.ixdetec.sop.api.client.http;

import com.ixdetec.bqmmsdk.sdk.IBQMMGifCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class GifCallbackA  implements HttpExecutor.ResponseListener {

	final IBQMMGifCallback callback;
	
	GifCallbackA(IBQMMGifCallback callback){
		this.callback=callback;
	}
	@Override
	public void onSuccess(String responseText) {
		GifResponse response = new GifResponse<>();
		try {
			JSONObject json = new JSONObject(responseText);
			response.setList(EmojiParser.parseEmojis(json
					.getJSONArray("emojis")));
			// getInt throws when "count" is absent, so the callback then gets onError even though
			// the emoji list parsed. The stored count is never forwarded.
			response.setCount(Integer.valueOf(json.getInt("count")));
			callback.onSuccess(response.getList());
            
		} catch (JSONException e) {
			e.printStackTrace();
			callback.onError(e.getLocalizedMessage());
		}
		}

	@Override
	public void onError(String message) {
		callback.onError(message);
	}

}
