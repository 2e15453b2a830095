package app.items;

/**
 * A games category as the games API lists it. CategoryFragment fills it through the setCategory*
 * setters and the adapters read it through getId/getImage/getTitle.
 */
public class CategoryItem {

    private String id;
    private String image;
    private String title;

    public void setCategoryId(String id) {
        this.id = id;
    }

    public void setCategoryImage(String image) {
        this.image = image;
    }

    public void setCategoryTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
