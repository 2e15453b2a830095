package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for the store's page, application and category API (app.network.PageService,
 * ApplicationService, CategoryService): the two home pages, pages and paged lists by page, category and developer,
 * search over apps and movies, app details, ratings and comments, the update check, download
 * links (to APKs that FileApi serves) and the category tree with the movie genres.
 */
final class StoreApi implements StubServer.Api {

    private final StubServer server;
    private final Catalog catalog;
    private final UserApi users;
    private final AtomicInteger ratingIds = new AtomicInteger();

    StoreApi(StubServer server, UserApi users) {
        this.server = server;
        this.catalog = server.catalog;
        this.users = users;
        for (JsonObject c : catalog.list("comments", c -> true)) {
            server.ratings.add(new StubServer.Rating(ratingIds.incrementAndGet(), null, c.get("applicationId").getAsInt(),
                    c.get("rate").getAsInt(), c.get("comment").getAsString(), c.get("versionCode").getAsLong(),
                    c.get("name").getAsString(), c.get("date").getAsLong()));
        }
    }

    @Override
    public void routes(Router router) {
        router.get("api/v3/page/main3", request -> page(request, catalog.root.get("mainPage").getAsInt()));
        router.get("api/v3/page/movie/main", request -> page(request, catalog.root.get("movieMainPage").getAsInt()));
        router.get("api/v3/page/id/{id}", request -> page(request, request.intParam("id")));
        router.get("api/v3/page/category/id/{id}", request -> {
            int id = request.intParam("id");
            List<Integer> subcategories = subcategories(id);
            return list(request, catalog.list("apps", app -> subcategories.contains(app.get("categoryId").getAsInt())), catalog::appItem);
        });
        router.get("api/v3/page/developer/id/{id}", request -> {
            int id = catalog.byId("developers", request.intParam("id")).get("id").getAsInt();
            return list(request, catalog.list("apps", app -> app.get("developerId").getAsInt() == id), catalog::appItem);
        });
        router.get("api/v3/page/searchWithMovie", request -> {
            String query = String.valueOf(request.query("query")).toLowerCase(Locale.ROOT);
            JsonObject answer = new JsonObject();
            answer.addProperty("pageTypeId", 1);
            answer.add("apps", items(request.paged(catalog.list("apps", app -> matches(app, query, "title", "titleEn", "packageName"))), catalog::appItem));
            answer.add("movies", items(request.paged(catalog.list("movies", movie -> matches(movie, query, "nameFa", "nameEn"))), catalog::movieItem));
            return answer;
        });
        router.get("api/v3/category/allWithMovie", request -> {
            JsonArray categories = new JsonArray();
            for (JsonObject category : catalog.list("categories", c -> true)) {
                JsonObject model = category.deepCopy();
                if (model.has("genres")) {
                    model.remove("genres");
                    JsonArray genres = new JsonArray();
                    for (JsonObject genre : catalog.list("people", p -> p.get("type").getAsInt() == Catalog.GENRE)) {
                        JsonObject sub = new JsonObject();
                        sub.add("id", genre.get("id"));
                        sub.add("title", genre.get("name_fa"));
                        sub.add("titleEn", genre.get("name_en"));
                        genres.add(sub);
                    }
                    model.add("subCategories", genres);
                }
                for (JsonElement sub : model.getAsJsonArray("subCategories")) {
                    sub.getAsJsonObject().add("nameFa", sub.getAsJsonObject().get("title"));
                    sub.getAsJsonObject().add("nameEn", sub.getAsJsonObject().get("titleEn"));
                }
                categories.add(model);
            }
            JsonObject answer = new JsonObject();
            answer.add("categories", categories);
            return answer;
        });
        router.get("api/v3/application/id/{id}", this::details);
        router.get("api/v3/application/rate/all/id/{id}", request -> {
            JsonObject app = catalog.byId("apps", request.intParam("id"));
            JsonObject answer = new JsonObject();
            answer.add("comments", Catalog.array(request.paged(comments(app))));
            return answer;
        });
        router.post("api/v3/application/rate", request -> {
            String user = users.user(request, true);
            JsonObject body = request.json().getAsJsonObject();
            int id = catalog.byId("apps", body.get("applicationId").getAsInt()).get("id").getAsInt();
            int rate = body.get("rate").getAsInt();
            if (rate < 1 || rate > 5) {
                throw new Router.Failure(400, "rate must be 1 to 5");
            }
            server.ratings.removeIf(r -> user.equals(r.user()) && r.applicationId() == id);
            server.ratings.add(new StubServer.Rating(ratingIds.incrementAndGet(), user, id, rate, UserApi.string(body, "comment"),
                    body.get("versionCode").getAsLong(), UserApi.string(body, "name"), System.currentTimeMillis() / 1000));
            return new JsonObject();
        });
        router.post("api/v3/application/updates", request -> {
            JsonArray updates = new JsonArray();
            for (JsonElement element : request.json().getAsJsonArray()) {
                JsonObject installed = element.getAsJsonObject();
                String packageName = UserApi.string(installed, "packageName");
                for (JsonObject app : catalog.list("apps", a -> a.get("packageName").getAsString().equals(packageName))) {
                    JsonObject state = new JsonObject();
                    for (String key : new String[]{"id", "packageName", "source", "title", "versionCode"}) {
                        state.add(key, app.get(key));
                    }
                    state.addProperty("image", catalog.image(app, "icon"));
                    state.addProperty("update", app.get("versionCode").getAsInt() > installed.get("versionCode").getAsInt());
                    updates.add(state);
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("updates", updates);
            return answer;
        });
        router.get("api/v3/application/download/link", request -> {
            JsonObject app = catalog.byId("apps", Integer.parseInt(request.query("id")));
            JsonObject answer = new JsonObject();
            answer.addProperty("url", server.fileUrl("apk/" + app.get("packageName").getAsString() + "-" + app.get("versionCode").getAsInt() + ".apk"));
            answer.addProperty("ext", "apk");
            return answer;
        });
    }

    /** A page: its blocks (page type 2, all on page 1) or its items (page type 1, paged). */
    private JsonObject page(Router.Request request, int id) {
        JsonObject page = catalog.byId("pages", id);
        JsonObject answer = new JsonObject();
        answer.add("pageTypeId", page.get("pageTypeId"));
        if (page.has("blocks")) {
            JsonArray blocks = new JsonArray();
            if (request.intQuery("page", 1) == 1) {
                for (JsonElement element : page.getAsJsonArray("blocks")) {
                    JsonObject block = element.getAsJsonObject().deepCopy();
                    JsonArray items = new JsonArray();
                    block.remove("items").getAsJsonArray().forEach(ref -> items.add(catalog.item(ref.getAsString())));
                    block.add("items", items);
                    blocks.add(block);
                }
            }
            answer.add("blocks", blocks);
        } else {
            List<String> refs = new ArrayList<>();
            page.getAsJsonArray("items").forEach(ref -> refs.add(ref.getAsString()));
            answer.add("items", items(request.paged(refs), catalog::item));
        }
        return answer;
    }

    /** A list page (type 1) of the objects, paged, as ItemModels. */
    static <T> JsonObject list(Router.Request request, List<T> all, java.util.function.Function<T, JsonObject> item) {
        JsonObject answer = new JsonObject();
        answer.addProperty("pageTypeId", 1);
        answer.add("items", items(request.paged(all), item));
        return answer;
    }

    private static <T> JsonArray items(List<T> objects, java.util.function.Function<T, JsonObject> item) {
        JsonArray array = new JsonArray();
        objects.forEach(o -> array.add(item.apply(o)));
        return array;
    }

    private static boolean matches(JsonObject object, String query, String... keys) {
        for (String key : keys) {
            if (object.get(key).getAsString().toLowerCase(Locale.ROOT).contains(query)) {
                return true;
            }
        }
        return false;
    }

    /** The subcategory itself, or every subcategory of a category. */
    private List<Integer> subcategories(int id) {
        List<Integer> ids = new ArrayList<>();
        for (JsonObject category : catalog.list("categories", c -> c.has("subCategories"))) {
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                int subId = sub.getAsJsonObject().get("id").getAsInt();
                if (subId == id || category.get("id").getAsInt() == id) {
                    ids.add(subId);
                }
            }
        }
        if (ids.isEmpty()) {
            throw new Router.Failure(404, "categories " + id + " not found");
        }
        return ids;
    }

    /** The app's ratings as CommentModels, newest first. */
    private List<JsonObject> comments(JsonObject app) {
        List<JsonObject> comments = new ArrayList<>();
        for (StubServer.Rating rating : server.ratings) {
            if (rating.applicationId() == app.get("id").getAsInt()) {
                JsonObject comment = new JsonObject();
                comment.addProperty("id", rating.id());
                comment.addProperty("name", rating.name());
                comment.addProperty("rate", rating.rate());
                comment.addProperty("comment", rating.comment());
                comment.addProperty("date", rating.date());
                comment.addProperty("versionCode", rating.versionCode());
                comment.addProperty("versionName", rating.versionCode() == app.get("versionCode").getAsLong() ? app.get("versionName").getAsString() : "");
                comments.add(comment);
            }
        }
        Collections.reverse(comments);
        return comments;
    }

    /** ApplicationModel with its rate, the caller's own rating, and the three related lists. */
    private JsonObject details(Router.Request request) {
        JsonObject app = catalog.byId("apps", request.intParam("id"));
        int id = app.get("id").getAsInt();
        String user = users.user(request, false);
        JsonObject model = app.deepCopy();
        model.addProperty("icon", catalog.image(app, "icon"));
        model.addProperty("featureImage", catalog.image(app, "featureImage"));
        JsonArray screenshots = new JsonArray();
        app.getAsJsonArray("screenshots").forEach(s -> screenshots.add(server.fileUrl("img/" + s.getAsString())));
        model.add("screenshots", screenshots);
        for (JsonObject category : catalog.list("categories", c -> c.has("subCategories"))) {
            for (JsonElement sub : category.getAsJsonArray("subCategories")) {
                if (sub.getAsJsonObject().get("id").equals(app.get("categoryId"))) {
                    model.add("categoryTitle", sub.getAsJsonObject().get("title"));
                    model.add("categoryTitleEn", sub.getAsJsonObject().get("titleEn"));
                }
            }
        }
        model.add("developerTitle", catalog.byId("developers", app.get("developerId").getAsInt()).get("title"));
        double sum = 0;
        int count = 0;
        model.addProperty("myRate", 0);
        model.addProperty("myComment", "");
        for (StubServer.Rating rating : server.ratings) {
            if (rating.applicationId() == id) {
                sum += rating.rate();
                count++;
                if (user != null && user.equals(rating.user())) {
                    model.addProperty("myRate", rating.rate());
                    model.addProperty("myComment", rating.comment());
                }
            }
        }
        model.addProperty("rate", count == 0 ? 0 : Math.round(sum / count * 10) / 10.0);
        JsonObject answer = new JsonObject();
        answer.add("application", model);
        List<JsonObject> comments = comments(app);
        answer.add("comments", Catalog.array(comments.subList(0, Math.min(3, comments.size()))));
        answer.add("similar", items(catalog.list("apps", a -> a != app && a.get("categoryId").equals(app.get("categoryId"))), catalog::appItem));
        answer.add("moreFromDeveloper", items(catalog.list("apps", a -> a != app && a.get("developerId").equals(app.get("developerId"))), catalog::appItem));
        answer.add("othersInstalled", items(catalog.list("apps", a -> a != app && !a.get("categoryId").equals(app.get("categoryId"))), catalog::appItem));
        return answer;
    }
}
