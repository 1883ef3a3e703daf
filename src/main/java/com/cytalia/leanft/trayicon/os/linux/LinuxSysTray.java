/*
 * Drives a GTK 3 tray from Java. show() creates a GLib main loop on the default context, queues
 * build() and starts a daemon thread that runs the loop; update() and close() queue push() and the
 * teardown the same way, so GTK calls run on that thread in the order they were queued. build()
 * mirrors the Swing menu as a GtkMenu, then makes either an AppIndicator or a GtkStatusIcon.
 * push() copies the stored icon and title to whichever of the two exists.
 */
package com.cytalia.leanft.trayicon.os.linux;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import com.cytalia.leanft.trayicon.OsDesktopSysTray;
import com.cytalia.leanft.trayicon.os.linux.handle.AppIndicator;
import com.cytalia.leanft.trayicon.os.linux.handle.Fallback;
import com.cytalia.leanft.trayicon.os.linux.handle.GBytes;
import com.cytalia.leanft.trayicon.os.linux.handle.GIcon;
import com.cytalia.leanft.trayicon.os.linux.handle.GMainLoop;
import com.cytalia.leanft.trayicon.os.linux.handle.GSourceFunc;
import com.cytalia.leanft.trayicon.os.linux.handle.GTypeClassStruct;
import com.cytalia.leanft.trayicon.os.linux.handle.GTypeInstanceStruct;
import com.cytalia.leanft.trayicon.os.linux.handle.GtkStatusIcon;
import com.cytalia.leanft.trayicon.os.linux.handle.SignalCallback;
import com.cytalia.leanft.trayicon.os.linux.handle.Unfallback;
import com.cytalia.leanft.trayicon.os.linux.libs.AppIndicatorLibrary;
import com.cytalia.leanft.trayicon.os.linux.libs.GtkLibrary;
import com.sun.jna.CallbackReference;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.Structure;

/**
 * Linux tray on GTK 3. Every GTK call runs on the thread of a GLib main loop; other threads queue
 * their calls and wake it with g_idle_add. With the AppIndicator library the tray is an
 * AppIndicator whose class hooks fallback and unfallback are replaced, so that where no
 * StatusNotifier host exists it falls back to the GtkStatusIcon built here (icon, multi-line
 * tooltip, popup menu). Without that library the GtkStatusIcon is made directly. The callbacks are
 * fields: JNA frees a callback once it is garbage.
 */
public class LinuxSysTray extends OsDesktopSysTray {

    private static Logger log = LogManager.getFormatterLogger(LinuxSysTray.class.getName());
    private static final GtkLibrary gtk = GtkLibrary.INSTANCE;

    /** AppIndicatorClass: fallback and unfallback follow GObjectClass (17 words) and 8 slots. */
    private static final int FALLBACK_OFFSET = 25 * Native.POINTER_SIZE;

    private final AppIndicatorLibrary ai;
    /**
     * Calls waiting for the loop thread. Each g_idle_add in run() pairs with one queued call, so
     * each dispatch of next finds one to poll.
     */
    private final Queue<Runnable> calls = new ConcurrentLinkedQueue<>();
    /**
     * Maps each native GtkMenuItem back to the Swing item it was built from, so that itemActivated
     * can find it.
     */
    private final Map<Pointer, JMenuItem> items = new HashMap<>();
    private GMainLoop loop;
    private Thread thread;
    private Pointer gtkMenu;
    private AppIndicator indicator;
    private GtkStatusIcon status;
    private File iconFile;
    /**
     * GDK event time, in milliseconds, of the last activation of the status icon.
     */
    private int lastClickTime;

    /**
     * Returning false removes the idle source after one run, so each g_idle_add runs exactly one
     * queued call, first in first out.
     */
    private final GSourceFunc next = data -> {
        calls.poll().run();
        return false;
    };
    /**
     * The signal passes the activated GtkMenuItem. The Swing click is handed to the event dispatch
     * thread rather than run on the GTK loop.
     */
    private final SignalCallback itemActivated = item -> SwingUtilities.invokeLater(items.get(item)::doClick);
    private final SignalCallback popupMenu = icon -> gtk.gtk_menu_popup_at_pointer(gtkMenu, null);
    /**
     * Two activations less than 400 ms apart count as a double click. Events at 1000 and 1300 fire
     * mouseLeftDoubleClick; a third at 2000 then fires mouseLeftClick.
     */
    private final SignalCallback activated = icon -> {
        int time = gtk.gtk_get_current_event_time();
        fireLeftClick(time - lastClickTime < 400);
        lastClickTime = time;
    };
    private final Fallback fallback = indicator -> statusIcon();
    /**
     * Hides and releases the status icon and clears status, so later push() calls stop updating
     * it. close() reuses this with a null indicator.
     */
    private final Unfallback unfallback = (indicator, icon) -> {
        gtk.gtk_status_icon_set_visible(icon, false);
        icon.unref();
        status = null;
    };

    public LinuxSysTray(AppIndicatorLibrary ai) {
        this.ai = ai;
    }

    @Override
    public void show() {
        // Uses the default main context, the one g_idle_add attaches its sources to, so the queued
        // calls run on this loop.
        loop = gtk.g_main_loop_new(gtk.g_main_context_default(), false);
        // Queued before the thread starts. The idle source waits in the default context until the
        // loop runs, so build() is the first call on the loop thread.
        run(this::build);
        thread = new Thread(() -> {
            gtk.g_main_loop_run(loop);
            loop.unref();
        }, "gtk-tray");
        // A daemon thread does not keep the JVM alive if close() is never called.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void update() {
        run(this::push);
    }

    /**
     * Removes the icon and stops the loop; waits for that unless called on the loop thread.
     */
    @Override
    public void close() {
        FutureTask<Void> task = new FutureTask<>(() -> {
            if (indicator != null) indicator.unref();
            else if (status != null) unfallback.unfallback(null, status);
            gtk.g_main_loop_quit(loop);
        }, null);
        run(task);
        // On the loop thread the task can only run after the current callback returns, so waiting
        // there would just run out the timeout. Other callers wait up to five seconds and only log
        // a failure.
        if (Thread.currentThread() != thread) {
            try {
                task.get(5, TimeUnit.SECONDS);
            } catch (Exception e) {
                log.debug("close(): the tray did not close: %s", e);
            }
        }
    }

    private void run(Runnable call) {
        calls.add(call);
        gtk.g_idle_add(next, null);
    }

    private void build() {
        gtkMenu = gtk.gtk_menu_new();
        // Only JMenuItem children become GtkMenuItems, by label; separators and other components
        // are skipped.
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem) {
                Pointer item = gtk.gtk_menu_item_new_with_label(((JMenuItem) c).getText());
                items.put(item, (JMenuItem) c);
                gtk.g_signal_connect_data(item, "activate", itemActivated, null, null, 0);
                gtk.gtk_menu_shell_append(gtkMenu, item);
            }
        }
        gtk.gtk_widget_show_all(gtkMenu);
        // Without an AppIndicator library the status icon is the tray, and no indicator is made.
        if (ai == null) {
            statusIcon();
            return;
        }
        indicator = ai.app_indicator_new("LeanFTTray", "", AppIndicatorLibrary.CATEGORY_APPLICATION_STATUS);
        // Reads the instance's class pointer and then that class's GType, so the hooks are patched
        // only when the class is exactly AppIndicator.
        GTypeInstanceStruct instance = Structure.newInstance(GTypeInstanceStruct.class, indicator.getPointer());
        instance.read();
        GTypeClassStruct type = Structure.newInstance(GTypeClassStruct.class, instance.g_class);
        type.read();
        if (type.g_type.equals(ai.app_indicator_get_type())) {
            // The class struct is shared by every instance of the type, so writing the two
            // function pointers there redirects fallback and unfallback for every AppIndicator in
            // the process.
            instance.g_class.setPointer(FALLBACK_OFFSET, CallbackReference.getFunctionPointer(fallback));
            instance.g_class.setPointer(FALLBACK_OFFSET + Native.POINTER_SIZE, CallbackReference.getFunctionPointer(unfallback));
        }
        ai.app_indicator_set_menu(indicator, gtkMenu);
        ai.app_indicator_set_status(indicator, AppIndicatorLibrary.STATUS_ACTIVE);
        // Sets the indicator's icon. A status icon made later by fallback gets its own push() in
        // statusIcon().
        push();
    }

    private GtkStatusIcon statusIcon() {
        status = gtk.gtk_status_icon_new();
        gtk.g_signal_connect_data(status.getPointer(), "activate", activated, null, null, 0);
        gtk.g_signal_connect_data(status.getPointer(), "popup-menu", popupMenu, null, null, 0);
        push();
        return status;
    }

    /**
     * Shows the stored icon and title: on the status icon as a GIcon made from PNG bytes, on the
     * AppIndicator as a PNG file with a new name each time.
     */
    private void push() {
        // The PNG is encoded once and used by both branches, since status and indicator both exist
        // once fallback has run.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image(), "png", png);
            if (status != null) {
                Memory data = new Memory(png.size());
                data.write(0, png.toByteArray(), 0, png.size());
                // g_bytes_new copies the data out of the Memory. Each unref below drops the
                // reference taken here once it has been handed on.
                GBytes bytes = gtk.g_bytes_new(data, new NativeLong(png.size()));
                GIcon gicon = gtk.g_bytes_icon_new(bytes);
                bytes.unref();
                gtk.gtk_status_icon_set_from_gicon(status, gicon);
                gicon.unref();
                gtk.gtk_status_icon_set_tooltip_text(status, title);
                gtk.gtk_status_icon_set_title(status, title);
            }
            if (indicator != null) {
                // Makes a new temporary file on each push. The previous file is deleted only after
                // the indicator points at the new path, and deleteOnExit removes whatever is left.
                File file = File.createTempFile("tray", ".png");
                file.deleteOnExit();
                Files.write(file.toPath(), png.toByteArray());
                ai.app_indicator_set_icon_full(indicator, file.getPath(), title);
                ai.app_indicator_set_title(indicator, title);
                if (iconFile != null) iconFile.delete();
                iconFile = file;
            }
        } catch (IOException e) {
            // Rethrown unchecked because push() runs inside Runnable and callback bodies that
            // cannot throw checked exceptions.
            throw new UncheckedIOException(e);
        }
    }
}
