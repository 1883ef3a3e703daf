package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Pointer;

/**
 * Typed native handle. Reference counting is inherited from GObject.
 */
public class GMainLoop extends GObject {
    public GMainLoop() {
    }

    public GMainLoop(Pointer p) {
        super(p);
    }
}
