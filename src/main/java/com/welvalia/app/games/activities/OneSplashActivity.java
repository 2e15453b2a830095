package com.welvalia.app.games.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.welvalia.app.R;

/**
 * The instant-games splash the store's home banner opens: shows the games picture for a moment,
 * then the games section (MainActivity) in its place.
 */
public class OneSplashActivity extends AppCompatActivity {

    private static final int SPLASH_TIME = 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable openGames = this::openGames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_splash_game);
        handler.postDelayed(openGames, SPLASH_TIME);
    }

    private void openGames() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early leaves the games closed.
        handler.removeCallbacks(openGames);
        super.onDestroy();
    }
}
