/*
 * Every shown value is read in onCreate from the launching Intent's string extras. The publish
 * date goes through ApiUrls.formatDateTime. The image path is appended to ApiUrls.imageBaseUrl()
 * and loaded by Glide, so the picture is the only thing this screen fetches.
 */
package com.welvalia.app.games.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvalia.app.R;

import app.config.ApiUrls;
import app.image.ImageLoadOptions;

/**
 * A game's page, from the extras the game lists put: its picture and details, and a button
 * (labelled with buttonText) that opens the game at contentUrl.
 */
public class OneContentLinkActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_content_link_game);
        Intent intent = getIntent();
        // The toolbar title and the header text both take the contentTitle extra.
        setTitle(intent.getStringExtra("contentTitle"));
        ((TextView) findViewById(R.id.tv_content_title)).setText(intent.getStringExtra("contentTitle"));
        ((TextView) findViewById(R.id.tv_content_category)).setText(intent.getStringExtra("categoryTitle"));
        ((TextView) findViewById(R.id.tv_content_type_title)).setText(intent.getStringExtra("contentTypeTitle"));
        ((TextView) findViewById(R.id.tv_content_duration)).setText(intent.getStringExtra("contentDuration"));
        ((TextView) findViewById(R.id.tv_content_viewed)).setText(intent.getStringExtra("contentViewed"));
        ((TextView) findViewById(R.id.tv_content_date_time))
                .setText(ApiUrls.formatDateTime(intent.getStringExtra("contentPublishDate")));
        // Glide ties the load to this activity's lifecycle. pre_loading shows until the image
        // arrives, and the image is then centre-cropped into the view.
        Glide.with(this)
                .load(ApiUrls.imageBaseUrl() + intent.getStringExtra("contentImage"))
                .apply(new RequestOptions()
                        .placeholder(R.drawable.pre_loading)
                        .centerCrop()
                        .diskCacheStrategy(ImageLoadOptions.DEFAULT_OPTIONS))
                .into((ImageView) findViewById(R.id.iv_content_image));
        Button play = findViewById(R.id.btn_content_link);
        play.setText(intent.getStringExtra("buttonText"));
        // contentUrl is read only when the button is tapped. An ACTION_VIEW intent lets the system
        // pick the app that handles that URL, such as a browser for a web link.
        play.setOnClickListener(v -> startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("contentUrl")))));
    }
}
