/*
 * Performs one blocking HTTP exchange for the request data it copies. Query parameters are
 * appended to the URL, and the subclass sets headers in prepareConnection. Any body is written,
 * then a 200 response is read fully and passed to the callback as one string. Other status codes
 * and IOExceptions go to onError, and nothing is reported when callback is null.
 */
package com.ixdetec.sop.api.client.http;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class HttpTask extends RequestData
    implements Runnable
{
    public HttpTask(RequestData request)
    {
        super(request);
    }

    @Override
    public void run()
    {
        try
        {
            if (this.params != null)
            {
                String urlEncodedParams;
                List encodedPairs = new ArrayList();
                for (String key : params.keySet())
                {
                    // URLEncoder uses form encoding, turning spaces into "+". The replace makes
                    // them "%20", so "a b" becomes "a+b" and then "a%20b". Keys are not encoded.
                    encodedPairs.add(key + "=" + URLEncoder.encode(params.get(key), "UTF-8").replace("+", "%20"));
                }
                urlEncodedParams = TextUtils.join("&", encodedPairs);
                this.url = (this.url + "?" + urlEncodedParams);
            }

            HttpURLConnection connection = (HttpURLConnection)new URL(this.url).openConnection();
            // This must run before getOutputStream or getResponseCode, because headers cannot be
            // changed once the connection starts sending.
            prepareConnection(connection);
            if (this.body != null)
            {
                connection.setRequestProperty("Content-Length", String.valueOf(this.body.length));
                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(this.body);
                outputStream.close();
            }
            // This sends the request if it has not gone yet, and blocks until a status arrives.
            int responseCode = connection.getResponseCode();
            // Only exactly 200 counts as success. Any other code, including other 2xx codes, goes
            // to onError with the code in the message.
            if (responseCode == 200)
            {
                StringBuilder responseBuilder = new StringBuilder();
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                while (true)
                {
                    String line = reader.readLine();
                    if (line == null)
                    {
                        reader.close();
                        if (this.callback != null)
                            this.callback.onSuccess(responseBuilder.toString());
                        return;
                    }
                    // readLine drops line terminators, so a multi-line body is delivered joined
                    // with no newlines.
                    responseBuilder.append(line);
                }
            }
            if (this.callback != null)
                this.callback.onError("Post failed with error code " + responseCode);
        }
        catch (IOException ioException)
        {
            // This covers malformed URLs, connection, write and read failures. The listener
            // receives the exception's toString text.
            if (this.callback != null)
                this.callback.onError(ioException.toString());
        }
    }

    /**
     * Subclasses set request headers here on the freshly opened connection.
     */
    protected abstract void prepareConnection(HttpURLConnection connection);
}
