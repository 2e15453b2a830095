package app.network;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HostInterceptor implements Interceptor {

    /**
     * volatile, so a host set on one thread is seen by OkHttp's request threads.
     */
    private volatile String host;

    /**
     * Null and empty both count as no host.
     */
    public boolean hasHost() {
        return host != null && !host.equals("");
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request request = originalRequest;
        // Only host and scheme change; path and query are kept. With no host set, the request goes
        // out unchanged.
        String host = this.host;
        if (host != null && !host.equals("")) {
            HttpUrl newUrl = originalRequest.url().newBuilder()
                    .host(host)
                    .scheme("https")
                    .build();
            request = originalRequest.newBuilder()
                    .url(newUrl)
                    .build();
        }
        return chain.proceed(request);
    }

}
