/*
 * Legal settings: document addresses and required flags.
 */
package app.legal;

public interface LegalConfig {
    String getPrivacyPolicyUrl();
    String getEulaUrl();
    boolean isEulaRequired();
    boolean isPrivacyRequired();
}
