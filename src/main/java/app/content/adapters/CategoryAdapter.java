package app.content.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.s_2;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalia.app.R;
import com.bumptech.glide.load.resource.bitmap.e0_2;
import com.bumptech.glide.load.resource.bitmap.k_2;
import com.bumptech.glide.request.i_2;

import app.api.ApiUrls;
import app.fragments.GameListFragment;
import app.image.ImageLoadOptions;
import app.items.CategoryItem;
import app.util.AppUtils;

import java.util.List;

// ساختار صفحه دسته بندی بازی ها
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
    private final Context context;
    private final List<CategoryItem> items;

    // ارسال لیست آیتم ها
    public CategoryAdapter(Context context, List<CategoryItem> categoryItemList) {
        this.context = context;
        items = categoryItemList;
    }

    public int getItemCount() {
        return items.size();
    }


    /**
     * The tag is reset on each bind so a recycled row's click opens the current category.
     */
    public void onBindViewHolder(CategoryViewHolder categoryViewHolder, int i) {
        categoryViewHolder.itemView.setTag(items.get(i));
        CategoryItem categoryItem = items.get(i);
        categoryViewHolder.idView.setText(categoryItem.getId());
        // The image load is skipped when AppUtils.isContextAlive returns false. A recycled row
        // then keeps its previous image.
        if (AppUtils.isContextAlive(context)) {
            // The item's image path is appended to ApiUrls.IMAGE_BASE_URL.
            com.bumptech.glide.c_2.u(context).x(ApiUrls.IMAGE_BASE_URL + categoryItem.getImage()).a(
                    ((i_2) ((i_2)
                            new i_2().z0(new k_2(),
                                    new e0_2(100))).j0(R.drawable.pre_loading).l(
                            ImageLoadOptions.DEFAULT_OPTIONS)).m()).N0(categoryViewHolder.imageView);
        }
        categoryViewHolder.titleView.setText(categoryItem.getTitle());
    }

    public CategoryViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row itself rather than the inflater.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.rv_category_game, viewGroup, false);
        return new CategoryViewHolder(inflate);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        // شناسه، عنوان و تصویر دسته
        public TextView idView;
        public TextView titleView;
        public ImageView imageView;

        public CategoryViewHolder(View view) {
            super(view);
            idView = (TextView) view.findViewById(R.id.categoryId);
            titleView = (TextView) view.findViewById(R.id.categoryTitle);
            imageView = (ImageView) view.findViewById(R.id.categoryImage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The item comes from the tag set in onBindViewHolder, not from the position.
                    CategoryItem categoryItem = (CategoryItem) view.getTag();
                    GameListFragment nextFragment = new GameListFragment();
                    Bundle bundle = new Bundle();
                    String MainCategoryTitle = categoryItem.getTitle();
                    String id = categoryItem.getId();
                    bundle.putString("theMainCategoryTitle", MainCategoryTitle);
                    // GameListFragment receives the category under the keys theMainCategoryTitle
                    // and id.
                    bundle.putString("id", id);
                    // The cast below throws ClassCastException unless the context is an s_2. No
                    // custom animations are set here.
                    nextFragment.setArguments(bundle);
                    ((s_2) context).w0().p().r(R.id.frmMain, nextFragment).g(
                            null).i();
                }
            });
        }
    }
}
