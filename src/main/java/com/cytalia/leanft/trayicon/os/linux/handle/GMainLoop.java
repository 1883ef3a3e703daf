package com.cytalia.leanft.trayicon.os.linux.handle;

import com.cytalia.leanft.trayicon.os.linux.libs.GtkLibrary;
import com.sun.jna.Pointer;

/**
 * Typed native handle. Not a GObject: unref uses g_main_loop_unref.
 */
public class GMainLoop extends GObject {
    public GMainLoop() {
    }

    public GMainLoop(Pointer p) {
        super(p);
    }

    @Override
    public void unref() {
        GtkLibrary.INSTANCE.g_main_loop_unref(this);
    }
}
