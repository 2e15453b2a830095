package com.welvalia.app;

import lg.a_2;

// Component type that combines the listed Hilt entry points.
public abstract class ServiceComponentBase implements fg.c_2, ig.d_2.b_2, a_2 {

}
