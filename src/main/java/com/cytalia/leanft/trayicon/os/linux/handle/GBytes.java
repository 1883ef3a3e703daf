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
     * Finalization calls unref; unref clears the handle, so it never unrefs twice or unrefs null.
     */
    @Override
    protected void finalize() throws Throwable {
        unref();
        super.finalize();
    }

    public void unref() {
        if (getPointer() != null) GtkLibrary.INSTANCE.g_bytes_unref(this);
        setPointer(null);
    }
}
