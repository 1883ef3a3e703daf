package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

/**
 * JNA callback that receives the AppIndicator pointer and returns a GtkStatusIcon handle.
 */
public interface Fallback extends Callback {

    GtkStatusIcon fallback(Pointer indicator);
}
