package com.welvalia.app.games.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.welvalia.app.R;

/**
 * Where VIP games send users whose account may not open them: it tells them the game is for VIP
 * accounts and who they are signed in as. This app has no way to buy an upgrade, so nothing here
 * changes an account; Cancel goes back.
 */
public class AccountUpgrade extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_upgrade_game);
        setTitle(R.string.txt_upgrade_role);
        ((TextView) findViewById(R.id.tv_upgrade_user)).setText(MainActivity.userFullName);
        findViewById(R.id.btn_upgrade_cancel).setOnClickListener(v -> finish());
    }
}
