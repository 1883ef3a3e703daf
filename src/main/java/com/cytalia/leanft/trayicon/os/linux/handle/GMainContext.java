/*
 * Typed JNA pointer handle for a GMainContext, reusing GObject's constructors and reference calls.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Pointer;

public class GMainContext extends GObject {
    public GMainContext() {
    }

    public GMainContext(Pointer p) {
        super(p);
    }
}
