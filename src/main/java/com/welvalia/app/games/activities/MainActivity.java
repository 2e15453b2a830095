/*
 * Hosts the game screens. On creation it shows the home fragment in the main frame and reads a
 * saved mobile number to decide whether user details come from the Application object or become
 * the placeholder "Not Login". The toolbar's search item swaps in the search fragment with a
 * back-stack entry, so pressing back returns to the previous screen. When back leaves the home
 * fragment showing, the title is reset to the app name.
 */
package com.welvalia.app.games.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.welvalia.app.Application;
import com.welvalia.app.R;

import app.util.LocaleHelper;
import app.fragments.AboutFragment;
import app.fragments.CategoryFragment;
import app.fragments.HomeFragment;
import app.fragments.MenuState;
import app.fragments.SearchFragment;
import app.fragments.SettingsHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Each fragment instance is created once with the activity and reused by every transaction, so
     * the search fragment keeps its identity between opens.
     */
    private final HomeFragment homeFragment = new HomeFragment();
    private final CategoryFragment contentFragment = new CategoryFragment();
    private final SearchFragment searchFragment = new SearchFragment();
    private FrameLayout mainFrame;
    private MenuState firstMenuState = new MenuState();
    private MenuState secondMenuState = new MenuState();
    private  AboutFragment aboutFragment = new AboutFragment();
    private final SettingsHelper settingsHelper = new SettingsHelper();
    /**
     * These static fields are set on every onCreate, and other classes can read them without a
     * reference to the activity.
     */
    public static String userFullName;
    public static String userMobile;
    String mobile;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrap happens here because attachBaseContext runs before onCreate, so resources
        // loaded later go through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onBackPressed() {
        // Super handles the press first, and the title goes back to the app name only when the home
        // fragment is visible.
        super.onBackPressed();
        if (homeFragment != null && homeFragment.isVisible()) {
            setTitle(R.string.app_name);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_main_game);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        Log.d("Log", "Working in Normal Mode, RTL Mode is Disabled");

        //show home on start
        mainFrame = findViewById(R.id.frmMain);
        // replace removes whatever fragment the frame already holds before adding the home
        // fragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frmMain, homeFragment);
        transaction.commit();

        //check for user login
        SharedPreferences sharedPreferences = getSharedPreferences("USER_LOGIN", Context.MODE_PRIVATE);
        // With a null default, only a missing key counts as logged out; an empty string stored
        // under "mobile" still counts as logged in.
        mobile = sharedPreferences.getString("mobile", null);

        if (mobile != null){
            userFullName = ((Application)getApplication()).getUserFullName();
            userMobile = ((Application)getApplication()).getUserMobile();
        } else {
            userFullName = "Not Login";
            userMobile = "Not Login";
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds Items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_game, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no further action.
            return true;
        }

        if (id == R.id.action_search) {

            Bundle bundle = new Bundle();
            bundle.putString("showWhichContent", "");
            bundle.putString("showTitle", getString(R.string.menu_search));
            searchFragment.setArguments(bundle);
            // commit is asynchronous, so the isVisible check below still sees the state from
            // before this transaction. On a first open only this block runs, and when search is
            // already showing only the second block runs.
            if (!searchFragment.isVisible()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit)
                        .replace(R.id.frmMain, searchFragment, "SEARCH_FRAGMENT")
                        .addToBackStack(null)
                        .commit();
            }

            if (searchFragment != null && searchFragment.isVisible()){
                bundle.putString("showWhichContent", "");
                bundle.putString("showTitle", getString(R.string.menu_search));
                searchFragment.setArguments(bundle);
                // Detaching and reattaching the same fragment tears down and rebuilds its view
                // from the arguments just set, and adds no back-stack entry.
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.enter, R.anim.exit)
                        .detach(searchFragment)
                        .attach(searchFragment)
                        .commit();
            }
        }

        // The search item is not consumed above and still returns the superclass result.
        return super.onOptionsItemSelected(item);
    }

}
