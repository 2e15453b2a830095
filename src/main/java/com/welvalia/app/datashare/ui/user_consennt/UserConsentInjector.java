/*
 * The activity component is cast to this to inject UserConsentActivity.
 */
package com.welvalia.app.datashare.ui.user_consennt;

public interface UserConsentInjector {
    void injectUserConsentActivity(UserConsentActivity activity);
}
