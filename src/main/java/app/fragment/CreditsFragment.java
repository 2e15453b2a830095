/*
 * Shows the credited people of one movie as a vertical list, each row with an image, a name and a
 * click that opens that person's movie listing. onViewCreated reads the movie id from the
 * arguments, sets up the RecyclerView from the inflated layout and requests the actors. Only a
 * successful response with a body and a live fragment context installs a CreditsAdapter. The
 * adapter binds each MovieItem into a CreditViewHolder and routes row clicks to the host activity.
 */
package app.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.api.models.MovieItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;

import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.api.responses.ActorsResponse;
import app.util.AppUtils;
import app.util.MovieViewFactory;
import app.util.TokenConfig;

import java.util.List;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import retrofit2.Response;

public class CreditsFragment extends Fragment
{
    /**
     * Read from the arguments in onViewCreated; the constructor does not set it.
     */
    private int movieId;

    /**
     * Framework constructor; a recreated instance gets movieId back from the saved arguments.
     */
    public CreditsFragment()
    {
    }

    public CreditsFragment(int movieId)
    {
        Bundle args = new Bundle();
        args.putInt("movieId", movieId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The inflated layout must contain the recyclerView id that onViewCreated looks up.
        return inflater.inflate(R.layout.fragment_actor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        movieId = requireArguments().getInt("movieId");
        RecyclerView recycler = view.findViewById(R.id.recyclerView);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        // The list has no adapter, and so shows nothing, until this call succeeds.
        ServiceProvider.getMovieService().getMovieActors(TokenConfig.authorizationHeader, movieId).enqueue(new ResponseCallback<ActorsResponse>()
        {

            @Override
            public void handleSuccess(Response<ActorsResponse> response)
            {
                // A non-successful response or a null body leaves the list empty.
                if (response.isSuccessful())
                {
                    ActorsResponse actorsResponse = response.body();
                    if (actorsResponse != null)
                    {
                        List<MovieItem> items = actorsResponse.getActors();
                        if (getContext() != null)
                        {
                            // The adapter is built only if getContext() is still non-null when the response
                            // arrives.
                            CreditsAdapter adapter = new CreditsAdapter(getContext(), items);
                            recycler.setAdapter(adapter);
                        }
                    }
                }
            }

            // Failures and errors change nothing, so the list stays blank with no retry offered.
            @Override
            public void handleFailure(Throwable t)
            {

            }

            @Override
            public void handleError(int responseCode, String message)
            {

            }
        });
    }

    /**
     * Keeps the list reference it is given and reports its size as the item count, so the list
     * passed in must not be null.
     */
    public static class CreditsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<MovieItem> movies;
        private Context context;

        CreditsAdapter(Context context, List<MovieItem> movies)
        {
            this.movies = movies;
            this.context = context;
        }

        @Override
        public int getItemCount()
        {
            return movies.size();
        }

        /**
         * Holders of other types are left unbound; onCreateViewHolder only makes CreditViewHolder,
         * so every row takes this path.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position)
        {
            if (holder instanceof CreditViewHolder)
            {
                final CreditViewHolder creditViewHolder = (CreditViewHolder) holder;
                final MovieItem item = movies.get(position);

                // The image load is skipped when the context is no longer alive, but the name and
                // click listener are still set.
                if (AppUtils.isContextAlive(context))
                {
                    // Requests the image resized to 128 for the circular view. The listener also
                    // copies the same drawable into the large shaped view, and returning false
                    // lets Glide still deliver it to the circular target and run its normal
                    // failure handling.
                    Glide.with(context)
                            .load(MovieViewFactory.resizedImageUrl(item.getImage(), 128))
                            .addListener(new RequestListener<Drawable>()
                            {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource)
                                {
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource)
                                {
                                    creditViewHolder.bigImage.setImageDrawable(resource);
                                    return false;
                                }
                            }).into(creditViewHolder.image);
                }

                creditViewHolder.nameText.setText(item.getNameEn());
                creditViewHolder.parent.setOnClickListener((v) -> openMovie(item, v));
            }
        }

        /**
         * Requires the adapter's context to be an ActivityMain; opens an Actor listing for the
         * item's id, titled with a fixed prefix followed by the English name.
         */
        private void openMovie(MovieItem item, View v)
        {
            ((ActivityMain) context).navigateToListing("فیلم های " + item.getNameEn(), MovieListFragment.ContentType.Actor, item.getId());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_credit, parent, false);
            return new CreditViewHolder(itemView);
        }

        public static class CreditViewHolder extends RecyclerView.ViewHolder
        {
            private CircularImageView image;
            private PorterShapeImageView bigImage;
            private AppCompatTextView nameText;
            private RelativeLayout parent;

            /**
             * When loEnabled is set, names are right-aligned; otherwise the layout's own gravity
             * stays.
             */
            CreditViewHolder(View itemView)
            {
                super(itemView);

                image = itemView.findViewById(R.id.credit_image);
                bigImage = itemView.findViewById(R.id.credit_image_big);
                nameText = itemView.findViewById(R.id.credit_name);
                if (TokenConfig.loEnabled)
                    nameText.setGravity(Gravity.RIGHT);
                parent = itemView.findViewById(R.id.parent);
            }
        }
    }
}
