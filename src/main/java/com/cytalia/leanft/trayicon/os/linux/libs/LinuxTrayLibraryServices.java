package com.cytalia.leanft.trayicon.os.linux.libs;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.cytalia.leanft.trayicon.OsDesktopSysTray;
import com.cytalia.leanft.trayicon.os.linux.LinuxSysTray;
import com.sun.jna.Native;

/**
 * Loads the native tray libraries and builds the Linux tray.
 */
public class LinuxTrayLibraryServices {

    private static Logger log = LogManager.getFormatterLogger(LinuxTrayLibraryServices.class.getName());

    /**
     * Null when GTK 3 cannot be loaded or cannot open the display. The AppIndicator library is
     * used when one loads, else a plain GtkStatusIcon. GLib's own log goes to stderr, never stdout.
     */
    public static OsDesktopSysTray createSysTray() {
        try {
            GtkLibrary.INSTANCE.g_log_writer_default_set_use_stderr(true);
            if (!GtkLibrary.INSTANCE.gtk_init_check(null, null)) {
                log.debug("createSysTray(): gtk_init_check failed, no display");
                return null;
            }
        } catch (LinkageError e) {
            log.debug("createSysTray(): GTK 3 not loaded: %s", e);
            return null;
        }
        return new LinuxSysTray(loadAppIndicator("ayatana-appindicator3", "appindicator3"));
    }

    private static AppIndicatorLibrary loadAppIndicator(String... names) {
        for (String name : names) {
            try {
                return Native.load(name, AppIndicatorLibrary.class, GtkLibrary.OPTIONS);
            } catch (UnsatisfiedLinkError e) {
                log.debug("loadAppIndicator(): %s not loaded: %s", name, e.getMessage());
            }
        }
        return null;
    }
}
