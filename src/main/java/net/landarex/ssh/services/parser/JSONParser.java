package net.landarex.ssh.services.parser;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Plain HTTP GET for the JSON lists. The call blocks, so callers run it off the main thread.
 */
public class JSONParser {

    // One client for every call, so connections and threads are shared
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Returns the response body as a string, whatever the status code; a network failure throws
     * IOException.
     */
    public static String okHttpGET(String url) throws IOException {
        // url() throws IllegalArgumentException for a malformed URL before any network call is
        // made.
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        // string() reads the whole body into memory and then closes it.
        return response.body().string();
    }
}
