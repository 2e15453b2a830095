package com.welvalia.app;

import repository.AppRepository;

/**
 * Injects dependencies into a com.welvalia.app.Application.
 */
public final class ApplicationInjector {
    /**
     * Sets the repository on the supplied application.
     *
     */
    public static void injectTarget(Application application, AppRepository appRepository) {
        application.appRepository = appRepository;
    }
}
