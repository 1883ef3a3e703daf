package com.cytalia.leanft.trayicon.os.linux.handle;

import com.cytalia.leanft.trayicon.os.linux.libs.GtkLibrary;
import com.sun.jna.Pointer;

/**
 * Typed native handle. Not a GObject: ref and unref use g_main_context_ref and g_main_context_unref.
 */
public class GMainContext extends GObject {
    public GMainContext() {
    }

    public GMainContext(Pointer p) {
        super(p);
    }

    @Override
    public void ref() {
        GtkLibrary.INSTANCE.g_main_context_ref(this);
    }

    @Override
    public void unref() {
        GtkLibrary.INSTANCE.g_main_context_unref(this);
    }
}
