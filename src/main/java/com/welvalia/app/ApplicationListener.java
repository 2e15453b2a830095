/*
 * Declares the callback through which an Application instance is injected.
 */
package com.welvalia.app;

public interface ApplicationListener {
    void injectApplication(Application application);
}
