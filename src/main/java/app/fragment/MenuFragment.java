/*
 * Builds a side menu in code: a scroll view holding a vertical list whose rows are inflated from a
 * fixed list of header and item entries. Each item row gets a click action (share, rate, email
 * support, or navigation through the host ActivityMain). Rows that carry a status get a count
 * badge, seeded from the activity's download, update and installed-app state. While started, the
 * fragment is registered on the default EventBus, and sticky badge events update the stored row
 * views in place. This depends on buildMenuItems and addMenuViews having run in onCreateView
 * before onStart.
 */
package app.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;

import com.welvalia.app.ActivityMain;
import com.welvalia.app.R;
import com.welvalia.app.model.ListItem;

import events.BadgeEvent;
import app.util.AppUtils;
import app.util.TokenConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MenuFragment extends Fragment {

    /**
     * Cast from the context, so a host that is not an ActivityMain makes onCreateView throw a
     * ClassCastException.
     */
    private ActivityMain activity;

    private Context context;

    /**
     * Entries in display order; each keeps the view built for it, so that onBadgeChange can reach
     * its badge later.
     */
    private List<ListItem> menuItems;

    /**
     * If the version lookup throws NameNotFoundException, a single space is used, so the version
     * row still shows its label followed by a blank. The download, installed and updates rows
     * carry a green, grey or red status, and every other entry carries none.
     */
    private void buildMenuItems() {
        String currentVersion;
        try {
            currentVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            currentVersion = " ";
        }
        // build items
        menuItems = new ArrayList<>();
        menuItems.add(new ListItem(getResources().getString(R.string.applications), ListItem.ItemType.header, ListItem.Status.none));
        menuItems.add(new ListItem(getResources().getString(R.string.download_list), ListItem.ItemType.item, R.id.downloading, R.drawable.menu_downloads, ListItem.Status.green));
        menuItems.add(new ListItem(getResources().getString(R.string.installed_applications), ListItem.ItemType.item, R.id.my_application, R.drawable.menu_installed, ListItem.Status.grey));
        menuItems.add(new ListItem(getResources().getString(R.string.updates), ListItem.ItemType.item, R.id.updates, R.drawable.menu_updates, ListItem.Status.red));
        menuItems.add(new ListItem(getResources().getString(R.string.welvalia), ListItem.ItemType.header, ListItem.Status.none));
        menuItems.add(new ListItem(getResources().getString(R.string.share_it), ListItem.ItemType.item, R.id.action_share, R.drawable.ic_share_24dp, ListItem.Status.none));
        menuItems.add(new ListItem(getResources().getString(R.string.rate_welvalia), ListItem.ItemType.item, R.id.action_rate, R.drawable.ic_rate_24dp, ListItem.Status.none));
        menuItems.add(new ListItem(getResources().getString(R.string.contact_us), ListItem.ItemType.item, R.id.contact_us, R.drawable.ic_email, ListItem.Status.none));
        menuItems.add(new ListItem(getResources().getString(R.string.privacy_policy), ListItem.ItemType.item, R.id.privacy_policy, R.drawable.menu_privacy, ListItem.Status.none));
        menuItems.add(new ListItem(getResources().getString(R.string.current_version) + currentVersion, ListItem.ItemType.item, R.id.version, R.drawable.ic_help, ListItem.Status.none));
    }

    /**
     * Returns without adding rows when there is no host activity. Headers get a title and, if they
     * carry a status, a visible badge. Item rows also get a grey-tinted icon, a click action
     * chosen by the row id, and a badge filled from the activity's state.
     */
    private void addMenuViews(LinearLayout listViewContainer) {
        if (activity == null)
            return;
        for (ListItem item : menuItems) {
            switch (item.type()) {
                case header:
                    View viewHeader = activity.getLayoutInflater().inflate(R.layout.menu_header, listViewContainer, false);
                    ((TextView) viewHeader.findViewById(R.id.itemTitle)).setText(AppUtils.toPersianDigits(item.title()));
                    if (item.hasStatus()) {
                        TextView badge = viewHeader.findViewById(R.id.badge);
                        badge.setVisibility(View.VISIBLE);
                        badge.setBackgroundResource(item.iconResource());
                    }
                    item.setView(viewHeader);
                    listViewContainer.addView(viewHeader);
                    break;
                case item:
                    View viewItem = activity.getLayoutInflater().inflate(R.layout.menu_item, listViewContainer, false);
                    ((TextView) viewItem.findViewById(R.id.itemTitle)).setText(AppUtils.toPersianDigits(item.title()));

                    AppCompatImageView itemIcon = viewItem.findViewById(R.id.itemIcon);
                    // The icon is the drawable whose id is returned by depth(), while
                    // iconResource() is used for the badge background.
                    itemIcon.setImageDrawable(context.getDrawable(item.depth()));

                    // The version row gets no listener; any id not listed here falls through to
                    // navigation in the host activity.
                    switch (item.index()) {
                        case R.id.action_rate:
                            viewItem.setOnClickListener(this::rateApp);
                            break;
                        case R.id.action_share:
                            viewItem.setOnClickListener(this::shareApp);
                            break;
                        case R.id.contact_us:
                            viewItem.setOnClickListener(this::contactSupport);
                            break;
                        case R.id.version:
                            break;
                        default:
                            viewItem.setOnClickListener((_v) -> openMenuItem(item, _v));
                    }

                    ImageViewCompat.setImageTintList(itemIcon, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.grey_2)));

                    if (item.hasStatus()) {
                        TextView badge = viewItem.findViewById(R.id.badge);
                        badge.setBackgroundResource(item.iconResource());
                        // Each check matches one row id, so at most one of these three blocks
                        // applies to a row. The updates and installed counts show only after a
                        // succeeded update check and a non-empty list. For example, three
                        // downloads make the downloads badge show 3 and become visible; zero
                        // leaves its visibility as the layout sets it.
                        if (item.index() == R.id.downloading && activity.downloads.size() > 0) {
                            badge.setText(AppUtils.toPersianDigits(String.valueOf(activity.downloads.size())));
                            badge.setVisibility(View.VISIBLE);
                        }
                        if (item.index() == R.id.updates && activity.updateCheckState == ActivityMain.UpdateCheckState.succeed && activity.updatableApps != null && activity.updatableApps.size() > 0) {
                            badge.setText(AppUtils.toPersianDigits(String.valueOf(activity.updatableApps.size())));
                            badge.setVisibility(View.VISIBLE);
                        }
                        if (item.index() == R.id.my_application && activity.updateCheckState == ActivityMain.UpdateCheckState.succeed && activity.installedApps != null && activity.installedApps.size() > 0) {
                            badge.setText(AppUtils.toPersianDigits(String.valueOf(activity.installedApps.size())));
                            badge.setVisibility(View.VISIBLE);
                        }
                    }

                    // The view is stored on the item so onBadgeChange can find its badge later.
                    item.setView(viewItem);
                    listViewContainer.addView(viewItem);
                    break;
            }
        }
    }

    // Opens the store page in the Play Store app if present, otherwise in the browser
    private static void openStore(Context context, String appId) {
        // Queries the activities for a market URI. If one belongs to the com.android.vending
        // package, that activity is targeted explicitly; if none matches, the flag stays false and
        // a web store URL for the same id is opened instead.
        Uri uri = Uri.parse("market://details?id=" + appId);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfos = pm.queryIntentActivities(intent, 0);
        boolean placePlayStoreInstalled = false;
        for (ResolveInfo resInfo : resInfos) {
            String packageName = resInfo.activityInfo.applicationInfo.packageName;
            if (packageName.equals("com.android.vending")) {
                ActivityInfo otherActivity = resInfo.activityInfo;
                ComponentName componentName = new ComponentName(otherActivity.applicationInfo.packageName, otherActivity.name);
                // These flags start the store in its own task, reset that task if needed, and
                // clear any activities above the store activity if it is already running.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setComponent(componentName);
                context.startActivity(intent);
                placePlayStoreInstalled = true;
                break;
            }
        }
        if (!placePlayStoreInstalled) {
            Intent i = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appId));
            context.startActivity(i);
        }
    }

    /**
     * Sends plain text through a chooser; the text ends with a web store link built from the
     * host's package name.
     */
    private void shareApp(View view){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "AppMarket محلی برای دریافت بهترین و جدیدترین بازیها و برنامه های اندروید.\n" +
                "همین حالا نصب کن:\n\n" + "دانلود : \n\n" +
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        shareIntent.setType("text/plain");
        startActivity(Intent.createChooser(shareIntent, null));

    }

    private void rateApp(View view){
        openStore(activity, activity.getPackageName());
    }

    /**
     * ACTION_SENDTO with a mailto URI limits the choice to email apps, and the address is also
     * passed as EXTRA_EMAIL. If no app handles the intent, the ActivityNotFoundException is only
     * printed.
     */
    private void contactSupport(View view){
        String[] addresses = {"support@appmarket.example"};
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"+addresses[0]));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Navigation is left to the host activity, keyed by the row's resource id and title.
     */
    private void openMenuItem(ListItem item, View view) {
        activity.navigateTo(item.index(), item.title(), 0);
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getContext();
        // Cast before the null check; a null context casts to null without error, and the method
        // then returns no view.
        activity = (ActivityMain) context;
        if (context != null) {
            ScrollView root = new ScrollView(context);
            root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            root.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

            LinearLayout container2 = new LinearLayout(context);
            container2.setOrientation(LinearLayout.VERTICAL);
            // Rows align right when TokenConfig.loEnabled is set and left otherwise; the lint
            // warning about hard-coded RIGHT and LEFT is suppressed on this method.
            container2.setGravity(TokenConfig.loEnabled ? Gravity.RIGHT : Gravity.LEFT);
            container2.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            root.addView(container2);

            // Must run before addMenuViews, which iterates menuItems.
            buildMenuItems();
            addMenuViews(container2);

            return root;
        }
        return null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits events to the started period.
        // Because the subscriber is sticky, the most recent BadgeEvent posted while the fragment
        // was stopped is delivered on registration, so the badges catch up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes views, and priority 10 lets it receive events
     * before subscribers with lower priority. Each case finds the row with the matching id, writes
     * the count as text, and shows the badge when the count is above zero or hides it otherwise.
     * For example, an update event with count 2 shows 2 on the updates row. Any other event type
     * is ignored.
     */
    @Subscribe(priority = 10, sticky = true, threadMode = ThreadMode.MAIN)
    public void onBadgeChange(BadgeEvent event) {
        switch (event.type) {
            case downloading:
                for (ListItem item : menuItems) {
                    if (item.index() == R.id.downloading) {
                        TextView badge = item.view().findViewById(R.id.badge);
                        badge.setText(AppUtils.toPersianDigits(String.valueOf(event.count)));
                        // A count of zero still updates the text and hides the badge.
                        if (event.count > 0)
                            item.view().findViewById(R.id.badge).setVisibility(View.VISIBLE);
                        else
                            item.view().findViewById(R.id.badge).setVisibility(View.GONE);
                    }
                }
                break;
            case update:
                for (ListItem item : menuItems) {
                    if (item.index() == R.id.updates) {
                        TextView badge = item.view().findViewById(R.id.badge);
                        badge.setText(AppUtils.toPersianDigits(String.valueOf(event.count)));
                        if (event.count > 0)
                            item.view().findViewById(R.id.badge).setVisibility(View.VISIBLE);
                        else
                            item.view().findViewById(R.id.badge).setVisibility(View.GONE);
                    }
                }
                break;
            case installed:
                for (ListItem item : menuItems) {
                    if (item.index() == R.id.my_application) {
                        TextView badge = item.view().findViewById(R.id.badge);
                        badge.setText(AppUtils.toPersianDigits(String.valueOf(event.count)));
                        if (event.count > 0)
                            item.view().findViewById(R.id.badge).setVisibility(View.VISIBLE);
                        else
                            item.view().findViewById(R.id.badge).setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }
}
