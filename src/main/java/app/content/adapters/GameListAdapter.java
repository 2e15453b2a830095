/*
 * Shows a vertical list of game content items and decides, on a tap, whether to open the item's
 * detail screen or offer an account upgrade. RecyclerView calls onCreateViewHolder to inflate a
 * row and attach one click listener to it. It then calls onBindViewHolder, which fills the row and
 * stores the bound ContentItem as the row's view tag. On a click, the listener reads that tag
 * back, copies the item's fields into Intent extras, and checks the static MainActivity.userMobile
 * against the item's user role id. That check either starts OneContentLinkActivity or shows an
 * upgrade dialog.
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
import com.bumptech.glide.request.RequestOptions;

import app.util.AppUtils;
import app.config.ApiUrls;
import app.content.models.ContentItem;
import app.image.ImageLoadOptions;

import java.util.List;

public class GameListAdapter extends RecyclerView.Adapter<GameListAdapter.GameListViewHolder> {

    /**
     * Shared by image loading, string lookups, dialog building and activity launches, including
     * the launches inside the holders' click listeners.
     */
    private final Context context;
    /**
     * Held by reference and not copied here, so later edits to the caller's list change what
     * getItemCount and onBindViewHolder see. RecyclerView only redraws after the usual notify
     * calls.
     */
    private final List<ContentItem> items;

    public GameListAdapter(Context context, List<ContentItem> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public GameListAdapter.GameListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving RecyclerView to attach the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_content_list_game, parent, false);
        return new GameListViewHolder(view);
    }

    /**
     * Non-static so the click code can reach the adapter's context. It caches the row's views
     * once, so each bind can set them without repeating findViewById.
     */
    public class GameListViewHolder extends RecyclerView.ViewHolder {
        public TextView title, category, duration, dateTime, viewed, typeTitle, userRole;
        public ImageView image;

        public GameListViewHolder(View view) {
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
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is set in onBindViewHolder. A click on a row that was never bound
                    // would yield null here, and the next line would throw.
                    ContentItem getItem = (ContentItem) v.getTag();
                    String contentId = getItem.getContentId();
                    String title = getItem.getTitle();
                    String category = getItem.getCategory();
                    String image = getItem.getImage();
                    String url = getItem.getUrl();
                    String duration = getItem.getDuration();
                    String viewed = getItem.getViewed();
                    String publishDate = getItem.getPublishDate();
                    String typeID = getItem.getTypeId();
                    String typeTitle = getItem.getTypeTitle();
                    String userRoleID = getItem.getUserRoleId();
                    String userTitle = getItem.getUserRole();
                    String orientation = getItem.getOrientation();

                    // Passed Variable
                    Intent intent = new Intent(context, OneContentLinkActivity.class);
                    Intent intentGame = new Intent(context, OneContentLinkActivity.class);
                    // Button Text
                    intent.putExtra("buttonText", context.getString(R.string.txt_button_game));
                    // content
                    intent.putExtra("contentId", contentId);
                    intent.putExtra("contentTitle", title);
                    intent.putExtra("categoryTitle", category);
                    intent.putExtra("contentImage", image);
                    intent.putExtra("contentUrl", url);
                    intent.putExtra("contentDuration", duration);
                    intent.putExtra("contentViewed", viewed);
                    intent.putExtra("contentPublishDate", publishDate);
                    intent.putExtra("contentTypeId", typeID);
                    intent.putExtra("contentTypeTitle", typeTitle);
                    intent.putExtra("contentUserRoleId", userRoleID);
                    intent.putExtra("contentOrientation", orientation);

                    // Access rule, traced: userMobile "Not Login" with role id "6" shows the
                    // dialog, while "Not Login" with role id "2" opens the item. A logged-in value
                    // of "3" with role id "6" opens the item, and "5" with role id "6" shows the
                    // dialog. Both userMobile and the role id must be non-null, since equals is
                    // called on them.
                    if (MainActivity.userMobile.equals("Not Login")) {
                        if (userRoleID.equals("6")) {
                            AlertDialog.Builder alert = new AlertDialog.Builder(context);
                            alert.setTitle(R.string.txt_access_permission);
                            alert.setMessage(R.string.txt_this_content_is_for_vip_user_role);
                            // Not cancelable, so neither the back button nor a touch outside
                            // closes the dialog. Only the two buttons close it, and AlertDialog
                            // dismisses itself after either one is pressed.
                            alert.setCancelable(false);
                            alert.setPositiveButton(R.string.txt_upgrade_role, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // This local intent shadows the outer one, so the upgrade
                                    // screen receives none of the content extras.
                                    Intent intent = new Intent(context, AccountUpgrade.class);
                                    context.startActivity(intent);
                                }
                            });
                            alert.setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            alert.create().show();
                        } else {
                            context.startActivity(intent);
                        }
                    } else {
                        if (userRoleID.equals("6")) {
                            // Only these five exact strings let a logged-in user open an item
                            // whose role id is "6". Any other value falls through to the dialog.
                            if (MainActivity.userMobile.equals("6") || MainActivity.userMobile.equals("1") || MainActivity.userMobile.equals("2") || MainActivity.userMobile.equals("3") || MainActivity.userMobile.equals("4")) {
                                context.startActivity(intent);
                            } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                                alert.setTitle(R.string.txt_access_permission);
                                alert.setMessage(R.string.txt_this_content_is_for_vip_user_role);
                                alert.setCancelable(false);
                                alert.setPositiveButton(R.string.txt_upgrade_role, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(context, AccountUpgrade.class);
                                        context.startActivity(intent);
                                    }
                                });
                                alert.setNegativeButton(R.string.txt_cancel, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                                alert.create().show();
                            }
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(GameListAdapter.GameListViewHolder holder, final int position) {
        // The tag carries the bound item to the click listener created in the holder. It must be
        // set on every bind so that a recycled row never opens the item it showed before.
        holder.itemView.setTag(items.get(position));
        final ContentItem model = items.get(position);
        holder.title.setText(model.getTitle());

        // Load Image and show
        if (AppUtils.isContextAlive(context)) {
            // The image path is appended to the base URL by plain string concatenation, so a null
            // image gives a URL ending in "null". The placeholder shows while loading, and
            // dontAnimate skips Glide's default transition.
            Glide.with(context)
                    .load(ApiUrls.imageBaseUrl() + model.getImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.pre_loading)
                            .centerCrop()
                            .diskCacheStrategy(ImageLoadOptions.DEFAULT_OPTIONS)
                            .dontAnimate())
                    .into(holder.image);
        }
        holder.duration.setText(model.getDuration());
        holder.viewed.setText(model.getViewed());
        holder.category.setText(model.getCategory());
        // The raw publish date goes through ApiUrls.formatDateTime before display, while the other
        // fields are shown exactly as received.
        holder.dateTime.setText(ApiUrls.formatDateTime(model.getPublishDate()));
        holder.typeTitle.setText(model.getTypeTitle());
        holder.userRole.setText(model.getUserRole());
    }
}
