/*
 * JNA callback invoked with a single data pointer, whose boolean result goes back to the native
 * caller.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface GSourceFunc extends Callback {
    boolean invoke(Pointer data);
}
