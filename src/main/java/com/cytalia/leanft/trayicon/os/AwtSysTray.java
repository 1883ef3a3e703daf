/*
 * Shows the tray through the AWT system tray: show() builds a TrayIcon from the stored icon,
 * copies the Swing menu into an AWT popup and registers the icon; update() repaints the image and
 * tooltip from the stored fields; close() removes the icon. show() must run before update() or
 * close(), since both use the TrayIcon it creates.
 */
package com.cytalia.leanft.trayicon.os;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import com.cytalia.leanft.trayicon.OsDesktopSysTray;

/**
 * Tray on java.awt.SystemTray, for the desktops where AWT has a native tray (Windows, macOS). The
 * Swing menu items become AWT items that click their Swing item.
 */
public class AwtSysTray extends OsDesktopSysTray {

    private TrayIcon trayIcon;

    @Override
    public void show() {
        trayIcon = new TrayIcon(image());
        PopupMenu popup = new PopupMenu();
        // Only JMenuItem children are copied, by label; separators and other components are left
        // out. Each AWT item clicks its Swing item on the event dispatch thread.
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem) {
                JMenuItem item = (JMenuItem) c;
                MenuItem awtItem = new MenuItem(item.getText());
                awtItem.addActionListener(e -> SwingUtilities.invokeLater(item::doClick));
                popup.add(awtItem);
            }
        }
        trayIcon.setPopupMenu(popup);
        trayIcon.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) fireLeftClick(e.getClickCount() > 1);
            }
        });
        // Runs before the icon is added, so the icon first appears with its tooltip already set.
        update();
        try {
            SystemTray.getSystemTray().add(trayIcon);
        } catch (AWTException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void update() {
        trayIcon.setImage(image());
        trayIcon.setToolTip(title);
    }

    @Override
    public void close() {
        SystemTray.getSystemTray().remove(trayIcon);
    }
}
