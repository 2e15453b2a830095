/*
 * Tests every service interface through ServiceProvider against a local StubServer, then the error
 * paths through ResponseCallback. setUp starts and configures the server before refreshHost so the
 * providers reach it, and tearDown closes it. The first test chains its calls: it registers a
 * guest, logs in for a bearer token, and uses that token on the page, application, movie and
 * category services, plus raw downloads of the APK, media and image URLs found in the responses.
 * outcome() turns an enqueued call into a string, and titles() flattens item lists.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.api.responses.AppDetailsResponse;
import app.api.responses.HomePageResponse;
import app.api.responses.LoginSettingsResponse;
import app.api.responses.MovieDetailsResponse;

import com.auth0.android.jwt.JWT;
import com.welvalia.app.host.HostDevice;
import com.welvalia.app.api.models.ApplicationStateModel;
import com.welvalia.app.api.models.CategoryModel;
import com.welvalia.app.api.models.ItemModel;
import com.welvalia.app.api.models.SimpleApplicationModel;
import com.welvalia.app.api.requests.GuestRegisterRequest;
import com.welvalia.app.api.requests.LoginRequest;
import com.welvalia.app.api.requests.RateRequest;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;

import stubserver.StubServer;

/**
 * The stub server answers each of the app's services, reached through ServiceProvider on the host
 * TokenGenerator makes from the stored server id, with HttpClientFactory's setting.
 */
@RunWith(RobolectricTestRunner.class)
public class StubServerTest {

    private StubServer server;

    @Before
    public void setUp() throws IOException {
        server = StubServer.start();
        server.configureApp();
        // Runs after the server is configured, so the services are bound to the host derived from
        // the stored server id.
        ServiceProvider.refreshHost();
    }

    @After
    public void tearDown() throws IOException {
        // Being in @After, this closes the server even when an assertion in the test failed.
        server.close();
    }

    @Test
    public void eachServiceAnswersFromTheCatalog() throws Exception {
        UserService users = ServiceProvider.getUserService();
        GuestRegisterRequest guest = new GuestRegisterRequest();
        guest.setPassword("secret-1");
        LoginSettingsResponse registered = users.registerGuest("", guest, "1").execute().body();
        assertEquals("guest1", registered.getUsername());
        assertEquals(1, registered.getServerId());
        assertEquals(3, registered.getInterval());
        // The token is decoded without checking its signature, so the test can read the lo and bm
        // claims the stub wrote into it.
        JWT jwt = new JWT(registered.getToken());
        assertEquals(2, (int) jwt.getClaim("lo").asInt());
        assertEquals("1000000001", jwt.getClaim("bm").asString());
        LoginRequest login = new LoginRequest();
        login.setUsername("guest1");
        login.setPassword("secret-1");
        // The login token gets the Bearer prefix here, and every later authorized call passes this
        // whole string.
        String token = "Bearer " + users.login("", login, "1").execute().body().getToken();
        assertTrue(users.registerFcmToken(token, "fcm-token-1").execute().isSuccessful());
        // fcmTokens is the stub's record, keyed by username, of what registerFcmToken sent.
        assertEquals("fcm-token-1", server.fcmTokens.get("guest1"));

        PageService pages = ServiceProvider.getPageService();
        HomePageResponse home = pages.getMainPageThree(token, "1").execute().body();
        assertEquals(HomePageResponse.PageType.complicate, home.getPageType());
        assertEquals("New apps", home.getBlocks().get(1).getNameEn());
        assertEquals("com.example.notes", home.getBlocks().get(1).getItems().get(0).getPackageName());
        List<ItemModel> actorMovies = pages.getPageMovieActor(token, 201, 1, 10).execute().body().getItems();
        assertEquals(List.of("The Quiet Harbor", "Iron Valley"), titles(actorMovies));
        assertEquals(List.of("Northern Lights"), titles(pages.searchPages(token, "north", 1, 10).execute().body().getMovies()));

        ApplicationService apps = ServiceProvider.getApplicationService();
        // This rating is sent first, so the details fetched next must report 2 as myRate and show
        // this comment first.
        assertTrue(apps.rateApplication(token, new RateRequest(1, 2, "Too slow", 3, "Guest")).execute().body().getSuccessful());
        AppDetailsResponse details = apps.getApplicationById(token, 1).execute().body();
        assertEquals("Notes", details.getApplication().getTitleEn());
        assertEquals("Bright Tools", details.getApplication().getDeveloperTitle());
        assertEquals("Utilities", details.getApplication().getCategoryTitleEn());
        assertEquals(2, (int) details.getApplication().getMyRate());
        assertEquals(3.5f, details.getApplication().getRate(), 0.01f);
        assertEquals("Too slow", details.getComments().get(0).getComment());
        assertEquals(List.of("Flashlight"), titles(details.getSimilar()));
        SimpleApplicationModel installed = new SimpleApplicationModel(2, "com.example.notes", "Notes");
        // Notes is reported with 2 and Flashlight with 7; only the first update entry is checked,
        // and it must offer version code 3.
        ApplicationStateModel state = apps.checkUpdates(token, List.of(installed,
                new SimpleApplicationModel(7, "com.example.flashlight", "Flashlight"))).execute().body().getUpdates().get(0);
        assertTrue(state.getUpdate());
        assertEquals(3, state.getVersionCode());
        String apk = apps.getDownloadLink(token, 1, "1").execute().body().getUrl();
        // The link is read with a plain URL stream, not the service client; the served APK is a
        // zip whose first entry is the manifest naming the package and version code 3.
        try (ZipInputStream zip = new ZipInputStream(new URL(apk).openStream())) {
            assertEquals("AndroidManifest.xml", zip.getNextEntry().getName());
            assertTrue(new String(zip.readAllBytes()).contains("package=\"com.example.notes\" versionCode=\"3\""));
        }

        MovieService movies = ServiceProvider.getMovieService();
        MovieDetailsResponse movie = movies.getMovie(token, 1).execute().body();
        assertEquals("Drama", movie.getMovie().getGenres().get(0).getNameEn());
        assertEquals(List.of("Northern Lights", "Iron Valley"), List.of(movie.getSimilar().get(0).getNameEn(), movie.getSimilar().get(1).getNameEn()));
        assertEquals("Omid Karimi", movies.getMovieActors(token, 1).execute().body().getActors().get(1).getNameEn());
        String media = movies.getMoviePlay(token, 1).execute().body().getMovie().getUrl();
        byte[] wav = new URL(media).openStream().readAllBytes();
        // A WAV file starts with the four-byte RIFF tag.
        assertEquals("RIFF", new String(wav, 0, 4));
        // downloads records each file path the stub served, in order, so exactly the APK and then
        // the media file must have been fetched by this point.
        assertEquals(List.of("apk/com.example.notes-3.apk", "media/1.wav"), server.downloads);

        List<CategoryModel> categories = ServiceProvider.getCategoryService().getCategoriesWithMovie(token).execute().body().getCategories();
        assertEquals("Puzzle", categories.get(1).getSubCategories().get(0).getTitleEn());
        assertEquals("Comedy", categories.get(2).getSubCategories().get(1).getNameEn());

        // A plain OkHttp client from HttpClientFactory, not a Retrofit service, fetches the
        // privacy page from the same host the services use.
        String privacy = new HttpClientFactory().builder().build().newCall(new Request.Builder()
                .url("https://" + new TokenGenerator().currentHost() + "/privacy_policy.html").build()).execute().body().string();
        assertTrue(privacy.contains("Privacy policy"));
        byte[] png = new URL(home.getBlocks().get(0).getItems().get(0).getImage()).openStream().readAllBytes();
        // A PNG file carries the letters PNG in bytes 1 to 3, after one leading non-ASCII byte.
        assertEquals("PNG", new String(png, 1, 3));
    }

    @Test
    public void errorsReachResponseCallback() throws Exception {
        UserService users = ServiceProvider.getUserService();
        LoginRequest login = new LoginRequest();
        login.setUsername("nobody");
        login.setPassword("wrong");
        // A 401 must reach handleError as code plus message, not handleFailure.
        assertEquals("401 Wrong username or password", outcome(users.login("", login, "1")));

        // With outdatedBelow at 5, the version argument 4 is rejected with 426 and the configured
        // message; the value is set back to 0 so later calls pass.
        server.config().addProperty("outdatedBelow", 5);
        assertEquals("426 " + server.config().get("outdatedMessage").getAsString(),
                outcome(users.registerGuest("", new GuestRegisterRequest(), "4")));
        server.config().addProperty("outdatedBelow", 0);

        PageService pages = ServiceProvider.getPageService();
        List<Integer> sizes = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            // These calls pass a null token, and the stub still serves the category pages.
            sizes.add(pages.getPageCategory(null, 1, page, 2).execute().body().getItems().size());
        }
        // Category 1's apps: Notes, Flashlight (subcategory 11), Calculator, Map Viewer (12).
        assertEquals(List.of(2, 2, 0), sizes);
        assertEquals("404 apps 99 not found", outcome(ServiceProvider.getApplicationService().getApplicationById(null, 99)));
        // A rating sent with a null token must come back unsuccessful.
        assertFalse(ServiceProvider.getApplicationService()
                .rateApplication(null, new RateRequest(1, 5, "", 3, "x")).execute().isSuccessful());
        // Neither the rejected registration nor the failed login may leave a user behind in the
        // stub.
        assertTrue(server.users.isEmpty());
    }

    /** "code message" as ResponseCallback hands it to handleError, or "success"/"failure". */
    private static <T> String outcome(Call<T> call) {
        // One-element array so the anonymous callback can store its result; it stays null until
        // some callback has run, which is what runUntil waits for.
        String[] result = new String[1];
        call.enqueue(new ResponseCallback<T>() {
            @Override
            public void handleFailure(Throwable t) {
                result[0] = "failure " + t;
            }

            @Override
            public void handleError(int code, String errorMessage) {
                result[0] = code + " " + errorMessage;
            }

            @Override
            public void handleSuccess(Response<T> response) {
                result[0] = "success";
            }
        });
        // ServiceProvider delivers callbacks on the main looper.
        HostDevice.runUntil(() -> result[0] != null);
        return result[0];
    }

    /**
     * Collects each item's English title in list order, so the assertions compare the order too.
     */
    private static List<String> titles(List<ItemModel> items) {
        List<String> titles = new ArrayList<>();
        for (ItemModel item : items) {
            titles.add(item.getTitleEn());
        }
        return titles;
    }
}
