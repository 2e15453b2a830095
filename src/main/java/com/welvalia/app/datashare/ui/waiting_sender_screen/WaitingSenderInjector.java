/*
 * The activity component is cast to this to inject WaitingSenderScreen.
 */
package com.welvalia.app.datashare.ui.waiting_sender_screen;

public interface WaitingSenderInjector {
    void injectWaitingSenderScreen(WaitingSenderScreen screen);
}
