/*
 * Binds, through JNA, the native calls the Linux tray uses: start-up checks, the GLib main loop
 * and idle queue, signal hookup, reference counting, byte-backed icons, GtkStatusIcon and GtkMenu.
 * Handle classes such as GMainLoop and GtkStatusIcon give typed parameters and returns in place of
 * raw pointers.
 */
package com.cytalia.leanft.trayicon.os.linux.libs;

import java.util.Map;

import com.cytalia.leanft.trayicon.os.linux.handle.GBytes;
import com.cytalia.leanft.trayicon.os.linux.handle.GIcon;
import com.cytalia.leanft.trayicon.os.linux.handle.GMainContext;
import com.cytalia.leanft.trayicon.os.linux.handle.GMainLoop;
import com.cytalia.leanft.trayicon.os.linux.handle.GSourceFunc;
import com.cytalia.leanft.trayicon.os.linux.handle.GtkStatusIcon;
import com.sun.jna.Callback;
import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;

/**
 * JNA mapping of the GTK 3, GLib, GObject and GIO calls the Linux tray makes. The g_* symbols
 * resolve through libgtk-3, which links those libraries.
 */
public interface GtkLibrary extends Library {

    /** GTK and GLib take UTF-8 text. */
    Map<String, Object> OPTIONS = Map.of(Library.OPTION_STRING_ENCODING, "UTF-8");

    /**
     * Loaded when the interface is first used. If the library is missing, the error surfaces as a
     * LinkageError, which LinuxTrayLibraryServices catches.
     */
    GtkLibrary INSTANCE = Native.load("gtk-3", GtkLibrary.class, OPTIONS);

    /**
     * Passing null for argc and argv initialises GTK without command-line arguments. A false
     * result means no display could be opened.
     */
    boolean gtk_init_check(Pointer argc, Pointer argv);

    void g_log_writer_default_set_use_stderr(boolean useStderr);

    GMainContext g_main_context_default();

    GMainLoop g_main_loop_new(GMainContext context, boolean isRunning);

    void g_main_loop_run(GMainLoop loop);

    void g_main_loop_quit(GMainLoop loop);

    void g_main_loop_unref(GMainLoop loop);

    /**
     * Adds an idle source to the default main context. The callback is called again each time
     * until it returns false.
     */
    int g_idle_add(GSourceFunc function, Pointer data);

    /**
     * The handler id is a gulong, hence NativeLong.
     */
    NativeLong g_signal_connect_data(Pointer instance, String signal, Callback handler, Pointer data, Pointer destroy, int flags);

    Pointer g_object_ref(Pointer object);

    void g_object_unref(Pointer object);

    GBytes g_bytes_new(Pointer data, NativeLong size);

    void g_bytes_unref(GBytes bytes);

    GIcon g_bytes_icon_new(GBytes bytes);

    GtkStatusIcon gtk_status_icon_new();

    void gtk_status_icon_set_from_gicon(GtkStatusIcon icon, GIcon gicon);

    void gtk_status_icon_set_tooltip_text(GtkStatusIcon icon, String text);

    void gtk_status_icon_set_title(GtkStatusIcon icon, String title);

    void gtk_status_icon_set_visible(GtkStatusIcon icon, boolean visible);

    int gtk_get_current_event_time();

    Pointer gtk_menu_new();

    Pointer gtk_menu_item_new_with_label(String label);

    void gtk_menu_shell_append(Pointer menu, Pointer item);

    void gtk_widget_show_all(Pointer widget);

    void gtk_menu_popup_at_pointer(Pointer menu, Pointer triggerEvent);
}
