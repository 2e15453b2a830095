/*
 * Full-screen image gallery. It reads image URLs and a start position from the launching intent,
 * wraps each URL in a Glide loader for a zoomable ScrollGalleryView, and reports foreground and
 * background state to Application.
 */
package com.welvalia.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.GlideImageLoader;

import com.veinhorn.scrollgalleryview.MediaInfo;
import com.veinhorn.scrollgalleryview.ScrollGalleryView;

import java.util.ArrayList;
import java.util.List;

public class ImageShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);


        // Without an "images" extra the list stays empty and the gallery shows nothing; a missing
        // "position" falls back to the first item.
        ArrayList<String> imagesUrl = getIntent().getStringArrayListExtra("images");

        List<MediaInfo> listItem = new ArrayList<>();
        if (imagesUrl != null) {
            for (String url : imagesUrl) {
                listItem.add(MediaInfo.mediaLoader(new GlideImageLoader(url)));
            }
        }

        ((ScrollGalleryView) findViewById(R.id.scroll_gallery_view))
                .setThumbnailSize(100)
                .setZoom(true)
                .setFragmentManager(getSupportFragmentManager())
                .addMedia(listItem)
                .setCurrentItem(getIntent().getIntExtra("position", 0));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag here and setting it in onResume keeps Application.isInForeground true
        // only while this screen is resumed.
        Application.markBackground();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Application.markForeground();
    }
}
