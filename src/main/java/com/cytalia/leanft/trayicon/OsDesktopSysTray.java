package com.cytalia.leanft.trayicon;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

/**
 * A desktop tray icon with a tooltip and a popup menu. The setters only store their value and may
 * be called from any thread; update() pushes the stored icon and title to the native icon.
 */
public abstract class OsDesktopSysTray {

    public interface Listener {
        void mouseLeftClick();

        void mouseLeftDoubleClick();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    protected volatile Icon icon;
    protected volatile String title;
    protected volatile JPopupMenu menu;

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setIcon(Icon icon) {
        this.icon = icon;
    }

    /**
     * The title is the tooltip text; it may hold line breaks.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMenu(JPopupMenu menu) {
        this.menu = menu;
    }

    /**
     * Puts the icon in the tray and returns; the native loop runs on its own thread.
     */
    public abstract void show();

    public abstract void update();

    public abstract void close();

    protected void fireLeftClick(boolean twice) {
        for (Listener l : listeners) {
            if (twice) l.mouseLeftDoubleClick();
            else l.mouseLeftClick();
        }
    }

    protected BufferedImage image() {
        Icon i = icon;
        BufferedImage img = new BufferedImage(i.getIconWidth(), i.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        i.paintIcon(null, img.getGraphics(), 0, 0);
        return img;
    }
}
