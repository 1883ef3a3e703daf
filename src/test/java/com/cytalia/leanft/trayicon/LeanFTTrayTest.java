/*
 * Starts one Xvfb display with a trayer tray host for the whole class. Each test then launches the
 * tray program as its own JVM on that display. The test drives it either with JSON request lines
 * on its stdin or with xdotool mouse clicks. The tray's state is polled from the X server, because
 * the tray changes asynchronously after each request.
 */
package com.cytalia.leanft.trayicon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Writer;
import java.io.OutputStreamWriter;
import java.lang.ProcessBuilder.Redirect;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.google.gson.Gson;

/**
 * Runs the tray notifier as the README starts it, with the real Linux tray on a private Xvfb
 * display whose tray host is trayer. The tray's state is read from the X server: the icon window's
 * name (the tooltip text) and the colour of the icon.
 */
public class LeanFTTrayTest {

    /**
     * Hex colours of the icon's centre pixel. OK is expected after start-up, a demo licence or a
     * free port. NO is expected after invalidation or a busy port.
     */
    private static final String OK = "#2E9E44", NO = "#C8323C";
    /**
     * Shared by every test: one display server and one tray host, started once and stopped after
     * the class.
     */
    private static Process xvfb, trayer;
    /**
     * Display name such as ":90", set by startDisplay. Every child process gets it as DISPLAY.
     */
    private static String display;
    /**
     * The tray process of the current test, with its stdout as replies and its stdin as requests.
     */
    private Process tray;
    private BufferedReader out;
    private Writer in;

    @BeforeClass
    public static void startDisplay() throws Exception {
        // Tries display numbers upward from 90 and skips any number whose socket or lock file
        // already exists. The loop ends only once an Xvfb started here is alive and its socket has
        // appeared.
        for (int n = 90; display == null; n++) {
            File socket = new File("/tmp/.X11-unix/X" + n);
            if (socket.exists() || new File("/tmp/.X" + n + "-lock").exists()) continue;
            xvfb = new ProcessBuilder("Xvfb", ":" + n, "-screen", "0", "400x160x24", "-nolisten", "tcp")
                    .redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
            // Waits up to 10 s (100 × 100 ms) for the socket. It stops early if Xvfb exits, for
            // example because another server took the number first.
            for (int i = 0; i < 100 && xvfb.isAlive() && !socket.exists(); i++) Thread.sleep(100);
            if (xvfb.isAlive() && socket.exists()) display = ":" + n;
        }
        ProcessBuilder pb = new ProcessBuilder("trayer", "--edge", "top", "--align", "left", "--widthtype", "pixel",
                "--width", "200", "--height", "32", "--transparent", "false", "--tint", "0x888888");
        // trayer must run on the private display so that the tray icons dock there.
        pb.environment().put("DISPLAY", display);
        trayer = pb.redirectErrorStream(true).redirectOutput(new File("target/trayer.log")).start();
        // Holds the tests back, for up to 10 s, until trayer's window exists, so that the tray has
        // a host to dock into when it starts.
        for (int i = 0; i < 100 && x("xdotool", "search", "--classname", "trayer").isEmpty(); i++) Thread.sleep(100);
    }

    @AfterClass
    public static void stopDisplay() {
        trayer.destroy();
        xvfb.destroy();
    }

    /**
     * Runs after every test, including one that failed before the tray quit, so no tray outlives
     * its test. On a process that has already ended this has no effect.
     */
    @After
    public void stopTray() {
        tray.destroyForcibly();
    }

    private void start(String... args) throws Exception {
        // Builds the command: this JVM's java binary, -cp with the test classpath, the tray's main
        // class, then the given arguments.
        String[] cmd = new String[4 + args.length];
        cmd[0] = System.getProperty("java.home") + "/bin/java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = LeanFTTray.class.getName();
        System.arraycopy(args, 0, cmd, 4, args.length);
        // stderr goes to a file, so an unread pipe cannot fill up and block the child.
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(new File("target/tray-stderr.log"));
        pb.environment().put("DISPLAY", display);
        // Keeps the child off the session bus of the machine running the tests, leaving it only
        // the Xvfb display.
        pb.environment().remove("DBUS_SESSION_BUS_ADDRESS");
        tray = pb.start();
        out = new BufferedReader(new InputStreamReader(tray.getInputStream()));
        in = new OutputStreamWriter(tray.getOutputStream());
    }

    /**
     * Runs an X tool on the private display and returns its trimmed stdout, with stderr discarded.
     */
    private static String x(String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectError(Redirect.DISCARD);
        pb.environment().put("DISPLAY", display);
        Process p = pb.start();
        // Reads all output before waitFor, because a child blocked on a full pipe would never
        // exit.
        String text = new String(p.getInputStream().readAllBytes()).trim();
        p.waitFor();
        return text;
    }

    private static String iconWindow() throws Exception {
        // Returns the first window id whose name matches. When none exists, the output is empty
        // and the result is "".
        return x("xdotool", "search", "--name", "LeanFT").split("\n")[0];
    }

    /** The tray's tooltip text and icon colour, once it shows the expected state (or after 15 s). */
    private static String trayState(String expected) throws Exception {
        // Polls up to 75 times, 200 ms apart, which is the 15 s limit. It returns early once the
        // state equals the expected one, otherwise it returns the last state seen.
        String state = null;
        for (int i = 0; i < 75 && !expected.equals(state); i++) {
            String id = iconWindow();
            if (!id.isEmpty()) {
                // Crops the 1×1 centre pixel of the icon window and prints it in ImageMagick's
                // text format.
                String pixel = x("import", "-window", id, "-gravity", "center", "-crop", "1x1+0+0", "-depth", "8", "txt:-");
                // The greedy regex keeps the last #RRGGBB in that text. The state is the window
                // name, which may hold a newline, then a space and the colour.
                state = x("xdotool", "getwindowname", id) + " " + pixel.replaceAll("(?s).*(#\\w{6}).*", "$1");
            }
            Thread.sleep(200);
        }
        return state;
    }

    /** Sends one request line and returns the innermost part of its reply. */
    private Map<?, ?> send(int uid, String type, String payload) throws Exception {
        // The type argument is a complete "type" member with its trailing comma, or "" to leave
        // the field out. For example, uid 1 gives
        // {"uid":1,"data":{"data":{"type":"SET_LICENSE_INFO","data":{"type":"DEMO"}}}}.
        in.write("{\"uid\":" + uid + ",\"data\":{\"data\":{" + type + "\"data\":" + payload + "}}}\n");
        in.flush();
        // One reply line per request. Gson parses JSON numbers in a Map as Double, so the uid is
        // compared as a double.
        Map<?, ?> reply = new Gson().fromJson(out.readLine(), Map.class);
        assertEquals((double) uid, reply.get("uid"));
        return (Map<?, ?>) ((Map<?, ?>) reply.get("data")).get("data");
    }

    /**
     * The innermost reply holds the type, a numeric status (0 on success) and an ErrorMessage
     * inside its own data map.
     */
    private void assertReply(Map<?, ?> reply, String type, int status, String error) {
        assertEquals(type, reply.get("type"));
        assertEquals((double) status, reply.get("status"));
        assertEquals(error, ((Map<?, ?>) reply.get("data")).get("ErrorMessage"));
    }

    @Test(timeout = 120000)
    public void messagesDriveTheTrayAndQuitEndsIt() throws Exception {
        // Started with port 5095, so the tooltip shows a second line with that port.
        start("5095");
        assertEquals("LeanFT\nUsing Port: 5095 " + OK, trayState("LeanFT\nUsing Port: 5095 " + OK));

        assertReply(send(1, "\"type\":\"SET_LICENSE_INFO\",", "{\"type\":\"DEMO\"}"), "SET_LICENSE_INFO", 0, null);
        String demo = "LeanFT - Demo License\nUsing Port: 5095 " + OK;
        assertEquals(demo, trayState(demo));

        // After invalidation the port line disappears and the colour becomes NO.
        assertReply(send(2, "\"type\":\"INVALIDATE_LICENSE\",", "{}"), "INVALIDATE_LICENSE", 0, null);
        assertEquals("LeanFT - No Valid License " + NO, trayState("LeanFT - No Valid License " + NO));

        // A port update brings back the demo licence line, so the licence type set earlier
        // survives the invalidation.
        assertReply(send(3, "\"type\":\"SET_PORT_INFO\",", "{\"SdkPort\":6000,\"PortIsBusy\":false}"), "SET_PORT_INFO", 0, null);
        String port = "LeanFT - Demo License\nUsing Port: 6000 " + OK;
        assertEquals(port, trayState(port));

        // The port arrives as the string "7000.7" and the tooltip shows 7000, so the fraction is
        // dropped.
        assertReply(send(4, "\"type\":\"SET_PORT_INFO\",", "{\"SdkPort\":\"7000.7\",\"PortIsBusy\":true}"), "SET_PORT_INFO", 0, null);
        String busy = "LeanFT - Initialization Failed. Check if LeanFT port 7000 is busy. " + NO;
        assertEquals(busy, trayState(busy));

        // An unknown type is echoed back with status -102. A missing type gives -110 with no type
        // in the reply.
        assertReply(send(5, "\"type\":\"NOT_A_TYPE\",", "{}"), "NOT_A_TYPE", -102, "message type is not supported");
        assertReply(send(6, "", "{}"), null, -110, "Missing type field in the message");
        // A non-boolean PortIsBusy yields -110, and the reply carries the JVM's ClassCastException
        // message word for word.
        assertReply(send(7, "\"type\":\"SET_PORT_INFO\",", "{\"PortIsBusy\":\"yes\"}"), "SET_PORT_INFO", -110,
                "class java.lang.String cannot be cast to class java.lang.Boolean (java.lang.String and java.lang.Boolean are in module java.base of loader 'bootstrap')");

        // A plain "Quit" line, not JSON, ends the program. The test expects exit code 0 and end of
        // stdout.
        in.write("Quit\n");
        in.flush();
        assertEquals(true, tray.waitFor(20, TimeUnit.SECONDS));
        assertEquals(0, tray.exitValue());
        assertNull(out.readLine());
    }

    @Test(timeout = 120000)
    public void exitInTheMenuEndsTheProgram() throws Exception {
        // Without arguments the tooltip is the bare title, with no port line.
        start();
        assertEquals("LeanFT " + OK, trayState("LeanFT " + OK));
        String id = iconWindow();
        // Right-clicks the icon, waits 1.5 s for the menu, then left-clicks 40 and 15 pixels
        // further on. It repeats up to 5 times while the tray is still alive, in case a click
        // lands before the menu is ready.
        for (int i = 0; i < 5 && tray.isAlive(); i++) {
            x("xdotool", "mousemove", "--window", id, "10", "10", "click", "3");
            Thread.sleep(1500);
            x("xdotool", "mousemove_relative", "40", "15", "click", "1");
            tray.waitFor(3, TimeUnit.SECONDS);
        }
        // A tray that is still running counts as exit value -1, so the assertion fails instead of
        // throwing.
        assertEquals(0, tray.waitFor(1, TimeUnit.SECONDS) ? tray.exitValue() : -1);
        assertNull(out.readLine());
    }
}
