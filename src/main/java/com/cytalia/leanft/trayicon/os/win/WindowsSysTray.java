package com.cytalia.leanft.trayicon.os.win;

import com.cytalia.leanft.trayicon.os.AwtSysTray;

/**
 * Windows tray: the AWT tray is native there.
 */
public class WindowsSysTray extends AwtSysTray {
}
