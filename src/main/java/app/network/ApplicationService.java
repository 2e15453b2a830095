package app.network;

import app.api.responses.AppDetailsResponse;
import app.api.responses.BaseResponse;
import app.api.responses.CommentsResponse;
import app.api.responses.DownloadLinkResponse;
import app.api.responses.UpdatesResponse;

import com.welvalia.app.api.models.SimpleApplicationModel;
import com.welvalia.app.api.requests.RateRequest;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths have no leading slash, so they resolve under the base URL path. Each call sends the token
 * in the authorization header.
 */
public interface ApplicationService {

    @POST("api/v3/application/updates")
    Call<UpdatesResponse> checkUpdates(
            @Header("authorization") String token,
            @Body List<SimpleApplicationModel> apps
    );

    @GET("api/v3/application/id/{id}")
    Call<AppDetailsResponse> getApplicationById(
            @Header("authorization") String token,
            @Path("id") int id
    );

    /**
     * The id here is a long, unlike the int ids in the other methods. Both id and version go in
     * the query string.
     */
    @GET("api/v3/application/download/link")
    Call<DownloadLinkResponse> getDownloadLink(
            @Header("authorization") String token,
            @Query("id") long id,
            @Query("version") String currentVersion
    );

    /**
     * For example, id 7, page 2 and limit 10 request rate/all/id/7?page=2&limit=10.
     */
    @GET("api/v3/application/rate/all/id/{id}")
    Call<CommentsResponse> listRatings(
            @Header("authorization") String token,
            @Path("id") int applicationId,
            @Query("page") int page,
            @Query("limit") int limit
    );

    @POST("api/v3/application/rate")
    Call<BaseResponse> rateApplication(
            @Header("authorization") String token,
            @Body RateRequest request
    );

}
