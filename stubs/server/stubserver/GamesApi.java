package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Stands in for the games section's API (app.config.ApiUrls), from the catalog's "games": the
 * category list, the games (all, of one category_id, or those whose title holds search), each
 * game's play page and the About pages (terms, about, help, privacy, gdpr). Lists are bare JSON
 * arrays, as the games' Volley requests read them.
 */
final class GamesApi implements StubServer.Api {

    private final StubServer server;

    GamesApi(StubServer server) {
        this.server = server;
    }

    private JsonObject games() {
        return server.catalog.root.getAsJsonObject("games");
    }

    @Override
    public void routes(Router router) {
        router.get("games/categories", request -> games().getAsJsonArray("categories"));
        router.get("games/contents", request -> {
            String category = request.query("category_id");
            String search = request.query("search");
            JsonArray answer = new JsonArray();
            for (var element : games().getAsJsonArray("contents")) {
                JsonObject game = element.getAsJsonObject().deepCopy();
                String title = game.get("content_title").getAsString().toLowerCase(Locale.ROOT);
                if ((category == null || category.equals(game.get("category_id").getAsString()))
                        && (search == null || title.contains(search.toLowerCase(Locale.ROOT)))) {
                    game.addProperty("content_url", server.fileUrl("games/play/" + game.get("content_id").getAsString()));
                    answer.add(game);
                }
            }
            return answer;
        });
        router.get("games/play/{id}", request -> {
            for (var element : games().getAsJsonArray("contents")) {
                JsonObject game = element.getAsJsonObject();
                if (game.get("content_id").getAsString().equals(request.params.get("id"))) {
                    return html(game.get("content_title").getAsString());
                }
            }
            throw new Router.Failure(404, "No such game: " + request.params.get("id"));
        });
        router.get("games/pages/{name}", request -> {
            JsonObject pages = games().getAsJsonObject("pages");
            String name = request.params.get("name");
            if (!pages.has(name)) {
                throw new Router.Failure(404, "No such page: " + name);
            }
            return html(pages.get(name).getAsString());
        });
    }

    private static Router.Raw html(String text) {
        return new Router.Raw("text/html; charset=UTF-8",
                ("<html><body><p>" + text + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
    }
}
