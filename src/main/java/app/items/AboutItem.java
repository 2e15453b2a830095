package app.items;

/**
 * One row of the games About list: an image name (unused by the rows), a title and a sub-title.
 */
public class AboutItem {

    private final String image;
    private final String title;
    private final String subTitle;

    public AboutItem(String image, String title, String subTitle) {
        this.image = image;
        this.title = title;
        this.subTitle = subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }
}
