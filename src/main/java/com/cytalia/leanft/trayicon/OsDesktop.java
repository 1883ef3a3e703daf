/*
 * Creates, on first request, the tray for the running OS and returns that same instance to every
 * later caller.
 */
package com.cytalia.leanft.trayicon;

import com.cytalia.leanft.trayicon.os.linux.libs.LinuxTrayLibraryServices;
import com.cytalia.leanft.trayicon.os.mac.OSXSysTray;
import com.cytalia.leanft.trayicon.os.win.WindowsSysTray;
import com.sun.jna.Platform;

public abstract class OsDesktop {

    static OsDesktopSysTray osDesktopSysTray = null;


    public static OsDesktopSysTray getDesktopSysTray() {

        if (osDesktopSysTray == null) {
            if (Platform.isWindows()) osDesktopSysTray = new WindowsSysTray();
            if (Platform.isMac()) osDesktopSysTray = new OSXSysTray();
            if (Platform.isLinux()) osDesktopSysTray = LinuxTrayLibraryServices.createSysTray();

            // Reached when no platform check matched or the Linux factory returned null.
            if (osDesktopSysTray == null) {
                throw new RuntimeException("OS not supported");
            }
        }

        return osDesktopSysTray;
    }

}
