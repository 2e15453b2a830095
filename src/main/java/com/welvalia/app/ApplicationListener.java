package com.welvalia.app;

public interface ApplicationListener {
    void onApplicationReady(Application application);
}
