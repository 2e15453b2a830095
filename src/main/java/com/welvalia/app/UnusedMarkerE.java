package com.welvalia.app;

// Empty marker class.
public final class UnusedMarkerE {
}
