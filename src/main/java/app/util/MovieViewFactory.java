/*
 * Static helpers that build and attach views for movie screens: horizontal movie lists, crew
 * credit rows, genre and country tags, loading and retry overlays, and the privacy dialog. Most
 * builders inflate or create child views, fill them from MovieItem data and attach them to a
 * container the caller passes in. Click handlers reach navigation by casting the context to
 * ActivityMain. TokenConfig.loEnabled picks between two label and navigation styles and also
 * controls text gravity. The loading and retry overlays are found again by fixed view ids, which
 * keeps repeated show calls from stacking and lets the remove calls find them.
 */
package app.util;

import app.fragment.MovieListFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.Application;
import com.welvalia.app.R;
import com.welvalia.app.View.RoundedBackgroundSpan;
import com.welvalia.app.adapter.AdapterMovieListHorizontal;
import com.welvalia.app.api.models.MovieItem;
import com.welvalia.app.api.models.MovieModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nex3z.flowlayout.FlowLayout;

import java.util.List;

/**
 * Static view helpers for the store's screens: movie credits and tags, the loading and retry
 * overlays, dp conversion and the privacy dialog. Every navigation handler casts its context to
 * ActivityMain, so callers must pass that activity.
 */
public class MovieViewFactory {

    public static void applyLayoutSpacing(Activity activity, RelativeLayout container, float spacingDp) {
    }

    /**
     * A null list leaves the RecyclerView as it is, with no layout manager or adapter set; a
     * non-null list, even an empty one, replaces both.
     */
    public static void setupHorizontalMovieList(Activity activity, RecyclerView recyclerView, List<MovieModel> movieList) {
        if (movieList != null) {
            // Layout direction stays LTR, so the flag's reverse layout alone decides whether the
            // list starts at the right edge.
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, TokenConfig.loEnabled));
            recyclerView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // The adapter gets the RecyclerView as well as the list, so each call builds a new
            // adapter bound to this particular view.
            AdapterMovieListHorizontal movieListAdapter = new AdapterMovieListHorizontal(activity, recyclerView, movieList);
            recyclerView.setAdapter(movieListAdapter);
        }
    }

    /**
     * Appends one inflated credit row per crew member to the container and never clears existing
     * children, so calling it twice shows duplicates. isActorCredit picks actor or director
     * navigation, while title and id only feed the extra "more" label.
     */
    public static void populateCredits(Activity activity, LinearLayout container, List<MovieItem> crewList, boolean isActorCredit, String title, int id) {
        if (crewList != null) {
            for (MovieItem member : crewList) {
                // Inflating with attachToRoot false applies the container's layout params without
                // attaching the row, so the addView at the end of the loop is the one place the
                // row is added.
                View creditView = activity.getLayoutInflater().inflate(R.layout.item_credit, container, false);
                CircularImageView icon = creditView.findViewById(R.id.credit_image);
                PorterShapeImageView bigIcon = creditView.findViewById(R.id.credit_image_big);
                AppCompatTextView nameLabel = creditView.findViewById(R.id.credit_name);
                if (TokenConfig.loEnabled) {
                    nameLabel.setGravity(Gravity.RIGHT);
                }
                // The image load is skipped when the member has an empty image string or the
                // activity is no longer alive, since Glide.with on a destroyed activity fails. The
                // row then keeps whatever image the layout defines.
                if (!member.getImage().equals("") && AppUtils.isContextAlive(activity)) {
                    Glide.with(activity)
                            .load(resizedImageUrl(member.getImage(), 128))
                            .listener(new RequestListener<Drawable>() {
                                // Returning false lets Glide run its normal failure handling on
                                // the small icon target.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                // The drawable loaded for the circular icon is also copied into
                                // the large shaped view. Returning false still lets Glide put it
                                // into the icon target, so both views show the same image.
                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    bigIcon.setImageDrawable(resource);
                                    return false;
                                }
                            })
                            .into(icon);
                }
                // The label always uses the English name, even when the flag selects the prefixed,
                // right-aligned style.
                nameLabel.setText(member.getNameEn());
                // With the flag set, clicks open a listing whose title is a fixed prefix plus the
                // name. Otherwise the bare name is the title. Each click passes the member's id
                // and an Actor or Director content type.
                if (TokenConfig.loEnabled) {
                    if (isActorCredit) {
                        creditView.setOnClickListener(view -> openActorFilms(activity, member, view));
                    } else {
                        creditView.setOnClickListener(view -> openDirectorFilms(activity, member, view));
                    }
                } else {
                    if (isActorCredit) {
                        creditView.setOnClickListener(view -> openActorCredit(activity, member, view));
                    } else {
                        creditView.setOnClickListener(view -> openDirectorCredit(activity, member, view));
                    }
                }
                container.addView(creditView);
            }
            // The extra "more" label is added only when the list has exactly four entries and they
            // are actor credits. A list of three or five entries, or a director list, gets no
            // label.
            if (crewList.size() == 4 && isActorCredit) {
                AppCompatTextView moreLabel = new AppCompatTextView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                // dpToPx turns the 8 dp top margin into pixels with the system density. At density
                // 1.5 this gives 12 px, and the 16 dp side padding gives 24 px.
                layoutParams.setMargins(0, dpToPx(8), 0, 0);
                moreLabel.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
                moreLabel.setLayoutParams(layoutParams);
                moreLabel.setText(activity.getResources().getString(R.string.more));
                moreLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                moreLabel.setTextColor(activity.getResources().getColor(R.color.text_grey_darker));
                moreLabel.setTypeface(Application.lightTypeface, Typeface.BOLD);
                // Both branches open the more_actors destination with the movie id. They differ
                // only in how the title string is built from the label.
                if (TokenConfig.loEnabled) {
                    moreLabel.setOnClickListener(view -> openMoreActorsFa(activity, title, id, view));
                } else {
                    moreLabel.setOnClickListener(view -> openMoreActors(activity, title, id, view));
                }
                container.addView(moreLabel);
            }
        }
    }

    /**
     * Builds the title from a fixed prefix and the movie title, ahead of the screen id and movie
     * id.
     */
    private static void openMoreActorsFa(Activity activity, String label, int movieId, View view) {
        ((ActivityMain) activity).navigateTo(R.id.more_actors, "بازیگران " + label, movieId);
    }

    /**
     * Builds the title by appending the localized casts string after the movie title, separated by
     * a space.
     */
    private static void openMoreActors(Activity activity, String label, int movieId, View view) {
        ((ActivityMain) activity).navigateTo(R.id.more_actors, label + " " + activity.getResources().getString(R.string.casts), movieId);
    }


    /**
     * These four handlers differ only in the title text and the content type. All of them pass the
     * crew member's id as the listing key and need the activity to be an ActivityMain.
     */
    private static void openActorFilms(Activity activity, MovieItem crew, View view) {
        ((ActivityMain) activity).navigateToListing("فیلم های " + crew.getNameEn(), MovieListFragment.ContentType.Actor, crew.getId());
    }

    private static void openDirectorFilms(Activity activity, MovieItem crew, View view) {
        ((ActivityMain) activity).navigateToListing("فیلم های " + crew.getNameEn(), MovieListFragment.ContentType.Director, crew.getId());
    }

    private static void openActorCredit(Activity activity, MovieItem crew, View view) {
        ((ActivityMain) activity).navigateToListing(crew.getNameEn(), MovieListFragment.ContentType.Actor, crew.getId());
    }

    private static void openDirectorCredit(Activity activity, MovieItem crew, View view) {
        ((ActivityMain) activity).navigateToListing(crew.getNameEn(), MovieListFragment.ContentType.Director, crew.getId());
    }

    /**
     * Adds a view to the flow layout for each Genre or Country item, in list order, and ignores
     * items of any other type. A null list adds nothing.
     */
    @SuppressLint("DefaultLocale")
    public static void populateTags(Activity activity, FlowLayout tagContainer, List<MovieItem> tags, String title) {
        if (tags != null) {
            for (MovieItem tag : tags) {

                // Genre items are handled first and then skip the rest of the loop, so the Country
                // check below only runs for non-genre items.
                if (tag.getType() == MovieItem.Type.Genre) {
                    if (activity != null) {
                        tagContainer.addView(createGenreView(activity, tagContainer, tag));
                    }
                    continue;
                }
                if (tag.getType() == MovieItem.Type.Country && activity != null) {
                    // In flag mode the container's gravity is set to right when it meets a country
                    // tag. This changes the whole container, genre tags already added included.
                    if (TokenConfig.loEnabled) {
                        tagContainer.setGravity(Gravity.RIGHT);
                    }
                    tagContainer.addView(createCountryView(activity, tagContainer, tag));
                }
            }
        }
    }

    /**
     * Inflates a country chip holding the name and a flag image. The whole chip is clickable and
     * opens the country listing for this tag's id.
     */
    private static View createCountryView(Context context, ViewGroup parent, MovieItem tag) {
        // Casting the Context to Activity means callers must pass an Activity; populateTags does
        // this by passing its activity.
        View root = ((Activity) context).getLayoutInflater().inflate(R.layout.item_country, parent, false);
        AppCompatTextView textView = root.findViewById(R.id.tagText);
        if (TokenConfig.loEnabled) {
            root.setOnClickListener(view -> openCountryFa(context, tag, view));
            textView.setText(tag.getNameFa());
        } else {
            root.setOnClickListener(view -> openCountryEn(context, tag, view));
            textView.setText(tag.getNameEn());
        }
        // The flag image loads without Glide's cross-fade, and only while the context is alive.
        // Otherwise the flag view keeps its layout default.
        if (AppUtils.isContextAlive(context)) {
            Glide.with(context)
                    .load(tag.getImage())
                    .dontAnimate()
                    .into((PorterShapeImageView) root.findViewById(R.id.flag));
        }
        return root;
    }

    /**
     * Uses the system display density, not a particular context's, and truncates toward zero. For
     * example, 3 dp at density 1.5 is 4.5, which becomes 4 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * In flag mode the listing title gets a fixed prefix and uses the Persian name. The English
     * variant below uses the bare English name.
     */
    private static void openCountryFa(Context context, MovieItem tag, View view) {
        ((ActivityMain) context).navigateToListing("کشور " + tag.getNameFa(), MovieListFragment.ContentType.Country, tag.getId());
    }

    private static void openCountryEn(Context context, MovieItem tag, View view) {
        ((ActivityMain) context).navigateToListing(tag.getNameEn(), MovieListFragment.ContentType.Country, tag.getId());
    }

    /**
     * Inflates a genre chip, picks its background image by matching the Persian name exactly, and
     * sets the text and click target. Unlike the country chip, only the text view is clickable
     * here, not the whole root.
     */
    private static View createGenreView(Context context, ViewGroup parent, MovieItem tag) {
        View root = ((Activity) context).getLayoutInflater().inflate(R.layout.item_tag, parent, false);
        AppCompatTextView textView = root.findViewById(R.id.tagText);
        // The match is on getNameFa whatever the flag says, so a name with no matching case, or a
        // small spelling difference, leaves the image from the layout. Two names share the action
        // background.
        switch (tag.getNameFa()) {
            case "اکشن":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_action);
                break;
            case "ماجراجویی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_adventure);
                break;
            case "انیمیشن":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_animation);
                break;
            case "بیوگرافی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_biography);
                break;
            case "جنایی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_crime);
                break;
            case "کمدی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_comedy);
                break;
            case "علمی تخیلی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_scifi);
                break;
            case "نوآر":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_action);
                break;
            case "درام":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_drama);
                break;
            case "فانتزی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_fantasy);
                break;
            case "هیجان انگیز":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_thriller);
                break;
            case "تاریخی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_history);
                break;
            case "خانوادگی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_family);
                break;
            case "ترسناک":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_horror);
                break;
            case "موزیک":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_music);
                break;
            case "موزیکال":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_musical);
                break;
            case "رازآلود":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_mystery);
                break;
            case "عاشقانه":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_romance);
                break;
            case "ورزشی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_sport);
                break;
            case "مستند":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_documentary);
                break;
            case "کوتاه":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_short);
                break;
            case "جنگی":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_war);
                break;
            case "وسترن":
                ((PorterShapeImageView) root.findViewById(R.id.tagImage)).setImageResource(R.drawable.bg_western);
                break;
        }
        // The flag picks both the displayed name and the listing title style. Both paths open the
        // Category listing for the tag's id.
        if (TokenConfig.loEnabled) {
            textView.setOnClickListener(view -> openCategoryFa(context, tag, view));
            textView.setText(tag.getNameFa());
        } else {
            textView.setOnClickListener(view -> openCategoryEn(context, tag, view));
            textView.setText(tag.getNameEn());
        }

        return root;
    }

    private static void openCategoryFa(Context context, MovieItem item, View view) {
        ((ActivityMain) context).navigateToListing("فیلم های " + item.getNameFa(), MovieListFragment.ContentType.Category, item.getId());
    }

    private static void openCategoryEn(Context context, MovieItem item, View view) {
        ((ActivityMain) context).navigateToListing(item.getNameEn(), MovieListFragment.ContentType.Category, item.getId());
    }

    /**
     * Looks up the platform's status bar height dimension by name. The result is in pixels, or 0
     * when the identifier is not found (getIdentifier returns 0).
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * Adds a centered indeterminate spinner unless the layout already has a direct child with the
     * loading id, so repeated calls show one spinner.
     */
    public static void showLoading(Context context, ViewGroup layout) {
        if (!hasLoadingView(layout)) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            // Centering params are set only for FrameLayout and RelativeLayout parents. Any other
            // ViewGroup adds the spinner with its own default params.
            if (layout instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(layoutParams);
            } else if (layout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                        , RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                progressBar.setLayoutParams(layoutParams);
            }
            // This id is what hasLoadingView and removeLoadingView look for. Both spinner variants
            // share it, so neither stacks on the other and one remove call clears either kind.
            progressBar.setId(R.id.loading);
            layout.addView(progressBar);
        }
    }

    /**
     * Works like showLoading, but tints the spinner red by multiplying its indeterminate drawable.
     */
    public static void showColoredLoading(Context context, ViewGroup layout) {
        if (!hasLoadingView(layout)) {
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setIndeterminate(true);
            // The color filter goes on the drawable returned by getIndeterminateDrawable, so it
            // affects that drawable instance.
            progressBar.getIndeterminateDrawable().setColorFilter(Color.RED, PorterDuff.Mode.MULTIPLY);

            if (layout instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                progressBar.setLayoutParams(layoutParams);
            } else if (layout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                progressBar.setLayoutParams(layoutParams);
            }
            progressBar.setId(R.id.loading);
            layout.addView(progressBar);
        }
    }

    /**
     * Checks only the layout's direct children. A loading view nested deeper does not count, which
     * keeps the add and remove guards limited to overlays these helpers attached.
     */
    private static boolean hasLoadingView(ViewGroup layout) {
        for (int i = 0; i <= layout.getChildCount() - 1; i++) {
            if (layout.getChildAt(i).getId() == R.id.loading) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasRetryView(ViewGroup layout) {
        for (int i = 0; i <= layout.getChildCount() - 1; i++) {
            if (layout.getChildAt(i).getId() == R.id.retryParent) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removal happens only after a direct child with the id is found. findViewById then returns
     * the view with that id, which removeView detaches from this layout.
     */
    public static void removeLoadingView(ViewGroup layout) {
        if (hasLoadingView(layout)) {
            View view = layout.findViewById(R.id.loading);
            layout.removeView(view);
        }
    }

    /**
     * Does the same for the retry overlay, keyed on the retryParent id that showRetry sets on its
     * container.
     */
    public static void removeRetryView(ViewGroup layout) {
        if (hasRetryView(layout)) {
            View view = layout.findViewById(R.id.retryParent);
            layout.removeView(view);
        }
    }

    /**
     * Builds a RelativeLayout holding a description text above a retry button and adds it to the
     * layout once. The caller's listener runs on button click, and removeRetryView takes the
     * overlay away later.
     */
    public static void showRetry(Context context, ViewGroup layout, View.OnClickListener callback) {
        if (!hasRetryView(layout)) {
            // The light font is loaded from assets again on every call that builds the overlay,
            // and is used for both the button and the description.
            Typeface fontLight = Typeface.createFromAsset(context.getAssets(), "fonts/iran_sans_light.ttf");
            RelativeLayout parent = new RelativeLayout(context);
            parent.setId(R.id.retryParent);
            AppCompatButton retryButton = new AppCompatButton(context);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // The BELOW rule points at the description's id. It resolves because both views end up
            // in the same RelativeLayout parent.
            buttonParams.addRule(RelativeLayout.BELOW, R.id.retryDescription);
            buttonParams.topMargin = 16;
            retryButton.setOnClickListener(callback);
            retryButton.setText(context.getResources().getText(R.string.retry_txt));
            retryButton.setPadding(LaunchHelper.dpToPx(context, 16.0F), 0, LaunchHelper.dpToPx(context, 16.0F), 0);
            retryButton.setBackgroundResource(R.drawable.button_download);
            retryButton.setTypeface(fontLight);
            retryButton.setId(R.id.retry);
            retryButton.setLayoutParams(buttonParams);
            AppCompatTextView description = new AppCompatTextView(context);
            RelativeLayout.LayoutParams descriptionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            descriptionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            descriptionParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            description.setLayoutParams(descriptionParams);
            description.setPadding(LaunchHelper.dpToPx(context, 16.0F), 0, LaunchHelper.dpToPx(context, 16.0F), 0);
            description.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            description.setText(context.getResources().getText(R.string.retry_description_txt));
            description.setTypeface(fontLight);
            description.setId(R.id.retryDescription);
            // As with the spinners, only FrameLayout and RelativeLayout hosts get the overlay
            // centered. Other hosts use default params.
            if (layout instanceof FrameLayout) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                parent.setLayoutParams(layoutParams);
            } else if (layout instanceof RelativeLayout) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                parent.setLayoutParams(layoutParams);
            }
            // The description is added before the button. Both are then attached through their
            // parent in a single addView on the host layout.
            parent.addView(description);
            parent.addView(retryButton);
            layout.addView(parent);
        }
    }

    // Requests a resized variant of the image by rewriting the URL suffix
    public static String resizedImageUrl(String url, int width) {
        // Splits on the literal "._" and keeps everything before the first match, then appends a
        // sized suffix. With width 128, "p/abc._V1_SX300.jpg" becomes
        // "p/abc._V1_UX128_CR0,0,0,0_AL_.jpg". A URL without "._" keeps its whole text and gets
        // the suffix appended after it.
        String[] split = url.split("[.]_");
        String imdbImageUrl = split[0];
        imdbImageUrl += "._V1_UX" + width + "_CR0,0,0,0_AL_.jpg";
        return imdbImageUrl;
    }

    /**
     * Shows a modal dialog with Accept and Deny buttons that both go to one click handler. The
     * handler records acceptance in AppPreferences and restarts state loading on the activity.
     */
    public static void showPrivacyPolicyDialog(ActivityMain context) {
        AppPreferences appPreferences = new AppPreferences(context);
        // One listener serves both buttons. The which argument tells the handler which button was
        // pressed.
        DialogInterface.OnClickListener dialogClick = (dialog, which) -> handlePrivacyDialogClick(appPreferences, context, dialog, which);
        // setCancelable(false) blocks back-press and outside-touch dismissal, so the dialog closes
        // only through one of its two buttons.
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setPositiveButton("Accept", dialogClick)
                .setNegativeButton("Deny", dialogClick)
                .setTitle("Permission")
                .setMessage(context.getResources().getString(R.string.updatedPrivacyPolicy)).setCancelable(false)
                .create();
        // The buttons are colored in the show listener because AlertDialog.getButton returns null
        // until the dialog has been shown.
        alertDialog.setOnShowListener((dialog) -> colorPrivacyDialogButtons(alertDialog, context, dialog));
        alertDialog.show();
    }

    /**
     * Only the two dialog buttons are handled. Any other which value does nothing, and the dialog
     * stays open.
     */
    private static void handlePrivacyDialogClick(AppPreferences appPreferences, ActivityMain context, DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // On Accept the preference is stored before the dialog closes and before
                // fetchAppStates runs on the activity.
                appPreferences.setPolicyUpdated();
                dialog.dismiss();
                context.fetchAppStates();
                break;
            // On Deny the dialog closes without writing the preference.
            case DialogInterface.BUTTON_NEGATIVE:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Colors Deny red and Accept green from app color resources. This only runs once the dialog is
     * showing, when both buttons exist.
     */
    private static void colorPrivacyDialogButtons(AlertDialog alertDialog, ActivityMain context, DialogInterface dialog) {
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(R.color.red_color));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.green_color_lighter));
    }

    /**
     * Wraps the whole text in a single rounded background span, built with the application
     * instance as its context. Empty text gives a zero-length span range.
     */
    public static Spannable buildSpannableText(String text) {
        Color.parseColor("#99000000");
        Spannable spannable = new SpannableString(text);
        spannable.setSpan(new RoundedBackgroundSpan(Application.getInstance()), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


}
