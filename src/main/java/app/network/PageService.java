package app.network;

import app.api.responses.HomePageResponse;
import app.api.responses.MixedPageResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paged endpoints take page and limit as query parameters. For example, getPageCategory(token, 12,
 * 2, 20) requests page/category/id/12?page=2&limit=20.
 */
public interface PageService {

    /**
     * Retrofit URL-encodes the query text, and a null value leaves the parameter out.
     */
    @GET("api/v3/page/searchWithMovie")
    Call<MixedPageResponse> searchPages(
            @Header("authorization") String token,
            @Query("query") String query,
            @Query("page") int page,
            @Query("limit") int limit
    );

    /**
     * The main pages take only a version query and no paging.
     */
    @GET("api/v3/page/movie/main")
    Call<HomePageResponse> getMovieMainPage(
            @Header("authorization") String token,
            @Query("version") String version
    );

    @GET("api/v3/page/movie/category/id/{id}")
    Call<HomePageResponse> getPageMovieCategory(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v3/page/movie/actor/id/{id}")
    Call<HomePageResponse> getPageMovieActor(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v3/page/movie/director/id/{id}")
    Call<HomePageResponse> getPageMovieDirector(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v3/page/movie/country/id/{id}")
    Call<HomePageResponse> getPageMovieCountry(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v3/page/developer/id/{id}")
    Call<HomePageResponse> getPageDeveloper(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v3/page/main3")
    Call<HomePageResponse> getMainPageThree(
            @Header("authorization") String token,
            @Query("version") String version
    );

    @GET("api/v3/page/category/id/{id}")
    Call<HomePageResponse> getPageCategory(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @GET("api/v3/page/id/{id}")
    Call<HomePageResponse> getPageById(
            @Header("authorization") String token,
            @Path("id") int id,
            @Query("page") int page,
            @Query("limit") int limit
    );

}
