package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Stands in for the store's database: the catalog JSON (config, apps, developers, categories,
 * people, movies, pages, comments; other sections such as games are free to add), with lookups and
 * the JSON forms the app's models read (ItemModel, ApplicationModel, MovieModel, MovieItem).
 * Image names in the catalog become URLs on the stub's file server.
 */
final class Catalog {

    /** MovieItem.Type, stored 1-based. */
    static final int ACTOR = 1, DIRECTOR = 2, GENRE = 3, COUNTRY = 4;

    final JsonObject root;
    private final StubServer server;

    Catalog(JsonObject root, StubServer server) {
        this.root = root;
        this.server = server;
    }

    JsonObject config() {
        return root.getAsJsonObject("config");
    }

    /** The objects of a top-level array that pass the filter, in catalog order. */
    List<JsonObject> list(String section, Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement element : root.getAsJsonArray(section)) {
            if (filter.test(element.getAsJsonObject())) {
                result.add(element.getAsJsonObject());
            }
        }
        return result;
    }

    /** The object with this id in a top-level array; 404 when there is none. */
    JsonObject byId(String section, int id) {
        List<JsonObject> found = list(section, o -> o.get("id").getAsInt() == id);
        if (found.isEmpty()) {
            throw new Router.Failure(404, section + " " + id + " not found");
        }
        return found.get(0);
    }

    JsonObject person(int id, int type) {
        JsonObject person = byId("people", id);
        if (person.get("type").getAsInt() != type) {
            throw new Router.Failure(404, "people " + id + " is not of type " + type);
        }
        return person;
    }

    static boolean contains(JsonObject object, String array, int id) {
        for (JsonElement element : object.getAsJsonArray(array)) {
            if (element.getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    String image(JsonObject object, String key) {
        return server.fileUrl("img/" + object.get(key).getAsString());
    }

    /** An ItemModel from a reference "app:ID", "movie:ID", "page:ID" or "person:ID". */
    JsonObject item(String ref) {
        String[] parts = ref.split(":");
        int id = Integer.parseInt(parts[1]);
        switch (parts[0]) {
            case "app":
                return appItem(byId("apps", id));
            case "movie":
                return movieItem(byId("movies", id));
            case "page": {
                JsonObject page = byId("pages", id);
                return item(0, id, page.get("title"), page.get("titleEn"), image(page, "image"), 2);
            }
            default: {
                JsonObject person = byId("people", id);
                return item(id, 0, person.get("name_fa"), person.get("name_en"), image(person, "image"), 2);
            }
        }
    }

    JsonObject appItem(JsonObject app) {
        JsonObject item = item(app.get("id").getAsInt(), 0, app.get("title"), app.get("titleEn"), image(app, "icon"), 1);
        item.add("categoryId", app.get("categoryId"));
        item.add("packageName", app.get("packageName"));
        item.add("source", app.get("source"));
        item.add("versionCode", app.get("versionCode"));
        return item;
    }

    /** typeId 3 is the movie product type. */
    JsonObject movieItem(JsonObject movie) {
        JsonObject item = item(movie.get("id").getAsInt(), 0, movie.get("nameFa"), movie.get("nameEn"), image(movie, "coverImage"), 3);
        item.add("titleImdb", movie.get("title"));
        item.add("dubbed", movie.get("dubbed"));
        item.add("subtitled", movie.get("subtitled"));
        item.add("imdb", movie.get("imdb"));
        item.add("c_year", movie.get("year"));
        return item;
    }

    private static JsonObject item(int id, int pageId, JsonElement title, JsonElement titleEn, String image, int typeId) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("pageId", pageId);
        item.add("title", title);
        item.add("titleEn", titleEn);
        item.addProperty("image", image);
        item.addProperty("typeId", typeId);
        item.addProperty("dubbed", "0");
        item.addProperty("subtitled", "0");
        return item;
    }

    /** A MovieItem (actor, director, genre or country). */
    JsonObject tag(int id) {
        JsonObject person = byId("people", id).deepCopy();
        person.addProperty("image", image(person, "image"));
        person.addProperty("image_thumb", person.get("image").getAsString());
        return person;
    }

    /** A MovieModel: the movie's fields with its people as MovieItems and its cover as a URL. */
    JsonObject movie(JsonObject movie) {
        JsonObject model = movie.deepCopy();
        model.addProperty("coverImage", image(movie, "coverImage"));
        model.remove("similar");
        model.remove("genres");
        model.add("categories", tags(movie, "genres"));
        for (String role : new String[]{"actors", "directors", "countries"}) {
            model.add(role, tags(movie, role));
        }
        return model;
    }

    private JsonArray tags(JsonObject movie, String role) {
        JsonArray tags = new JsonArray();
        for (JsonElement id : movie.getAsJsonArray(role)) {
            tags.add(tag(id.getAsInt()));
        }
        return tags;
    }

    static JsonArray array(List<JsonObject> objects) {
        JsonArray array = new JsonArray();
        objects.forEach(array::add);
        return array;
    }
}
