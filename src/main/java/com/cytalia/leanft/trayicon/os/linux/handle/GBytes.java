package com.cytalia.leanft.trayicon.os.linux.handle;

import com.cytalia.leanft.trayicon.os.linux.libs.GtkLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public class GBytes extends PointerType {

    public GBytes() {
    }

    public GBytes(Pointer p) {
        super(p);
    }

    /**
     * Finalization always calls unref, so a handle already unref'd explicitly gets a second unref.
     */
    @Override
    protected void finalize() throws Throwable {
        unref();
        super.finalize();
    }

    public void unref() {
        GtkLibrary.INSTANCE.g_bytes_unref(this);
    }
}
