/*
 * JNA pointer type for GObject instances. ref and unref pass the wrapped pointer to g_object_ref
 * and g_object_unref. Finalization releases nothing, so callers must pair ref and unref
 * themselves.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.cytalia.leanft.trayicon.os.linux.libs.GtkLibrary;
import com.sun.jna.Pointer;
import com.sun.jna.PointerType;

public class GObject extends PointerType {

    public GObject() {
    }

    public GObject(Pointer p) {
        super(p);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void ref() {
        GtkLibrary.INSTANCE.g_object_ref(getPointer());
    }

    public void unref() {
        GtkLibrary.INSTANCE.g_object_unref(getPointer());
    }
}
