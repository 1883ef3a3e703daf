package com.cytalia.leanft.trayicon.os.mac;

import com.cytalia.leanft.trayicon.os.AwtSysTray;

/**
 * macOS menu bar tray: the AWT tray is native there.
 */
public class OSXSysTray extends AwtSysTray {
}
