package app.network;

import app.api.responses.LoginSettingsResponse;
import app.api.responses.SettingsResponse;

import com.welvalia.app.api.requests.GuestRegisterRequest;
import com.welvalia.app.api.requests.LoginRequest;

import retrofit2.http.Multipart;
import retrofit2.http.Part;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Login and guest registration send the token in an ApiKey header, while registerFcmToken sends it
 * as Authorization. HTTP header names ignore case.
 */
public interface UserService {

    /**
     * The version travels as a query parameter, and the credentials go in the request body.
     */
    @POST("api/v3/user/login")
    Call<SettingsResponse> login(
            @Header("ApiKey") String token,
            @Body LoginRequest request,
            @Query("version") String version
    );

    @POST("api/v3/user/register/guest")
    Call<LoginSettingsResponse> registerGuest(
            @Header("ApiKey") String token,
            @Body GuestRegisterRequest request,
            @Query("version") String version
    );

    /**
     * Returns the raw ResponseBody, with no conversion.
     */
    @Multipart
    @POST("api/v3/user/fcmToken")
    Call<ResponseBody> registerFcmToken(
            @Header("Authorization") String authToken,
            @Part("fcmToken") String fcmToken
    );

}
