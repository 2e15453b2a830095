package com.welvalia.app;

import dagger.hilt.android.internal.managers.b_2;

import lg.a_2;

// Component type that combines the application injector with the listed Hilt entry points.
public abstract class ApplicationComponentBase implements ApplicationListener, b_2.b_3, a_2 {
}
