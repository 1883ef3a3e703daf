package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Pointer;

/**
 * Typed native handle of a GtkStatusIcon (an XEmbed tray icon).
 */
public class GtkStatusIcon extends GObject {
    public GtkStatusIcon() {
    }

    public GtkStatusIcon(Pointer p) {
        super(p);
    }
}
