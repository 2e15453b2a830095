package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stands in for the store's movie API (app.network.MovieService and the movie lists of
 * PageService): paged movie lists by genre, actor, director and country, a
 * movie's details with similar movies, its cast, and its play info, whose url is a media file
 * that FileApi serves.
 */
final class MovieApi implements StubServer.Api {

    private final StubServer server;
    private final Catalog catalog;

    MovieApi(StubServer server) {
        this.server = server;
        this.catalog = server.catalog;
    }

    @Override
    public void routes(Router router) {
        String[][] roles = {{"category", "genres"}, {"actor", "actors"}, {"director", "directors"}, {"country", "countries"}};
        int[] types = {Catalog.GENRE, Catalog.ACTOR, Catalog.DIRECTOR, Catalog.COUNTRY};
        for (int i = 0; i < roles.length; i++) {
            String role = roles[i][1];
            int type = types[i];
            router.get("api/v3/page/movie/" + roles[i][0] + "/id/{id}", request -> {
                int id = catalog.person(request.intParam("id"), type).get("id").getAsInt();
                return StoreApi.list(request, catalog.list("movies", movie -> Catalog.contains(movie, role, id)), catalog::movieItem);
            });
        }
        router.get("api/v3/movie/id/{id}", request -> {
            JsonObject movie = catalog.byId("movies", request.intParam("id"));
            JsonArray similar = new JsonArray();
            for (JsonElement id : movie.getAsJsonArray("similar")) {
                similar.add(catalog.movie(catalog.byId("movies", id.getAsInt())));
            }
            JsonObject answer = new JsonObject();
            answer.add("movie", catalog.movie(movie));
            answer.add("similar", similar);
            return answer;
        });
        router.get("api/v3/movie/actors/id/{id}", request -> {
            JsonObject movie = catalog.byId("movies", request.intParam("id"));
            JsonObject answer = new JsonObject();
            answer.add("actors", catalog.movie(movie).get("actors"));
            return answer;
        });
        router.get("api/v3/movie/play/id/{id}", request -> {
            JsonObject movie = catalog.movie(catalog.byId("movies", request.intParam("id")));
            movie.addProperty("url", server.fileUrl("media/" + movie.get("id").getAsInt() + ".wav"));
            movie.addProperty("server", server.fileUrl(""));
            movie.addProperty("ext", "wav");
            JsonObject answer = new JsonObject();
            answer.add("movie", movie);
            return answer;
        });
    }
}
