package com.welvalia.app;

import dagger.hilt.android.internal.managers.a_2;

import fg.b_2;

// Component type that combines the listed Hilt entry points.
public abstract class DaggerComponentBase implements b_2, a_2.a_3, dagger.hilt.android.internal.managers.b_2.d_2, lg.a_2 {
}
