package app.network;

import okhttp3.OkHttpClient;

/**
 * Makes the builder ServiceProvider configures the shared OkHttp client from.
 */
public class HttpClientFactory {

    public OkHttpClient.Builder builder() {
        return new OkHttpClient.Builder();
    }
}
