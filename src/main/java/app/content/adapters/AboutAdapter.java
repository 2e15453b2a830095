/*
 * Shows a list of AboutItems with a title and subtitle, and reacts to a tap by the row's adapter
 * position rather than by the item. Positions 4, 5, 6, 7 and 8 put a MenuState fragment in
 * R.id.frmMain with a title, subtitle and page URL as its arguments. Positions 3 and 10 open the
 * app website in a browser, and position 2 opens an email chooser. A tap at any other position
 * does nothing, so reordering or inserting items changes which row does what.
 */
package app.content.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;

import app.config.ApiUrls;
import app.fragments.MenuState;
import app.items.AboutItem;

import java.util.List;

// درباره ما
public class AboutAdapter extends RecyclerView.Adapter<AboutAdapter.AboutViewHolder> {

    /**
     * This must be a FragmentActivity for the fragment branches, because they cast it on click.
     */
    public Context context;
    /**
     * The caller's list, used as is; its order decides each row's tap action, since the click
     * handler branches on position.
     */
    List<AboutItem> items;
    /**
     * Inner class, so the click listener can reach the adapter's context for strings, intents and
     * the fragment manager.
     */
    public class AboutViewHolder extends RecyclerView.ViewHolder {

        // نمایش  تصویر،عنوان و زیر عنوان
        public ImageView icon;
        public TextView title;
        public TextView subTitle;

        public AboutViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.imgAbout);
            title = view.findViewById(R.id.tvAboutTitle);
            subTitle = view.findViewById(R.id.tvAboutSubTitle);
            // Set once per holder when it is created, and it reads the position at tap time, so a
            // recycled view acts for the row it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AboutItem aboutGame = (AboutItem) view.getTag();
                    // Positions count from 0, so the branch for 6 handles the seventh row in the
                    // list.
                    int position = getPosition();
                    if (position == 6) {
                        // تنظیم عنوان و آدرس متن قوانین
                        MenuState nextFragment = new MenuState();
                        Bundle bundle = new Bundle();
                        String term = context.getString(R.string.sub_about_app_terms);
                        // Builds the page URL from ApiUrls.termsUrl() with an api_key query
                        // parameter appended; the other fragment branches follow the same pattern
                        // with their own ApiUrls method.
                        String url = ApiUrls.termsUrl() + "?api_key=API_KEY_PLACEHOLDER";
                        bundle.putString("title", term);
                        bundle.putString("sub_title", term);
                        // Every fragment branch passes these same three keys, title, sub_title and
                        // url, to MenuState.
                        bundle.putString("url",url);
                        // The cast below throws ClassCastException unless the context is a FragmentActivity.
                        nextFragment.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.frmMain,
                                nextFragment).addToBackStack(null).commit();
                    }
                    else  if(position ==10){
                        // نشان دادن لینک سایت
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_website)));
                        context.startActivity(browse);
                    }
                    else if(position ==3){
                        // نشان دادن لینک سایت
                        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.app_website)));
                        // Same website intent as position 10, so rows 3 and 10 behave the same.
                        context.startActivity(browse);
                    }
                    else if(position ==2){
                        // ایمیل ارتباط با ما
                        Intent intent=new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse("mailto:" + context.getString(R.string.app_email))); // وارد کردن ایمیل در مورد ارتباط با ما
                        // Wrapping the intent in a chooser makes the system show its app picker
                        // each time instead of going straight to a default app.
                        context.startActivity(Intent.createChooser(intent,"Chooser Title"));
                    }

                    else if (position == 4) {
                        // About-us page, replacing R.id.frmMain with enter and exit animations and
                        // added to the back stack, so Back returns to this list.
                        MenuState nextFragment = new MenuState();
                        Bundle bundle = new Bundle();
                        String aboutTitle = context.getString(R.string.sub_about_us);
                        // Title and subtitle read the same string resource here, as they do in the
                        // terms and privacy branches.
                        String aboutSubTitle = context.getString(R.string.sub_about_us);
                        String aboutUrl = ApiUrls.aboutUsUrl() + "?api_key=API_KEY_PLACEHOLDER";
                        bundle.putString("title", aboutTitle);
                        bundle.putString("sub_title", aboutSubTitle);
                        bundle.putString("url",aboutUrl);
                        nextFragment.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.frmMain,
                                nextFragment).addToBackStack(null).commit();
                    }
                    else if (position == 5) {
                        MenuState nextFragment = new MenuState();
                        Bundle bundle = new Bundle();
                        String helpTitle = context.getString(R.string.about_app_help);
                        // Help and GDPR are the branches that read separate resources for title
                        // and subtitle.
                        String helpSubTitle = context.getString(R.string.sub_about_app_help);
                        String helpUrl = ApiUrls.helpUrl() + "?api_key=API_KEY_PLACEHOLDER";
                        bundle.putString("title", helpTitle);
                        bundle.putString("sub_title", helpSubTitle);
                        bundle.putString("url",helpUrl);
                        nextFragment.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.frmMain,
                                nextFragment).addToBackStack(null).commit();
                    } else if (position == 7) {
                        // تنظیم عنوان ادرس مورد حریم شخصی
                        MenuState nextFragment = new MenuState();
                        Bundle bundle = new Bundle();
                        String privacyTitle = context.getString(R.string.sub_about_app_privacy_policy);
                        String privacySubTitle = context.getString(R.string.sub_about_app_privacy_policy);
                        String privacyUrl = ApiUrls.privacyUrl() + "?api_key=API_KEY_PLACEHOLDER";
                        bundle.putString("title", privacyTitle);
                        bundle.putString("sub_title", privacySubTitle);
                        bundle.putString("url",privacyUrl);
                        nextFragment.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.frmMain,
                                nextFragment).addToBackStack(null).commit();
                    } else if (position == 8) {
                        // تنظیم عنوان و آدرس مورد GDPR
                        MenuState nextFragment = new MenuState();
                        Bundle bundle = new Bundle();
                        String GdprTitle = context.getString(R.string.about_app_gdpr_law);
                        String GdprSubTitle = context.getString(R.string.sub_about_app_gdpr_law);
                        String GdprUrl = ApiUrls.gdprUrl() + "?api_key=API_KEY_PLACEHOLDER";
                        bundle.putString("title", GdprTitle);
                        bundle.putString("sub_title", GdprSubTitle);
                        bundle.putString("url",GdprUrl);
                        nextFragment.setArguments(bundle);
                        ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.enter, R.anim.exit).replace(R.id.frmMain,
                                nextFragment).addToBackStack(null).commit();
                    }
                }
            });
        }
    }

    public AboutAdapter(Context context, List<AboutItem> aboutGameList) {
        this.context = context;
        // Stores the context and list without checks; the list must be non-null before the adapter
        // is bound, or getItemCount throws.
        items = aboutGameList;
}

    @Override
    public int getItemCount() {
        // The row count is the list size, so an empty list shows no rows and no tap can fire.
        return items.size();
    }

    @Override
    public void onBindViewHolder(AboutViewHolder aboutGameHolder, int i) {
        // The item is stored as the row's tag, but the click handler picks its action from the
        // position, not from this tag.
        aboutGameHolder.itemView.setTag(items.get(i));
        AboutItem aboutGame = items.get(i);
        aboutGameHolder.title.setText(aboutGame.getTitle());
        aboutGameHolder.subTitle.setText(aboutGame.getSubTitle());
    }
    @Override
    public AboutViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_about_game, viewGroup, false);
        return new AboutViewHolder(inflate);
    }
}
