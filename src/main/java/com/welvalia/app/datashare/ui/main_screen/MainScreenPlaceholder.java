package com.welvalia.app.datashare.ui.main_screen;

/**
 * Empty final class with no members, holding no data and no behavior.
 */
public final class MainScreenPlaceholder {
}
