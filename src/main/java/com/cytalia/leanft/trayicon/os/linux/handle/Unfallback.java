package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

/**
 * JNA callback that receives the AppIndicator pointer and a status icon handle.
 */
public interface Unfallback extends Callback {
    void unfallback(Pointer indicator, GtkStatusIcon status);
}
