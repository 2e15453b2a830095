package app.network;

import app.api.responses.CategoriesResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface CategoryService {

    /**
     * Takes no parameter but the token, which is sent in the authorization header.
     */
    @GET("api/v3/category/allWithMovie")
    Call<CategoriesResponse> getCategoriesWithMovie(
            @Header("authorization") String token
    );

}
