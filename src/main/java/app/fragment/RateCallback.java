/*
 * Handles the reply to a rating sent by submitRating. Any failure or error status shows a fixed
 * error toast. Success saves the name, confirms with a toast and closes the dialog.
 */
package app.fragment;

import android.widget.Toast;

import com.welvalia.app.R;
import com.welvalia.app.View.RatingDialog;

import app.api.responses.BaseResponse;
import app.network.ResponseCallback;

import retrofit2.Response;

class RateCallback extends ResponseCallback<BaseResponse> {

    final String name;
    final RatingDialog dialog;
    final ApplicationDetailFragment fragment;

    RateCallback(ApplicationDetailFragment fragment, String name, RatingDialog dialog) {
        super();
        this.fragment = fragment;
        this.name = name;
        this.dialog = dialog;
    }

    @Override
    public void handleFailure(Throwable throwable) {
        Toast.makeText(fragment.context, "خطایی رخ داد", Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleError(int statusCode, String message) {
        Toast.makeText(fragment.context, "خطایی رخ داد", Toast.LENGTH_LONG).show();
    }

    @Override
    public void handleSuccess(Response<BaseResponse> apiResponse) {
        // The name is stored before the dialog is marked as commented and dismissed.
        fragment.commentStore.setName(name);
        Toast.makeText(fragment.context, R.string.comment_submited, Toast.LENGTH_LONG).show();
        dialog.markCommentedEarlier();
        dialog.dismiss();
    }
}
