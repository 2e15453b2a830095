/*
 * Fills horizontally scrolling game cards and applies the same tap rule as the vertical list: an
 * item whose user role id is "6" opens only for certain MainActivity.userMobile values, and
 * otherwise an upgrade dialog appears. onBindViewHolder sets the text and a rounded image, then
 * stores the ContentItem as the row tag. The holder's single click listener passes the row view to
 * onContentClicked, which reads the tag back and builds the OneContentLinkActivity intent. It then
 * either starts that activity or shows a dialog whose buttons call the four small handler methods.
 */
package app.content.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.welvalia.app.games.activities.AccountUpgrade;
import com.welvalia.app.games.activities.MainActivity;
import com.welvalia.app.games.activities.OneContentLinkActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.util.AppUtils;
import app.config.ApiUrls;
import app.content.models.ContentItem;
import app.image.ImageLoadOptions;

import java.util.List;

public class HorizontalGameAdapter extends RecyclerView.Adapter<HorizontalGameAdapter.HorizontalGameViewHolder> {

    private final Context context;
    /**
     * Held by reference and not copied, so changes to the caller's list show up here only after
     * RecyclerView is notified.
     */
    private final List<ContentItem> items;

    public HorizontalGameAdapter(Context context, List<ContentItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Non-static so onContentClicked and the upgrade handlers can use the adapter's context to
     * build intents and dialogs.
     */
    public class HorizontalGameViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, duration, dateTime, viewed, typeTitle, userRole;
        public ImageView image;

        public HorizontalGameViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_content_list_title);
            image = view.findViewById(R.id.iv_content_list_image);
            category = view.findViewById(R.id.tv_content_list_category);
            duration = view.findViewById(R.id.tv_content_list_duration);
            dateTime = view.findViewById(R.id.tv_content_list_date_time);
            viewed = view.findViewById(R.id.tv_content_list_total_viewed);
            typeTitle = view.findViewById(R.id.tv_content_list_type_title);
            userRole = view.findViewById(R.id.tv_user_role_title);

            // setOnClickListener
            view.setOnClickListener(p -> onContentClicked(p));
        }

        private void onContentClicked(View v) {
            // Relies on onBindViewHolder having set the tag. An unbound row gives null, and the
            // first getter call would throw.
            ContentItem getItem = (ContentItem) v.getTag();
            final String contentId = getItem.getContentId();
            final String title = getItem.getTitle();
            final String category = getItem.getCategory();
            final String image = getItem.getImage();
            final String url = getItem.getUrl();
            final String duration = getItem.getDuration();
            final String viewed = getItem.getViewed();
            final String publishDate = getItem.getPublishDate();
            final String typeID = getItem.getTypeId();
            final String typeTitle = getItem.getTypeTitle();
            final String userRoleID = getItem.getUserRoleId();
            final String orientation = getItem.getOrientation();

            // Passed Variable
            Intent intentGame = new Intent(context, OneContentLinkActivity.class);
            // Button Text
            intentGame.putExtra("buttonText", context.getString(R.string.txt_button_game));
            // content
            intentGame.putExtra("contentId", contentId);
            intentGame.putExtra("contentTitle", title);
            intentGame.putExtra("categoryTitle", category);
            intentGame.putExtra("contentImage", image);
            intentGame.putExtra("contentUrl", url);
            intentGame.putExtra("contentDuration", duration);
            intentGame.putExtra("contentViewed", viewed);
            intentGame.putExtra("contentPublishDate", publishDate);
            intentGame.putExtra("contentTypeId", typeID);
            intentGame.putExtra("contentTypeTitle", typeTitle);
            intentGame.putExtra("contentUserRoleId", userRoleID);
            intentGame.putExtra("contentOrientation", orientation);

            // Traced: "Not Login" with role id "6" shows the dialog, while role id "1" opens the
            // item. A logged-in value of "4" with role id "6" opens the item, and "7" shows the
            // dialog. equals is called on both values, so neither may be null.
            if (MainActivity.userMobile.equals("Not Login")) {
                if (userRoleID.equals("6")) {
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    alert.setTitle(R.string.txt_access_permission);
                    alert.setMessage(R.string.txt_this_content_is_for_vip_user_role);
                    // Not cancelable, so only the two buttons close the dialog. AlertDialog
                    // dismisses itself after a button press.
                    alert.setCancelable(false);
                    // The not-logged-in and logged-in branches use separate handler pairs, but the
                    // pairs behave the same way. Each upgrade handler starts AccountUpgrade
                    // without content extras, and each cancel handler only cancels the dialog.
                    alert.setPositiveButton(R.string.txt_upgrade_role, (dialog, which) -> onUpgradeNotLoggedIn(dialog, which));
                    alert.setNegativeButton(R.string.txt_cancel, (dialog, which) -> onCancelNotLoggedIn(dialog, which));
                    alert.create().show();
                } else {
                    context.startActivity(intentGame);
                }
            } else {
                if (userRoleID.equals("6")) {
                    // Only these five exact strings let a logged-in user reach an item whose role
                    // id is "6".
                    if (MainActivity.userMobile.equals("6") || MainActivity.userMobile.equals("1") || MainActivity.userMobile.equals("2") || MainActivity.userMobile.equals("3") || MainActivity.userMobile.equals("4")) {
                        context.startActivity(intentGame);
                    } else {
                        AlertDialog.Builder alert = new AlertDialog.Builder(context);
                        alert.setTitle(R.string.txt_access_permission);
                        alert.setMessage(R.string.txt_this_content_is_for_vip_user_role);
                        alert.setCancelable(false);
                        alert.setPositiveButton(R.string.txt_upgrade_role, (dialog, which) -> onUpgradeVipUser(dialog, which));
                        alert.setNegativeButton(R.string.txt_cancel, (dialog, which) -> onCancelVipUser(dialog, which));
                        alert.create().show();
                    }
                } else {
                    context.startActivity(intentGame);
                }
            }
        }

        private void onUpgradeNotLoggedIn(DialogInterface d, int i) {
            Intent intent = new Intent(context, AccountUpgrade.class);
            context.startActivity(intent);
        }

        /**
         * Static because it needs only the dialog argument. cancel closes the dialog and would
         * trigger a cancel listener, but none is set here.
         */
        private static void onCancelNotLoggedIn(DialogInterface d, int i) {
            d.cancel();
        }

        private void onUpgradeVipUser(DialogInterface d, int i) {
            Intent intent = new Intent(context, AccountUpgrade.class);
            context.startActivity(intent);
        }

        private static void onCancelVipUser(DialogInterface d, int i) {
            d.cancel();
        }
    }

    @NonNull
    @Override
    public HorizontalGameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params while RecyclerView
        // still handles attaching it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_content_horizental_game, parent, false);
        return new HorizontalGameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HorizontalGameViewHolder holder, final int position) {
        // Must run on every bind so that the click handler of a recycled card reads the current
        // item.
        holder.itemView.setTag(items.get(position));
        final ContentItem model = items.get(position);
        holder.title.setText(model.getTitle());

        // Load Image and show
        if (AppUtils.isContextAlive(context)) {
            // CenterCrop runs before RoundedCorners, so the corners are cut from the image that
            // has already been cropped. The radius of 18 is in pixels, and a null image path
            // becomes the text "null" at the end of the URL.
            Glide.with(context)
                    .load(ApiUrls.imageBaseUrl() + model.getImage())
                    .apply(new RequestOptions()
                            .transform(new CenterCrop(), new RoundedCorners(18))
                            .placeholder(R.drawable.pre_loading)
                            .diskCacheStrategy(ImageLoadOptions.DEFAULT_OPTIONS)
                            .dontAnimate())
                    .into(holder.image);
        }
        holder.duration.setText(model.getDuration());
        // Unlike the vertical list, the count here is prefixed with a literal English label rather
        // than a string resource.
        holder.viewed.setText("Viewed: " + model.getViewed());
        holder.category.setText(model.getCategory());
        holder.typeTitle.setText(model.getTypeTitle());
        holder.userRole.setText(model.getUserRole());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
