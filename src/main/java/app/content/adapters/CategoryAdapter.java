/*
 * Shows category tiles with an id, a title and a rounded image, and a tap opens a GameListFragment
 * for that category. onBindViewHolder stores the CategoryItem as the row's tag, and the listener
 * set in each holder reads it back. The tap therefore acts on the item bound now, not on a
 * remembered position. The fragment gets the category title and id, replaces R.id.frmMain and is
 * added to the back stack.
 */
package app.content.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import app.config.ApiUrls;
import app.fragments.GameListFragment;
import app.image.ImageLoadOptions;
import app.items.CategoryItem;
import app.util.AppUtils;

import java.util.List;

// ساختار صفحه دسته بندی بازی ها
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final Context context;
    /**
     * The caller's list, used without copying; its order is the display order.
     */
    private final List<CategoryItem> items;

    // ارسال لیست آیتم ها
    public CategoryAdapter(Context context, List<CategoryItem> categoryItemList) {
        this.context = context;
        items = categoryItemList;
    }

    public int getItemCount() {
        return items.size();
    }


    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        categoryViewHolder.itemView.setTag(items.get(i));
        CategoryItem categoryItem = items.get(i);
        // The id is shown as text and is also passed on when the row is tapped.
        categoryViewHolder.idView.setText(categoryItem.getId());
        // When AppUtils.isContextAlive returns false no image request is made, and a recycled
        // ImageView keeps its previous image. CenterCrop runs before RoundedCorners(100), so a
        // 100-pixel corner radius is cut from the cropped image; pre_loading shows until the load
        // ends, and dontAnimate drops the fade-in.
        if (AppUtils.isContextAlive(context)) {
            // The item's image path is appended to ApiUrls.imageBaseUrl().
            Glide.with(context).load(ApiUrls.imageBaseUrl() + categoryItem.getImage()).apply(
                    new RequestOptions().transform(new CenterCrop(),
                                    new RoundedCorners(100)).placeholder(R.drawable.pre_loading).diskCacheStrategy(
                            ImageLoadOptions.DEFAULT_OPTIONS).dontAnimate()).into(categoryViewHolder.imageView);
        }
        categoryViewHolder.titleView.setText(categoryItem.getTitle());
    }

    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches rows itself.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_category_game, viewGroup, false);
        return new CategoryViewHolder(inflate);
    }

    /**
     * Inner class, so the listener can use the adapter's context to reach the fragment manager.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        // شناسه، عنوان و تصویر دسته
        public TextView idView;
        public TextView titleView;
        public ImageView imageView;

        public CategoryViewHolder(View view) {
            super(view);
            idView = view.findViewById(R.id.categoryId);
            titleView = view.findViewById(R.id.categoryTitle);
            imageView = view.findViewById(R.id.categoryImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the item set as the tag in onBindViewHolder, so the tap matches what
                    // the row shows.
                    CategoryItem categoryItem = (CategoryItem) view.getTag();
                    GameListFragment nextFragment = new GameListFragment();
                    Bundle bundle = new Bundle();
                    String MainCategoryTitle = categoryItem.getTitle();
                    String id = categoryItem.getId();
                    // GameListFragment receives the category under the keys theMainCategoryTitle
                    // and id.
                    bundle.putString("theMainCategoryTitle", MainCategoryTitle);
                    bundle.putString("id", id);
                    // The cast below throws ClassCastException unless the context is a FragmentActivity. No
                    // custom animations are set here.
                    nextFragment.setArguments(bundle);
                    ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().replace(R.id.frmMain, nextFragment).addToBackStack(
                            null).commit();
                }
            });
        }
    }
}
