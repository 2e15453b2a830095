package app.network;

import app.api.responses.ActorsResponse;
import app.api.responses.MovieDetailsResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

/**
 * Each call puts the id into the path and the token in the authorization header. Play and details
 * both return MovieDetailsResponse.
 */
public interface MovieService {

    @GET("api/v3/movie/actors/id/{id}")
    Call<ActorsResponse> getMovieActors(
            @Header("authorization") String token,
            @Path("id") int id
    );

    @GET("api/v3/movie/play/id/{id}")
    Call<MovieDetailsResponse> getMoviePlay(
            @Header("authorization") String token,
            @Path("id") int id
    );

    @GET("api/v3/movie/id/{id}")
    Call<MovieDetailsResponse> getMovie(
            @Header("authorization") String token,
            @Path("id") int id
    );

}
