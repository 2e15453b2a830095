/*
 * A read-only view of one game object: the constructor copies thirteen API keys into fields, and
 * the getters return them unchanged. Every value is kept as text, counts and ids included.
 */
package app.content.models;

import org.json.JSONObject;

/**
 * A game as the games API lists it, one JSON object per game. A missing key reads as "".
 */
public class ContentItem {

    private final String contentId;
    private final String title;
    private final String category;
    private final String image;
    private final String url;
    private final String duration;
    private final String viewed;
    private final String publishDate;
    private final String typeId;
    private final String typeTitle;
    private final String userRoleId;
    private final String userRole;
    private final String orientation;

    /**
     * optString turns a non-string value into text, so "content_viewed": 120 reads as "120", and
     * no field is ever null.
     */
    public ContentItem(JSONObject object) {
        contentId = object.optString("content_id");
        title = object.optString("content_title");
        category = object.optString("category_title");
        image = object.optString("content_image");
        url = object.optString("content_url");
        duration = object.optString("content_duration");
        viewed = object.optString("content_viewed");
        publishDate = object.optString("content_publish_date");
        typeId = object.optString("content_type_id");
        typeTitle = object.optString("content_type_title");
        userRoleId = object.optString("content_user_role_id");
        // Keys and fields do not always share a name: content_user_role_title fills userRole and
        // category_title fills category, so search by key.
        userRole = object.optString("content_user_role_title");
        orientation = object.optString("content_orientation");
    }

    public String getContentId() {
        return contentId;
    }

    public String getTitle() {
        return title;
    }

    public String getCategory() {
        return category;
    }

    public String getImage() {
        // The image value exactly as sent; nothing here joins it to a base address.
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getViewed() {
        return viewed;
    }

    public String getPublishDate() {
        // The publish date exactly as sent, not parsed here.
        return publishDate;
    }

    public String getTypeId() {
        return typeId;
    }

    public String getTypeTitle() {
        return typeTitle;
    }

    public String getUserRoleId() {
        return userRoleId;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getOrientation() {
        return orientation;
    }
}
