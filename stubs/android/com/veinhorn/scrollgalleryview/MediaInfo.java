// Stand-in for veinhorn ScrollGalleryView (com.veinhorn.scrollgalleryview, not served by the
// registry): com.veinhorn.scrollgalleryview.MediaInfo, one picture of the gallery.
package com.veinhorn.scrollgalleryview;

import com.veinhorn.scrollgalleryview.loader.MediaLoader;

public class MediaInfo {

    private final MediaLoader loader;

    private MediaInfo(MediaLoader loader) {
        this.loader = loader;
    }

    public static MediaInfo mediaLoader(MediaLoader loader) {
        return new MediaInfo(loader);
    }

    public MediaLoader getLoader() {
        return loader;
    }
}
