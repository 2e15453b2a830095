package app.network;

import app.api.responses.BaseResponse;

import com.welvalia.app.exception.NullException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns Retrofit callbacks into three outcomes: success, error with HTTP code and message, or
 * failure. T must be a BaseResponse subtype, since successful bodies are cast to it.
 */
public abstract class ResponseCallback<T> implements Callback<T> {

    private boolean cancelled = false;

    public abstract void handleFailure(Throwable t);

    public abstract void handleError(int code, String errorMessage);

    public abstract void handleSuccess(Response<T> response);

    private void deliverFailure(Throwable t) {
        handleFailure(t);
    }

    private void deliverSuccess(Response<T> response) {
        handleSuccess(response);
    }

    private void deliverError(Response<T> response, BaseResponse body) {
        handleError(response.code(), body.getMessage());
    }

    private void deliverNullBody() {
        handleFailure(new NullException());
    }

    private void deliverJsonError(Response<T> response, JSONObject json) {
        try {
            String message = json.getString("message");
            handleError(response.code(), message);
        } catch (JSONException e) {
            handleError(response.code(), "");
        }
    }

    private void deliverEmptyBodyError(Response<T> response) {
        handleError(response.code(), "");
    }

    private void deliverParseError(Response<T> response) {
        handleError(response.code(), "");
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (cancelled) {
            return;
        }
        deliverFailure(t);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (cancelled) {
            return;
        }

        Runnable task;
        if (response.isSuccessful()) {
            // A 2xx reply can still be an error: a body whose getSuccessful() is false goes to
            // handleError with the 2xx code.
            BaseResponse body = (BaseResponse) response.body();
            if (body != null) {
                if (body.getSuccessful()) {
                    task = () -> deliverSuccess(response);
                } else {
                    task = () -> deliverError(response, body);
                }
            } else {
                // A 2xx reply with no body is reported as a failure, not as an error.
                task = this::deliverNullBody;
            }
        } else {
            // For non-2xx replies the message comes from the error body's "message" key. A missing
            // body, unreadable JSON or a missing key all give an empty message.
            try {
                if (response.errorBody() != null) {
                    // string() reads the error body to its end, so it can be read only once.
                    JSONObject json = new JSONObject(response.errorBody().string());
                    task = () -> deliverJsonError(response, json);
                } else {
                    task = () -> deliverEmptyBodyError(response);
                }
            } catch (Exception e) {
                task = () -> deliverParseError(response);
            }
        }
        task.run();
    }

    /**
     * Only stops delivery to the handlers. The underlying call is not cancelled here.
     */
    public void cancel() {
        this.cancelled = true;
    }
}
