/*
 * Typed JNA pointer handle for a GIcon, inheriting GObject's ref and unref.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Pointer;

public class GIcon extends GObject {
    public GIcon() {
    }

    public GIcon(Pointer p) {
        super(p);
    }
}
