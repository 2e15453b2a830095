package app.network;

import android.os.Handler;
import android.os.Looper;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Holds one shared Retrofit client and its service proxies, built once when the class loads, so
 * every caller shares the same host setting.
 */
public class ServiceProvider {

    private static final TokenGenerator tokenGenerator;
    private static final HostInterceptor hostInterceptor;
    private static final OkHttpClient.Builder clientBuilder;
    private static final Retrofit retrofit;
    private static final UserService userService;
    private static final PageService pageService;
    private static final ApplicationService applicationService;
    private static final MovieService movieService;
    private static final CategoryService categoryService;

    static {
        tokenGenerator = new TokenGenerator();
        hostInterceptor = new HostInterceptor();
        // The interceptor is created first so it can be added here, and every request passes
        // through it. Connect and read timeouts are 10 s each.
        clientBuilder = new HttpClientFactory()
                .builder()
                .connectTimeout(10000, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .followSslRedirects(true)
                .addInterceptor(hostInterceptor)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .connectionPool(
                        new ConnectionPool(0, 1, TimeUnit.NANOSECONDS));
        // Service paths are resolved against this base URL. HostInterceptor replaces the host on
        // each request once a host is set. Callbacks are delivered on the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl("https://localhost/")
                .callbackExecutor(mainHandler::post)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(clientBuilder.build())
                .build();

        userService = retrofit.create(UserService.class);
        pageService = retrofit.create(PageService.class);
        applicationService = retrofit.create(ApplicationService.class);
        movieService = retrofit.create(MovieService.class);
        categoryService = retrofit.create(CategoryService.class);
    }

    public static ApplicationService getApplicationService() {
        return applicationService;
    }

    public static CategoryService getCategoryService() {
        return categoryService;
    }

    /**
     * Restarts the host sequence at the stored server id, e.g. id 5 gives the host built from "5".
     */
    public static void refreshHost() {
        hostInterceptor.setHost(tokenGenerator.refreshHost());
    }

    public static boolean hasHost() {
        return hostInterceptor.hasHost();
    }

    public static MovieService getMovieService() {
        return movieService;
    }

    /**
     * Advances one step from the current position, e.g. after refreshHost with id 5 this gives the
     * host built from "6".
     */
    public static void useNextHost() {
        hostInterceptor.setHost(tokenGenerator.nextHost());
    }

    public static PageService getPageService() {
        return pageService;
    }

    public static void refreshHostAlt() {
        hostInterceptor.setHost(tokenGenerator.refreshHost());
    }

    public static UserService getUserService() {
        return userService;
    }

}
