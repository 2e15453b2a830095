/*
 * Shows one application's details, taken from a serialized ApplicationModel passed in the
 * launching intent under the key "application". onCreate reads that extra and hands it to
 * populateDetails, which fills the title, icon, category, installs, size and version views and
 * renders the description as HTML in a WebView. TokenConfig.loEnabled decides, field by field,
 * whether the Persian or the English variant and its styling are used. onPause and onResume report
 * background and foreground transitions to Application.
 */
package com.welvalia.app;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.welvalia.app.api.models.ApplicationModel;
import com.bumptech.glide.Glide;

import app.util.AppUtils;
import app.util.TokenConfig;

/**
 * Displays the full metadata and description of a single application.
 */
public class ActivityApplicationDetail extends AppCompatActivity {

    /**
     * The signature matches View.OnTouchListener, so the unused view parameter must stay.
     * Returning true for ACTION_MOVE marks the event as handled, so the WebView never acts on the
     * drag itself. Every other action returns false and reaches the WebView normally.
     */
    private static boolean isActionMove(View v, MotionEvent event) {
        return event.getAction() == MotionEvent.ACTION_MOVE;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void populateDetails(ApplicationModel app) {
        // A null model leaves every view at its layout default. onCreate already filters null, so
        // this only matters for other callers.
        if (app != null) {
            AppCompatTextView titleTextView = findViewById(R.id.title);
            AppCompatImageView iconImageView = findViewById(R.id.icon);

            // The title and the other text fields below all pass through AppUtils.toPersianDigits,
            // whichever language variant TokenConfig.loEnabled selects.
            titleTextView.setText(AppUtils.toPersianDigits(
                    TokenConfig.loEnabled ? app.getTitle() : app.getTitleEn())
            );

            // The Glide load is skipped when AppUtils.isContextAlive returns false, so the icon
            // view simply stays empty.
            if (AppUtils.isContextAlive(this))
                Glide.with(this)
                        .load(app.getIcon())
                        .into(iconImageView);

            WebView webView = findViewById(R.id.webView);

            String text;
            if (TokenConfig.loEnabled) {
                // The right-to-left style is chosen when the Persian description contains any of
                // nine listed Arabic-script characters. Otherwise the same stylesheet is used
                // without direction:rtl. Both variants hide images and load a bundled font from
                // android_asset.
                if (app.getDescriptionFa().contains("\u0627") || app.getDescriptionFa().contains("\u06cc")
                        || app.getDescriptionFa().contains("\u0648") || app.getDescriptionFa().contains("\u0646")
                        || app.getDescriptionFa().contains("\u0622") || app.getDescriptionFa().contains("\u0647")
                        || app.getDescriptionFa().contains("\u062f") || app.getDescriptionFa().contains("\u0645")
                        || app.getDescriptionFa().contains("\u062a")
                )
                    text = "<html><head><style type=\"text/css\">img{display: none} @font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/iran_sans_light.ttf\")}body {font-family: MyFont;font-size: small;text-align: justify; direction:rtl;}</style></head><body>"
                            + app.getDescriptionFa()
                            + "</body></html>";
                else
                    text = "<html><head><style type=\"text/css\">img{display: none} @font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/iran_sans_light.ttf\")}body {font-family: MyFont;font-size: small;text-align: justify;}</style></head><body>"
                            + app.getDescriptionFa()
                            + "</body></html>";

                // Only this branch enables JavaScript and built-in zoom controls. The English
                // branch disables zoom and does not change the JavaScript setting.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings();
                webView.getSettings().setBuiltInZoomControls(true);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setWebChromeClient(new WebChromeClient());
                webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            } else {
                // The English page hides images with !important, uses no custom font and sets no
                // text direction.
                text = "<html><head><style type=\"text/css\">img{display: none !important;} body {font-size: small;text-align: justify;}</style></head><body>"
                        + app.getDescriptionEn()
                        + "</body></html>";

                webView.getSettings();
                webView.getSettings().setBuiltInZoomControls(false);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setWebChromeClient(new WebChromeClient());
                webView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);
            }

            // Consumes move events on the description.
            webView.setOnTouchListener(ActivityApplicationDetail::isActionMove);

            TextView categoryTextView = findViewById(R.id.category);
            categoryTextView.setText(AppUtils.toPersianDigits(
                    TokenConfig.loEnabled ? app.getCategoryTitle() : app.getCategoryTitleEn())
            );

            TextView installedTextView = findViewById(R.id.installs);
            installedTextView.setText(AppUtils.toPersianDigits(app.getInstalls()));

            TextView sizeTextView = findViewById(R.id.size);
            // The raw size is formatted by TokenConfig.formatDataSize with a false flag before the
            // digits are converted.
            sizeTextView.setText(AppUtils.toPersianDigits(TokenConfig.formatDataSize(app.getSize(), false)));

            TextView versionTextView = findViewById(R.id.version);
            versionTextView.setText(AppUtils.toPersianDigits(app.getVersionName()));
        }
    }

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_content_detail);

        AppCompatImageView back = findViewById(R.id.back);
        back.setOnClickListener(this::onBackClicked);

        // getSerializableExtra returns null when the extra is missing, in which case nothing is
        // populated.
        ApplicationModel app = (ApplicationModel) getIntent().getSerializableExtra("application");
        if (app != null)
            populateDetails(app);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with markForeground in onResume so Application can track whether any screen is
        // visible.
        Application.markBackground();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Application.markForeground();
    }
}
