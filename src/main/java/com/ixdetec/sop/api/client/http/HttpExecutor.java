/*
 * Runs each RequestData as a JSON-typed HTTP task on a shared thread pool. ResponseListener is the
 * contract through which HttpTask reports the body text or an error string back to the caller.
 */
package com.ixdetec.sop.api.client.http;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpExecutor
{
    /**
     * The cached pool makes a thread per concurrent request as needed. Listener callbacks
     * therefore run on these background threads, not the caller's thread.
     */
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void execute(RequestData request)
    {
        executor.execute(new JsonPostTask(request));
    }

    private static class JsonPostTask extends HttpTask
    {
        public JsonPostTask(RequestData request)
        {
            super(request);
        }

        @Override
        protected void prepareConnection(HttpURLConnection connection)
        {
            // This is the only header this task type adds. HttpTask calls it before any body is
            // written.
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
        }
    }

    public static abstract interface ResponseListener
    {
        public abstract void onError(String message);

        public abstract void onSuccess(String response);
    }
}
