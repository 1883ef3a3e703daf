/*
 * Typed JNA pointer handle for an AppIndicator, inheriting GObject's ref and unref.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Pointer;

public class AppIndicator extends GObject {
    public AppIndicator() {
    }

    public AppIndicator(Pointer p) {
        super(p);
    }
}
