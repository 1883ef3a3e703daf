/*
 * JNA callback for signals that takes one data pointer and returns nothing.
 */
package com.cytalia.leanft.trayicon.os.linux.handle;

import com.sun.jna.Callback;
import com.sun.jna.Pointer;

public interface SignalCallback extends Callback {

    void signal(Pointer data);
}
