/*
 * Shows a paged list of comments for one application id, fetched 10 at a time. onCreateView builds
 * a white frame with a loading view and asks for page 1; a successful first page creates the
 * RecyclerView and adapter, and the adapter's load-more callback then asks for the page at the
 * adapter's offset, which each added page moves forward. A failed request or error response swaps
 * the loading view for a retry view whose click asks for that same page again.
 */
package app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.adapter.AdapterComments;
import com.welvalia.app.api.models.CommentModel;

import app.api.responses.CommentsResponse;

import app.network.ResponseCallback;
import app.network.ServiceProvider;

import app.util.MovieViewFactory;
import app.util.TokenConfig;

import java.util.List;

import retrofit2.Response;

public class CommentsFragment extends Fragment {

    private Context context;
    private ActivityMain activity;
    private int applicationId;
    private AdapterComments adapter;

    public CommentsFragment() {
    }

    /**
     * The id goes into the arguments bundle, not a field, so onCreateView reads it there and it
     * survives the fragment being recreated through the no-argument constructor.
     */
    public CommentsFragment(int applicationId) {
        Bundle args = new Bundle();
        args.putInt("applicationId", applicationId);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.context = getContext();
        // requireArguments throws when no arguments were set, as happens with the no-argument
        // constructor used directly.
        applicationId = requireArguments().getInt("applicationId");
        activity = (ActivityMain) this.context;
        if (this.context != null) {
            final FrameLayout viewContainer = new FrameLayout(this.context);
            viewContainer.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            viewContainer.setBackgroundColor(ContextCompat.getColor(this.context, com.welvalia.app.R.color.white));

            MovieViewFactory.showLoading(this.context,viewContainer);
            // Page numbering starts at 1, the value addComments treats as the first page.
            loadComments(viewContainer,1);

            return viewContainer;
        } else {
            return null;
        }
    }

    private void addComments(ViewGroup container,List<CommentModel> comments,int page) {
        // Only page 1 builds the list and adapter; later pages use the adapter made here, so page
        // 1 must have succeeded with a non-empty list before any later page arrives.
        if (page == 1) {
            FrameLayout.LayoutParams params;
            RecyclerView commentRecycler = new RecyclerView(context);
            params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            commentRecycler.setLayoutParams(params);
            LinearLayoutManager commentLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
            commentRecycler.setLayoutManager(commentLayoutManager);
            this.adapter = new AdapterComments(context,commentRecycler);
            this.adapter.setOnLoadMoreListener(() -> loadMore(container));
            commentRecycler.setAdapter(this.adapter);
            container.addView(commentRecycler);
        }
        // The loading row added by loadMore is removed before the new rows go in, and the offset
        // is advanced afterwards so the next load-more asks for the following page.
        adapter.removeLoading();
        adapter.addAll(comments);
        adapter.increaseOffset();
    }

    private void loadMore(ViewGroup container) {
        // The loading row shows at the list's end while the next page is requested.
        adapter.addLoading();
        loadComments(container, this.adapter.getOffset());
    }

    /**
     * The loading view is shown before the retry view is removed, then the same page is requested
     * again.
     */
    private void retryLoad(ViewGroup container,int page,View v) {
        MovieViewFactory.showLoading(this.context,container);
        MovieViewFactory.removeRetryView(container);
        loadComments(container, page);
    }

    private View.OnClickListener createRetryListener(ViewGroup container,int page) {
        // The page is captured in the listener so a retry repeats exactly the request that failed.
        return (v) -> retryLoad(container, page, v);
    }

    private void loadComments(ViewGroup container,int page) {
        if (this.context != null) {
            // Requests 10 comments per page for this application.
            ServiceProvider.getApplicationService().listRatings(
                    TokenConfig.authorizationHeader,
                    this.applicationId,
                    page,
                    10
            ).enqueue(new ResponseCallback<CommentsResponse>() {
                @Override
                public void handleSuccess(Response<CommentsResponse> response) {
                    CommentsResponse commentsResponse = response.body();
                    // A null response or an empty first page adds nothing. An empty later page
                    // still goes to addComments, which removes its loading row and ends the list.
                    if (commentsResponse != null && (page > 1 || commentsResponse.getComments().size() > 0)) {
                        addComments(container,commentsResponse.getComments(),page);
                    }
                    // Runs on every success, even when nothing was added, so the first-page
                    // loading view never outlives the response.
                    MovieViewFactory.removeLoadingView(container);
                }

                @Override
                public void handleFailure(Throwable throwable) {
                    // A thrown failure and an error response are handled alike: loading view out,
                    // retry view in for the same page.
                    MovieViewFactory.removeLoadingView(container);
                    MovieViewFactory.showRetry(context,container,createRetryListener(container,page));
                }

                @Override
                public void handleError(int code, String error) {
                    MovieViewFactory.removeLoadingView(container);
                    MovieViewFactory.showRetry(context,container,createRetryListener(container,page));
                }
            });
        }
    }

}
