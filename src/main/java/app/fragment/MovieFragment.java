/*
 * Shows the detail screen for one movie. The constructor stores the id in the fragment arguments,
 * onCreateView reads it back and inflates the layout, and onViewCreated requests the details and
 * fills the views when the response arrives. The success callback also starts a cover image load.
 * When that load is ready, the bitmap is written to a JPEG in the external cache and its content
 * URI is kept in shareImageUri. setupShareButton wires the host activity's share button, but
 * shareMovie only sends an intent once both that URI and movieName are set, so nothing is shared
 * before the cover has loaded.
 */
package app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.ActivityVideo;
import com.welvalia.app.R;
import com.welvalia.app.api.models.MovieModel;
import app.api.responses.MovieDetailsResponse;
import app.network.ResponseCallback;
import app.network.ServiceProvider;
import app.util.AppUtils;
import app.util.MovieViewFactory;
import app.util.TokenConfig;
import com.bumptech.glide.GenericTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nex3z.flowlayout.FlowLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.target.Target;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MovieFragment extends Fragment {

    /**
     * Filled in onCreateView from the arguments, not by the constructor, so a fragment that the
     * system re-creates through the no-argument constructor still gets its id back from the
     * restored arguments.
     */
    private int movieId;
    /**
     * English name taken from the details response; it stays null until the request succeeds and
     * is then used in the share text and in the analytics bundle.
     */
    private String movieName;
    /**
     * Content URI of the cached cover JPEG; it stays null until Glide delivers the cover and
     * saveBitmapToCache succeeds, and shareMovie does nothing while it is null.
     */
    private Uri shareImageUri;

    /**
     * Needed by the framework to re-create the fragment; the movie id then comes from the
     * arguments restored with it.
     */
    public MovieFragment() {
    }

    /**
     * Puts the id into the arguments rather than a field so it survives re-creation; onCreateView
     * reads it back under the same "movieId" key, so both places must keep that key in step.
     */
    public MovieFragment(int movieId) {
        Bundle args = new Bundle();
        args.putInt("movieId", movieId);
        setArguments(args);
    }

    /**
     * Compresses the bitmap as JPEG at quality 90 into the external cache directory, naming the
     * file after the current millisecond time so that later loads get separate files. It then
     * turns the file into a content URI through FileProvider with the given authority, which must
     * match the provider the app declares. It returns null when there is no context or when
     * writing throws; the exception is only printed.
     */
    private Uri saveBitmapToCache(Bitmap bitmap) {
        Uri uri = null;
        try {
            if (getContext() != null) {
                File cacheDir = getContext().getExternalCacheDir();
                File file = new File(cacheDir, System.currentTimeMillis() + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.close();
                uri = FileProvider.getUriForFile(getContext(),
                        "com.welvalia.app.fileProvider", file);
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Logs a "share" analytics event with the id, a fixed "movie" source and the name. It then
     * fills the intent with a text line around movieName plus a store link, attaches the cached
     * cover as EXTRA_STREAM, and starts a chooser. It returns without doing anything when the
     * fragment is detached or the cover has not been cached yet. The intent is the single one
     * created in setupShareButton and reused on every click; putExtra overwrites the same keys
     * each time.
     */
    private void shareMovie(final ActivityMain activity, final Intent shareIntent, final View view) {
        if (getActivity() != null && shareImageUri != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("item_id", movieId);
            bundle.putString("source", "movie");
            bundle.putString("item_name", movieName);
            activity.analytics.logEvent("share", bundle);

            // loEnabled picks between the localized wording and the English wording; both versions
            // end with a store link built from the running package name.
            shareIntent.putExtra(Intent.EXTRA_TEXT, TokenConfig.loEnabled
                    ? ("فیلم «" + movieName + "» را در بازارچه رایگان ببینید\n\n" + "دانلود بازارچه :\n"
                            + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName())
                    : ("check «" + movieName + "» movie in welvalia app\n\n" + "Download from play store :\n"
                            + "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
            // Typed as an image because the main payload is the cover stream; the text travels
            // alongside it as EXTRA_TEXT.
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, shareImageUri);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        }
    }

    /**
     * Called at the end of the details success callback; it replaces any earlier click listener on
     * the activity's share button with one bound to this fragment. It does nothing when the
     * fragment is detached, and the cast requires the host to be ActivityMain.
     */
    public void setupShareButton() {
        ActivityMain activity = (ActivityMain) getActivity();
        if (activity != null) {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            activity.shareButton.setOnClickListener(view -> shareMovie(activity, shareIntent, view));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment has to be built through the id constructor or be given arguments holding
        // "movieId".
        movieId = requireArguments().getInt("movieId");
        return inflater.inflate(R.layout.fragment_movie, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Looks up every detail view first so that the callback closures can capture them, then sends
     * the asynchronous details request. The views keep their layout state until a successful
     * response arrives; error and failure responses leave them that way.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PorterShapeImageView cover = view.findViewById(R.id.cover);
        AppCompatTextView title = view.findViewById(R.id.title);
        AppCompatTextView year = view.findViewById(R.id.year);
        AppCompatTextView age = view.findViewById(R.id.age);
        AppCompatTextView duration = view.findViewById(R.id.duration);
        AppCompatTextView description = view.findViewById(R.id.description);
        AppCompatTextView descriptionStatic = view.findViewById(R.id.descriptionStatic);
        AppCompatTextView imdbRate = view.findViewById(R.id.imdb_rate);
        AppCompatTextView directorsStatic = view.findViewById(R.id.directorsStatic);
        AppCompatTextView actorsStatic = view.findViewById(R.id.actorsStatic);

        AppCompatButton playButton = view.findViewById(R.id.play);

        AppCompatTextView type = view.findViewById(R.id.type);

        // Sends the shared authorization header and the id that onCreateView read, which has
        // already run by the time this method is called.
        ServiceProvider.getMovieService().getMovie(TokenConfig.authorizationHeader, movieId).enqueue(

                new ResponseCallback<MovieDetailsResponse>() {
                    // Plays the movie in the app, or opens its IMDb page when in-app playback is off
                    private void openMovieDetails(MovieDetailsResponse details, View clickedView) {
                        // With in-app playback, the movie id is passed to the video screen under
                        // the "id" key.
                        if (TokenConfig.loEnabled) {
                            Intent intent = new Intent(getContext(), ActivityVideo.class);
                            intent.putExtra("id", movieId);
                            startActivity(intent);
                        } else {
                            // getTitle() is appended directly to the title path, so whatever that
                            // field holds becomes the last segment of the opened URL.
                            startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://www.imdb.com/title/" + details.getMovie().getTitle())));
                        }
                    }

                    @Override
                    public void handleSuccess(Response<MovieDetailsResponse> response) {
                        // Only successful responses with a body fill the screen; anything else
                        // leaves the views as the layout set them.
                        if (response.isSuccessful()) {
                            MovieDetailsResponse body = response.body();
                            if (body != null) {
                                // Guards against the response arriving after the fragment was
                                // detached. The play button animation further down sits outside
                                // this check and runs whenever the body is non-null.
                                if (getActivity() != null) {
                                    // Set before setupShareButton is called at the end of this
                                    // block, so the share text and the analytics bundle have a
                                    // name.
                                    movieName = body.getMovie().getNameEn();
                                    playButton.setOnClickListener(v -> openMovieDetails(body, v));

                                    title.setText(body.getMovie().getNameEn());
                                    // Names longer than 22 characters get 22dp text and 16/12/16dp
                                    // padding so that they fit. For example, a 30-character name
                                    // takes this branch, while a 22-character name keeps the
                                    // layout size.
                                    if (body.getMovie().getNameEn().length() > 22) {
                                        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                                        title.setPadding(MovieViewFactory.dpToPx(16),
                                                MovieViewFactory.dpToPx(12),
                                                MovieViewFactory.dpToPx(16), 0);
                                    }
                                    // Fades the title from transparent to opaque over 350 ms; the
                                    // listener makes it visible as the fade starts, so it is never
                                    // shown before the animation.
                                    final Animation anim = new AlphaAnimation(0.0f, 1.0f);
                                    anim.setDuration(350);
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {
                                            title.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {
                                        }
                                    });
                                    title.startAnimation(anim);
                                    year.setText(body.getMovie().getYear());
                                    // The dubbed or subtitled label appears only when loEnabled is
                                    // set, and dubbed wins when both flags are true; when neither
                                    // is set, the label keeps its layout visibility.
                                    if (TokenConfig.loEnabled) {
                                        if (body.getMovie().getDubbed()) {
                                            type.setText("دوبله");
                                            type.setVisibility(View.VISIBLE);
                                        } else if (body.getMovie().getSubtitled()) {
                                            type.setText("زیرنویس");
                                            type.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    // Each of the four recognized ratings gets its own colored
                                    // background and becomes visible. Any other value, such as
                                    // "+18" or an empty string, still sets the text but leaves the
                                    // badge's visibility as the layout set it.
                                    age.setText(body.getMovie().getAge());
                                    switch (body.getMovie().getAge()) {
                                        case "+3":
                                            age.setBackground(
                                                    ResourcesCompat.getDrawable(getResources(),
                                                            R.drawable.background_age_green, null));
                                            age.setVisibility(View.VISIBLE);
                                            break;
                                        case "+7":
                                            age.setBackground(
                                                    ResourcesCompat.getDrawable(getResources(),
                                                            R.drawable.background_age_yellow, null));
                                            age.setVisibility(View.VISIBLE);
                                            break;
                                        case "+13":
                                            age.setBackground(
                                                    ResourcesCompat.getDrawable(getResources(),
                                                            R.drawable.background_age_orange, null));
                                            age.setVisibility(View.VISIBLE);
                                            break;
                                        case "+17":
                                            age.setBackground(
                                                    ResourcesCompat.getDrawable(getResources(),
                                                            R.drawable.background_age_red, null));
                                            age.setVisibility(View.VISIBLE);
                                            break;
                                    }
                                    duration.setText(body.getMovie().getDuration());
                                    duration.setVisibility(View.VISIBLE);

                                    // The IMDb rating is shown through String.valueOf, whatever
                                    // its numeric type.
                                    imdbRate.setText(String.valueOf(body.getMovie().getImdb()));

                                    if (TokenConfig.loEnabled)
                                        description.setText(body.getMovie().getDescription());
                                    else
                                        description.setText(body.getMovie().getDescriptionEn());

                                    // The description and its header appear only when the chosen
                                    // text is non-empty; an empty string leaves both as the layout
                                    // set them.
                                    if (!description.getText().toString().equals("")) {
                                        description.setVisibility(View.VISIBLE);
                                        descriptionStatic.setVisibility(View.VISIBLE);
                                    }
                                    if (getActivity() != null) {
                                        // The top holder's spacing is adjusted using the IMDb
                                        // rating.
                                        MovieViewFactory.applyLayoutSpacing(getActivity(),
                                                (RelativeLayout) view.findViewById(R.id.top_holder),
                                                body.getMovie().getImdb());
                                    }
                                    // The genre and country tag rows are filled only when their
                                    // lists are non-empty, so empty lists leave the flow layouts
                                    // untouched.
                                    if (body.getMovie().getGenres().size() != 0) {
                                        if (getActivity() != null) {
                                            MovieViewFactory.populateTags(getActivity(),
                                                    (FlowLayout) view.findViewById(R.id.tags_flow),
                                                    body.getMovie().getGenres(), "");
                                        }
                                    }
                                    if (body.getMovie().getCountries().size() != 0) {
                                        if (getActivity() != null) {
                                            MovieViewFactory.populateTags(getActivity(),
                                                    (FlowLayout) view.findViewById(R.id.countries_flow),
                                                    body.getMovie().getCountries(), "");
                                        }
                                    }
                                    // The directors and actors headers are hidden when their lists
                                    // are empty. Otherwise populateCredits fills the list, with
                                    // the boolean set to false for directors and true for actors,
                                    // and gets the movie name and id as well.
                                    if (body.getMovie().getDirectors().size() == 0) {
                                        directorsStatic.setVisibility(View.GONE);
                                    } else {
                                        directorsStatic.setVisibility(View.VISIBLE);
                                        if (getActivity() != null) {
                                            MovieViewFactory.populateCredits(getActivity(),
                                                    (LinearLayout) view.findViewById(R.id.directors),
                                                    body.getMovie().getDirectors(), false,
                                                    body.getMovie().getNameEn(), movieId);
                                        }
                                    }
                                    if (body.getMovie().getActors().size() == 0) {
                                        actorsStatic.setVisibility(View.GONE);
                                    } else {
                                        actorsStatic.setVisibility(View.VISIBLE);
                                        if (getActivity() != null) {
                                            MovieViewFactory.populateCredits(getActivity(),
                                                    (LinearLayout) view.findViewById(R.id.actors),
                                                    body.getMovie().getActors(), true,
                                                    body.getMovie().getNameEn(), movieId);
                                        }
                                    }

                                    // The similar-movies row is built and shown only when the list
                                    // is present and non-empty; otherwise similarHolder keeps its
                                    // layout visibility.
                                    if (body.getSimilar() != null && body.getSimilar().size() > 0) {
                                        for (MovieModel m : body.getSimilar()) {
                                        }
                                        MovieViewFactory.setupHorizontalMovieList(
                                                getActivity(),
                                                (RecyclerView) view.findViewById(R.id.similar),
                                                body.getSimilar());
                                        view.findViewById(R.id.similarHolder).setVisibility(View.VISIBLE);
                                    }

                                    // The cover load is skipped when the activity is missing or
                                    // AppUtils reports it as not alive. In that case shareImageUri
                                    // stays null and the share button does nothing. The image URL
                                    // is resized by resizedImageUrl with 384.
                                    if (getActivity() != null && AppUtils.isContextAlive(getActivity())) {
                                        Glide.with(getActivity())
                                                .load(MovieViewFactory.resizedImageUrl(
                                                        body.getMovie().getCoverImage(), 384))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model,
                                                            Target<Drawable> target, DataSource dataSource,
                                                            boolean isFirstResource) {
                                                        // Keeps a cached JPEG copy for sharing and relies on
                                                        // Glide handing over a BitmapDrawable. Returning
                                                        // false lets Glide go on to put the image into cover
                                                        // with the fade-in transition.
                                                        shareImageUri = saveBitmapToCache(
                                                                ((BitmapDrawable) resource)
                                                                        .getBitmap());
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onLoadFailed(GlideException e, Object model,
                                                            Target<Drawable> target,
                                                            boolean isFirstResource) {
                                                        // A failed load leaves shareImageUri null, so
                                                        // sharing stays inert. Returning false lets Glide
                                                        // apply its normal failure handling.
                                                        return false;
                                                    }
                                                })
                                                .transition(GenericTransitionOptions.with(R.anim.fade_in))
                                                .into(cover);
                                    }
                                    // The share button is wired as soon as the cover request has
                                    // been started, before the image is ready; clicks made before
                                    // then do nothing because shareMovie checks shareImageUri.
                                    setupShareButton();
                                }
                                // Slides the play button in from one of its own widths to the
                                // right to its resting place over 350 ms, accelerating as it goes.
                                // The listener below makes the button visible when the slide
                                // begins.
                                final Animation anim1 = new TranslateAnimation(
                                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                                anim1.setDuration(350);
                                anim1.setInterpolator(new AccelerateInterpolator());
                                playButton.startAnimation(anim1);
                                anim1.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                        playButton.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                            }
                        }
                    }

                    // Error and failure responses change nothing, so the screen keeps its layout
                    // state and the play button keeps the visibility the layout gave it.
                    @Override
                    public void handleError(int statusCode, String message) {
                    }

                    @Override
                    public void handleFailure(Throwable t) {
                    }
                });
    }

}
