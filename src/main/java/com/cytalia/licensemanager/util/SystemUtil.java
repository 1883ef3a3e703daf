/*
 * Identifies the operating system from the os.name property and caches the result. It also reads
 * the machine, domain, user and session names from environment variables.
 */
package com.cytalia.licensemanager.util;

import com.cytalia.licensej.common.Logger;

import java.util.Map;

public class SystemUtil {

    public enum OS {
        None,
        Windows,
        Linux,
        MacOS
    }

    public static OS getCurrentOS() {
        // When os.name matches none of the three names, the cache stays None, so detection and its
        // log line repeat on every call.
        if (_currOs == OS.None)
        {
            _osName = System.getProperty("os.name").toLowerCase();
            if(_osName.contains("win"))
                _currOs = OS.Windows;
            else if (_osName.contains("linux"))
                _currOs = OS.Linux;
            else if (_osName.contains("mac"))
                _currOs  = OS.MacOS;

            Logger.getLogger(SystemUtil.class.getName()).info("getCurrentOS()", "current OS: " + _osName);

        }

        return _currOs;
    }

    public static boolean isServer(){
        if(_currOs == OS.None)
            getCurrentOS();
        // A Windows name containing server counts as a server, and so does any Linux system; macOS
        // and unknown systems do not.
        if (_currOs == OS.Windows)
            return _osName.contains("server");
        else if (_currOs == OS.Linux)
            return true;
        return false;
    }

    public static String getComputerName() {
        String name = "Unknown Computer";
        Map<String, String> env = System.getenv();
        // COMPUTERNAME is tried first, then HOSTNAME, then a fixed fallback text.
        if (env.containsKey("COMPUTERNAME"))
            name = env.get("COMPUTERNAME");
        else if (env.containsKey("HOSTNAME"))
            name = env.get("HOSTNAME");
        return name;
    }

    public static String getDomainName() {
        String name = "Unknown Computer";
        Map<String, String> env = System.getenv();
        // USERDOMAIN is tried first, then HOSTNAME, then the same fallback text as
        // getComputerName.
        if (env.containsKey("USERDOMAIN"))
            name = env.get("USERDOMAIN");
        else if (env.containsKey("HOSTNAME"))
            name = env.get("HOSTNAME");
        return name;
    }

    public static String getUserName()
    {
        // Returns null when the variable is unset.
        return System.getenv("USERNAME");
    }

    public static String getSessionId()
    {
        return System.getenv("XDG_SESSION_ID");
    }

    private static OS _currOs = OS.None;
    static String _osName;
}
