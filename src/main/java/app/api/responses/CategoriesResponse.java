/*
 * Gson model whose "categories" array becomes a list of CategoryModel, on top of the inherited
 * success flag and message; the list is null if the key is missing.
 */
package app.api.responses;

import com.welvalia.app.api.models.CategoryModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoriesResponse extends BaseResponse {
    @Expose
    @SerializedName("categories")
    private ArrayList<CategoryModel> categories;

    public ArrayList<CategoryModel> getCategories() {
        return categories;
    }
}
