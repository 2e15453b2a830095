/*
 * A lazily created, synchronized singleton that returns fixed legal-document addresses. It also
 * marks both the EULA and the privacy policy as required.
 */
package app.legal;

import android.content.Context;

public class AppLegalConfig implements LegalConfig {
    private static AppLegalConfig instance;
    private Context context;

    /**
     * The method is synchronized, so concurrent first calls create only one instance. Later calls
     * ignore their context argument.
     */
    public static synchronized AppLegalConfig getInstance(Context context) {
        if(instance == null) {
            instance = new AppLegalConfig(context);
        }
        return instance;
    }

    private AppLegalConfig(Context c) {
        // Keeps the application context instead of the caller's, so the singleton does not hold on
        // to an activity.
        context = c.getApplicationContext();
        instance = this;
    }

    @Override
    public String getPrivacyPolicyUrl() {
        return "https://legal.example/privacy_en.html";
    }

    @Override
    public String getEulaUrl() {
        return "https://legal.example/eula_en";
    }

    @Override
    public boolean isEulaRequired() {
        return true;
    }

    @Override
    public boolean isPrivacyRequired() {
        return true;
    }
}
