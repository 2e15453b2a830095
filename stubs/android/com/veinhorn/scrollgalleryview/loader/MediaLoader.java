// Stand-in for veinhorn ScrollGalleryView (com.veinhorn.scrollgalleryview, not served by the
// registry): com.veinhorn.scrollgalleryview.loader.MediaLoader, which the app implements to load one
// picture into the gallery's full-size and thumbnail image views.
package com.veinhorn.scrollgalleryview.loader;

import android.content.Context;
import android.widget.ImageView;

public interface MediaLoader {

    void loadMedia(Context context, ImageView imageView, SuccessCallback callback);

    void loadThumbnail(Context context, ImageView thumbnailView, SuccessCallback callback);

    interface SuccessCallback {
        void onSuccess();
    }
}
