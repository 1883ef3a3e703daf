/*
 * Decides which license kinds this machine may use. Commuter mode is allowed only off servers, and
 * seat licenses are always allowed. On a server, a seat license is available only to the first
 * process that takes an exclusive lock on a lock file in the Autopass data folder. That answer is
 * computed once and cached for the life of the process.
 */
package com.cytalia.licensemanager.util;

import com.cytalia.licensej.common.Logger;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.settings.ApplicationSettings;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class LicenseTypeAvailability {

    public static boolean IsCommuterModeAllowed()
    {
        return !SystemUtil.isServer();
    }

    public static boolean IsSeatLicenseAllowed()
    {
        return true;
    }

    public static boolean IsSeatLicenseAvailable()
    {
        if(!SystemUtil.isServer()) {
            return true;
        }

        // Double-checked locking keeps lockInstance to a single run even when threads race on the
        // first call.
        if(_isSeatLicenseAvailableOnServer == null)
        {
            synchronized (lock) {
                if(_isSeatLicenseAvailableOnServer == null)
                    _isSeatLicenseAvailableOnServer = lockInstance();
            }
        }
        return _isSeatLicenseAvailableOnServer;
    }

    private  static Boolean _isSeatLicenseAvailableOnServer = null;


    private static Object lock = new Object();

    private static boolean lockInstance() {
        final Logger log = Logger.getLogger(LicenseTypeAvailability.class.getName());
        try {
            ApplicationSettings setting = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
            final File file = new File(setting.getAutopassDataFolder() , "User.lck");
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            // tryLock returns null when another process holds the lock, which makes seats
            // unavailable here. On success the file and channel stay open, so the lock lasts until
            // the shutdown hook releases it and deletes the file.
            final FileLock fileLock = randomAccessFile.getChannel().tryLock();

            if (fileLock == null) {
                return false;
            }

            Runtime.getRuntime().addShutdownHook(new Thread() {
                public void run() {
                    try {
                        fileLock.release();
                        randomAccessFile.close();
                        file.delete();
                    } catch (Exception e) {
                        log.error("lockInstance()", "Unable to remove lock file", e);
                    }
                }
            });
            return true;
        } catch (Exception e) {
            log.error("lockInstance()", "Unable to create and/or lock file", e);
            return false;
        }
    }

}
