/*
 * Gson model for a page made of blocks and items, whose numeric page type is turned into the
 * PageType enum by getPageType.
 */
package app.api.responses;

import com.welvalia.app.api.models.BlockModel;
import com.welvalia.app.api.models.ItemModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomePageResponse extends BaseResponse {

    @Expose
    @SerializedName("pageTypeId")
    private int pageTypeId;

    @Expose
    @SerializedName("blocks")
    private List<BlockModel> blocks;

    @Expose
    @SerializedName("items")
    private List<ItemModel> items;

    public List<BlockModel> getBlocks() {
        return blocks;
    }

    public List<ItemModel> getItems() {
        return items;
    }

    /**
     * Maps the raw id: 2 gives complicate, 1 gives list, and any other value, including 0 when the
     * key is absent, gives notDefined.
     */
    public PageType getPageType() {
        switch (pageTypeId) {
            case 2:
                return PageType.complicate;
            case 1:
                return PageType.list;
            default:
                return PageType.notDefined;
        }
    }

    public enum PageType {
        list,
        complicate,
        notDefined;
    }
}
