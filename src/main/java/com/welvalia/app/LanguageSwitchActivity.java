/*
 * Forces the app's language from TokenConfig.loEnabled: "fa" when it is set, otherwise any "fa"
 * setting is switched to "en". After a change the activity relaunches itself with the same intent
 * and finishes, so the new instance attaches its context in the new language.
 */
package com.welvalia.app;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppPreferences;
import app.util.LocaleHelper;
import app.util.TokenConfig;

public class LanguageSwitchActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppPreferences appPreferences = new AppPreferences(this);
        if(TokenConfig.loEnabled){
            if(!LocaleHelper.getLanguage(this).equals("fa")) {
                LocaleHelper.setLocale(this, "fa");
                // A restart is needed because this instance's base context was attached with the
                // old locale.
                startActivity(getIntent());
                finish();
            }
        }
        else{
            if(LocaleHelper.getLanguage(this).equals("fa")){
                LocaleHelper.setLocale(this, "en");
                startActivity(getIntent());
                finish();
            }
        }

        LocaleHelper.onAttach(this);
        // super.onCreate must still run even after finish(), since Android throws when an activity
        // skips it.
        super.onCreate(savedInstanceState);
    }
}
