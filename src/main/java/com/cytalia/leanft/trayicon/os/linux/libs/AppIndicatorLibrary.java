/*
 * Declares the AppIndicator functions LinuxSysTray calls through JNA, together with the two enum
 * values it passes. The interface is loaded by library name at run time, and each method maps to
 * the C function of the same name.
 */
package com.cytalia.leanft.trayicon.os.linux.libs;

import com.cytalia.leanft.trayicon.os.linux.handle.AppIndicator;
import com.sun.jna.Library;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

/**
 * JNA mapping of the libayatana-appindicator3 (or libappindicator3) calls the Linux tray makes.
 */
public interface AppIndicatorLibrary extends Library {

    /** AppIndicatorCategory APP_INDICATOR_CATEGORY_APPLICATION_STATUS. */
    int CATEGORY_APPLICATION_STATUS = 0;

    /** AppIndicatorStatus APP_INDICATOR_STATUS_ACTIVE. */
    int STATUS_ACTIVE = 1;

    AppIndicator app_indicator_new(String id, String iconName, int category);

    /**
     * GType is a word-sized integer. It is read as NativeLong so it can be compared with the class
     * struct's g_type.
     */
    NativeLong app_indicator_get_type();

    void app_indicator_set_status(AppIndicator indicator, int status);

    void app_indicator_set_menu(AppIndicator indicator, Pointer menu);

    void app_indicator_set_icon_full(AppIndicator indicator, String iconName, String iconDesc);

    void app_indicator_set_title(AppIndicator indicator, String title);
}
