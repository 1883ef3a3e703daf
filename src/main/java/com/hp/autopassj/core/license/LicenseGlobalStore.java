/*
 * Keeps a list of license strings in one file copied into a global directory, and reads, appends
 * to or removes from that file as an XML license list. The constructor fixes the file path.
 * persist, getLicenses and removeLicenseSet each pass one operation code to fileAccess, which does
 * the work under two locks: a static fair read-write lock shared by all instances in the JVM, and
 * a java.nio file lock on the file itself. Each write rewrites the whole file: the stored list is
 * unmarshalled, changed in memory, and marshalled back after the file is truncated. A file that
 * does not parse as a license list is converted into raw-license XML the first time it is read.
 */
package com.hp.autopassj.core.license;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.FileUtils;
import com.hp.autopassj.common.util.PlatformUtils;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.hplicense.HPLicenseType;
import com.hp.autopassj.core.hplicense.LicenseList;
import com.hp.autopassj.core.hplicense.RawLicenseType;
import com.hp.autopassj.exception.license.DataSourceNotFoundException;
import com.hp.autopassj.exception.license.DataSourcePersistException;
import com.hp.autopassj.exception.license.LicenseConstructException;
import com.hp.autopassj.services.crypto.MarshallerFactory;
import com.hp.autopassj.services.crypto.UnMarshallerFactory;
import com.cytalia.licensej.common.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class is responsible to access the data store.
 */
public class LicenseGlobalStore {

    /**
     * Members attributes
     */
    private String licFilePath = null;

    /**
     * Name passed to the constructor; it is used only for the copy and its log messages, while
     * every file access goes through licFilePath.
     */
    private String fileName = null;

    /**
     * Holds the trimmed lines or the marshalled license strings from the latest read; each read
     * assigns a new list rather than clearing the old one.
     */
    private volatile ArrayList<String> licStringsFromDS = null;

    /**
     * Static attributes
     */
    private static final Package PACKAGE = LicenseGlobalStore.class.getPackage();

    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);

    private static final String CLASS = LicenseGlobalStore.class.getName();

    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * Convenience constants
     */
    private final int read_All_licenses = 1;

    /**
     * Operation codes for fileAccess; any other value falls to the default branch and returns a
     * Result whose success this call never set.
     */
    private final int persist_Licenses = 2;

    private final int remove_Licenses = 3;

    /**
     * Reentarant Locking
     */
    private static ReentrantReadWriteLock s_reentarantReadWriteLock = new ReentrantReadWriteLock(true);

    /**
     * Static, so one lock guards the file for every instance in the JVM; fileAccess is
     * synchronized only on its own instance. The lock was built fair, so waiting threads get it
     * roughly in arrival order.
     */
    private static ReentrantReadWriteLock.ReadLock s_readLock = s_reentarantReadWriteLock.readLock();

    private static ReentrantReadWriteLock.WriteLock s_writeLock = s_reentarantReadWriteLock.writeLock();

    /**
     * Records which of the two static locks the last acquireLock took, so that releaseAllLocks
     * unlocks the same kind; every call in this class passes false, so the write lock is the one
     * used.
     */
    private static boolean s_isReadLock = false;

    /**
     * Length in bytes, from offset zero, of the file region that acquireFileLock locks.
     */
    private long m_fileLockSize = 0;

    /*
     * Copies the license file to the global directory and remembers its path.
     */
    public LicenseGlobalStore(String filePath, Long argFileLockSize) {

        String methodName = "LicenseGlobalStore.LicenseGlobalStore(...)";

        fileName = filePath;

        File targetFilePath = null;

        try {
            // copyFile gets the global directory list and the name, with true as its last
            // argument; any exception is only logged at debug level and leaves targetFilePath
            // null.
            targetFilePath = FileUtils.copyFile(null, FileUtils.getGlobalDirectoryPathList(), fileName, true);
        } catch (Exception ex) {
            LOG.debug(methodName, ex.getMessage());
        }

        // When no copy was made, licFilePath stays null, and persist, removeLicenseSet and
        // getLicenses then return false or an empty list without touching any file.
        if (targetFilePath != null) {
            licFilePath = targetFilePath.toString();
            LOG.info(methodName, MESSAGES.getFormattedMessage("info.globalstore.licfile.copied", fileName, targetFilePath.getParent()));
        } else {
            LOG.info(methodName, MESSAGES.getFormattedMessage("info.globalstore.licfile.not.copied", fileName));
        }
    }

    /**
     * This method accepts persisted license and adds them to the data store.
     * 
     * @param arlStrLics
     * @return
     * @throws DataSourceNotFoundException
     * @throws DataSourcePersistException
     */
    public boolean persist(List<String> arlStrLics) throws DataSourceNotFoundException, DataSourcePersistException {

        // Returns true only when fileAccess reports success; a missing path or any exception gives
        // false, and the reason is only logged.
        if (licFilePath != null) {
            try {

                Result r = fileAccess(licFilePath, arlStrLics, persist_Licenses);

                return r.isSuccess();

            } catch (Exception e) {
                String message = MESSAGES.getFormattedMessage("exception.license.construction.from.datasource", licFilePath);
                LOG.info("LicenseGlobalStore:persist", message);
                return false;
            }
        }
        return false;
    }

    /**
     * This method accepts licenses from the dataSource returns as a collection.
     * 
     * @return
     * @throws DataSourceNotFoundException
     * @throws LicenseConstructException
     */
    public List<String> getLicenses() throws DataSourceNotFoundException, LicenseConstructException {

        // Collections.EMPTY_LIST is the shared immutable empty list, so callers must not add to
        // the result when there is no file.
        List<String> licenses = Collections.EMPTY_LIST;

        if (licFilePath != null) {
            try {

                // Reading may also rewrite the file as XML when it was not already a license list.
                Result r = fileAccess(licFilePath, null, read_All_licenses);
                licenses = r.getLicFromDS();

            } catch (Exception e) {
                String message = MESSAGES.getFormattedMessage("exception.license.construction.from.datasource", licFilePath);
                LOG.info("LicenseGlobalStore:getLicenses", message);
            }
        }

        return licenses;
    }

    /**
     * This method accepts a list of licenses to be removed from the license store.
     * 
     * @param licStrings
     * @return
     * @throws DataSourceNotFoundException
     * @throws DataSourcePersistException
     */
    public boolean removeLicenseSet(List<String> licStrings) throws DataSourceNotFoundException, DataSourcePersistException {

        if (licFilePath != null) {
            try {
                // Licenses are matched by license ID or raw value, not by the full string; true is
                // returned even when none of them was found in the file.
                Result r = fileAccess(licFilePath, licStrings, remove_Licenses);

                return r.isSuccess();

            } catch (Exception e) {
                String message = MESSAGES.getFormattedMessage("exception.license.construction.from.datasource", licFilePath);
                LOG.info("LicenseGlobalStore:removeLicenseSet", message);
                return false;
            }
        }
        return false;
    }

    /**
     * This method is responsible to access the file by making use of locking for the thread safe behavior.
     * 
     * @param licFilePath
     * @param lics
     * @param fileOperation
     * @return
     * @throws DataSourceNotFoundException
     * @throws DataSourcePersistException
     */
    private synchronized Result fileAccess(String licFilePath, List<String> lics, int fileOperation) throws DataSourceNotFoundException, DataSourcePersistException {
        // persist and remove set success only after the rewritten file has been written; the read
        // branch sets it after reading, even when its XML rewrite fails.
        FileLock lock = null;
        RandomAccessFile raLicFile = null;
        File f = new File(licFilePath);
        Result r = new Result();
        FileChannel fChannel = null;

        try {
            switch (fileOperation) {

                case read_All_licenses:
                    String strInputLine = null;

                    // The read branch also takes the static write lock, so reads exclude each
                    // other; the file lock below is shared because a channel opened read-only
                    // cannot hold an exclusive lock.
                    acquireLock(false);

                    raLicFile = new RandomAccessFile(f, "r");
                    fChannel = raLicFile.getChannel();
                    lock = acquireFileLock(fChannel, true);

                    LOG.info("LicenseGlobalStore:fileAccess", MESSAGES.getFormattedMessage("info.reading.lic.file", licFilePath));

                    // The raw lines are kept first so that they can serve as the fallback source
                    // if the XML parse below fails.
                    licStringsFromDS = new ArrayList<String>();

                    raLicFile.seek(0);

                    // readLine maps each byte to one character up to a line end; each line is
                    // trimmed and blank ones are dropped. Example: the lines "  ABC  ", "", "#
                    // note", "DEF" give [ABC, # note, DEF].
                    while ((strInputLine = raLicFile.readLine()) != null) {
                        strInputLine = strInputLine.trim();

                        if (strInputLine.length() > 0) {
                            licStringsFromDS.add(strInputLine);
                        }
                    }

                    Object object;
                    LicenseList hpLicenseListType = null;

                    try {
                        // The whole file is parsed again through its path, apart from the lines
                        // just read; on success those lines are discarded and each list element is
                        // marshalled into its own string.
                        hpLicenseListType = (LicenseList) UnMarshallerFactory.getLicenseListUnMarshaller().unmarshal(f);

                        licStringsFromDS = new ArrayList<String>();

                        for (Iterator iterator = hpLicenseListType.getHPLicenseOrRawLicense().iterator(); iterator.hasNext();) {
                            object = iterator.next();

                            StringWriter wr = new StringWriter();

                            try {
                                // The classes are compared exactly, so an element of a subclass of
                                // either type matches neither branch and adds an empty string.
                                if (object.getClass().equals(HPLicenseType.class)) {
                                    MarshallerFactory.getHPLicenseMarshaller().marshal(object, wr);

                                } else if (object.getClass().equals(RawLicenseType.class)) {
                                    MarshallerFactory.getRawLicenseMarshaller().marshal(object, wr);
                                }
                            } catch (Exception ex1) {
                                // Marshalling failures are ignored; whatever was written is kept
                            }

                            licStringsFromDS.add(wr.toString().trim());
                        }
                    } catch (Exception ex) {

                        // The file is not a valid license list: convert its plain lines to raw licenses and rewrite it as XML
                        if (licStringsFromDS.toString().contains("LicenseList") || licStringsFromDS.toString().contains("RawLicense")) {
                            // Reached only when the text looked like a license list's XML but did
                            // not parse; the lines are still converted below, so each XML line of
                            // such a file becomes a raw license value.
                            String message = MESSAGES.getMessage("exception.license.datasource.xml.parse.operation.failed");
                            LOG.info("LicenseGlobalStore:fileAccess", message);
                        }

                        hpLicenseListType = new LicenseList();

                        for (Iterator<String> iterator = licStringsFromDS.iterator(); iterator.hasNext();) {
                            String rawLic = iterator.next();

                            RawLicenseType rawLicenseType = new RawLicenseType();
                            rawLicenseType.setValue(rawLic);
                            // Every converted line is given the fixed type "OvKey4".
                            rawLicenseType.setType("OvKey4");
                            // Lines starting with '#' are left out, so they vanish when the file
                            // is rewritten. In the example above, only ABC and DEF become raw
                            // licenses.
                            if (!rawLic.trim().startsWith(String.valueOf('#'))) {
                                hpLicenseListType.getHPLicenseOrRawLicense().add(rawLicenseType);
                            }
                        }

                        try {
                            licStringsFromDS = new ArrayList<String>();
                            // Each converted entry is marshalled into the string returned to the
                            // caller, so callers see the XML form, not the plain line.
                            for (Iterator<Object> iterator1 = hpLicenseListType.getHPLicenseOrRawLicense().iterator(); iterator1.hasNext();) {
                                object = iterator1.next();
                                StringWriter wr = new StringWriter();
                                MarshallerFactory.getRawLicenseMarshaller().marshal(object, wr);
                                licStringsFromDS.add(wr.toString().trim());
                            }

                            // The read-only handle and its shared file lock cannot be used to
                            // write. Both locks are released and the file is reopened in "rws"
                            // mode with an exclusive lock; between release and reacquire, a thread
                            // using another instance can take the static lock.
                            releaseAllLocks(lock);
                            if (raLicFile != null) {
                                raLicFile.close();
                            }

                            acquireLock(false);

                            raLicFile = new RandomAccessFile(f, "rws");
                            fChannel = raLicFile.getChannel();
                            lock = acquireFileLock(fChannel, false);

                            // The file is emptied before the list is marshalled, so an exception
                            // from the marshaller leaves the file empty.
                            raLicFile.setLength(0);
                            raLicFile.seek(0);

                            StringWriter wr = new StringWriter();

                            MarshallerFactory.getLicenseListMarshaller().marshal(hpLicenseListType, wr);

                            // writeBytes keeps only the low eight bits of each char, so the XML is
                            // stored as one byte per character; "rws" mode writes content and
                            // metadata through to the device on each update.
                            raLicFile.writeBytes(wr.getBuffer().toString());

                            LOG.info("LicenseGlobalStore:fileAccess", MESSAGES.getMessage("info.all.lic.removed"));

                        } catch (Exception e) {
                            String message = MESSAGES.getFormattedMessage("exception.license.datasource.i/o.operation.failed", licFilePath);
                            LOG.info("LicenseGlobalStore:fileAccess", message);
                        }
                    }

                    // When the conversion or rewrite above failed, this still reports success and
                    // returns whatever strings were built, even though the file did not change.
                    r.setSuccess(true);
                    r.setLicFromDS(licStringsFromDS);
                    break;

                case persist_Licenses:

                    // persist opens the file read-write but takes only a shared file lock while it
                    // reads the current list; the exclusive lock is taken just for the rewrite.
                    acquireLock(false);

                    raLicFile = new RandomAccessFile(f, "rws");
                    fChannel = raLicFile.getChannel();

                    // On Windows, the per-user VirtualStore copy of this path is deleted before
                    // the file is locked and read.
                    if (PlatformUtils.isWindows()) {
                        vistaFileVirtualizationCheck();
                    }

                    lock = acquireFileLock(fChannel, true);

                    hpLicenseListType = null;

                    try {
                        LOG.info("LicenseGlobalStore:fileAccess", MESSAGES.getMessage("info.persisting.all.file"));

                        HPLicenseType licenseType;
                        RawLicenseType rawLicenseType;

                        InputStream stream = null;

                        int licSize = lics.size();

                        // The current file must parse as a license list; if it does not, persist
                        // is logged and returns without success, and the file stays unchanged.
                        hpLicenseListType = (LicenseList) UnMarshallerFactory.getLicenseListUnMarshaller().unmarshal(f);

                        // Each string is tried first as an HPLicenseType, then as a
                        // RawLicenseType; strings that fit neither are skipped silently. No
                        // duplicate check is made, so persisting a license already in the file
                        // adds a second copy.
                        for (int i = 0; i < licSize; i++) {

                            try {
                                stream = new ByteArrayInputStream(lics.get(i).getBytes("UTF-8"));
                                licenseType = (HPLicenseType) UnMarshallerFactory.getHPLicenseUnMarshaller().unmarshal(stream);

                                hpLicenseListType.getHPLicenseOrRawLicense().add(licenseType);

                            } catch (Exception e) {
                                try {
                                    // The bytes are decoded again into a new stream because the
                                    // first attempt may have consumed the earlier one.
                                    stream = new ByteArrayInputStream(lics.get(i).getBytes("UTF-8"));

                                    rawLicenseType = (RawLicenseType) UnMarshallerFactory.getRawLicenseUnMarshaller().unmarshal(stream);

                                    hpLicenseListType.getHPLicenseOrRawLicense().add(rawLicenseType);

                                } catch (Exception e1) {
                                    // If Unmarshalling Attempt fails !, Continue with Unmarshalling with next License !
                                }
                            }

                        }

                        // The same release and reacquire as in the read branch, moving from the
                        // shared file lock to an exclusive one before truncating.
                        releaseAllLocks(lock);
                        if (raLicFile != null) {
                            raLicFile.close();
                        }

                        acquireLock(false);

                        raLicFile = new RandomAccessFile(f, "rws");
                        fChannel = raLicFile.getChannel();
                        lock = acquireFileLock(fChannel, false);

                        // The file is truncated before the list is marshalled, so an exception
                        // from the marshaller leaves an empty file.
                        raLicFile.setLength(0);
                        raLicFile.seek(0);

                        StringWriter wr = new StringWriter();

                        MarshallerFactory.getLicenseListMarshaller().marshal(hpLicenseListType, wr);

                        raLicFile.writeBytes(wr.getBuffer().toString());
                        r.setSuccess(true);

                    } catch (Exception e) {
                        String message = MESSAGES.getFormattedMessage("exception.license.datasource.i/o.operation.failed", licFilePath);
                        LOG.info("LicenseGlobalStore:fileAccess", message);
                    }

                    break;

                case remove_Licenses:

                    acquireLock(false);

                    raLicFile = new RandomAccessFile(f, "rws");
                    fChannel = raLicFile.getChannel();

                    if (PlatformUtils.isWindows()) {
                        vistaFileVirtualizationCheck();
                    }

                    lock = acquireFileLock(fChannel, true);

                    hpLicenseListType = null;

                    try {
                        LOG.info("LicenseGlobalStore:fileAccess", MESSAGES.getMessage("info.persisting.all.file"));

                        HPLicenseType licenseType;
                        RawLicenseType rawLicenseType;

                        InputStream stream = null;

                        int licSize = lics.size();

                        // As in persist, a store file that does not parse stops the removal before
                        // anything is written.
                        hpLicenseListType = (LicenseList) UnMarshallerFactory.getLicenseListUnMarshaller().unmarshal(f);

                        for (int i = 0; i < licSize; i++) {
                            try {
                                stream = new ByteArrayInputStream(lics.get(i).getBytes("UTF-8"));

                                licenseType = (HPLicenseType) UnMarshallerFactory.getHPLicenseUnMarshaller().unmarshal(stream);

                                // Only the first element with the same license ID is removed
                                // before the loop stops, which also keeps the iterator from being
                                // used after the list has changed; to remove duplicates, the same
                                // license must be passed once per copy.
                                for (Iterator iterator = hpLicenseListType.getHPLicenseOrRawLicense().iterator(); iterator.hasNext();) {
                                    object = iterator.next();

                                    // If getLicenseID returns null, equals throws, which sends
                                    // this string on to the raw-license attempt below.
                                    if (object instanceof HPLicenseType && licenseType.getLicenseID().equals(((HPLicenseType) object).getLicenseID())) {
                                        hpLicenseListType.getHPLicenseOrRawLicense().remove(object);
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                try {
                                    stream = new ByteArrayInputStream(lics.get(i).getBytes("UTF-8"));

                                    rawLicenseType = (RawLicenseType) UnMarshallerFactory.getRawLicenseUnMarshaller().unmarshal(stream);

                                    for (Iterator iterator = hpLicenseListType.getHPLicenseOrRawLicense().iterator(); iterator.hasNext();) {
                                        object = iterator.next();

                                        // Raw licenses are matched on their value alone; their
                                        // type is not compared.
                                        if (object instanceof RawLicenseType && rawLicenseType.getValue().equals(((RawLicenseType) object).getValue())) {
                                            hpLicenseListType.getHPLicenseOrRawLicense().remove(object);
                                            break;
                                        }
                                    }

                                } catch (Exception e1) {
                                    // If Unmarshalling Attempt fails !, Continue with Unmarshalling with next License !
                                }
                            }
                        }

                        releaseAllLocks(lock);

                        if (raLicFile != null) {
                            raLicFile.close();
                        }

                        acquireLock(false);

                        raLicFile = new RandomAccessFile(f, "rws");
                        fChannel = raLicFile.getChannel();
                        lock = acquireFileLock(fChannel, false);

                        raLicFile.setLength(0);
                        raLicFile.seek(0);

                        StringWriter wr = new StringWriter();

                        MarshallerFactory.getLicenseListMarshaller().marshal(hpLicenseListType, wr);

                        raLicFile.writeBytes(wr.getBuffer().toString());
                        // Set once the file is rewritten, whether or not any input matched.
                        r.setSuccess(true);

                    } catch (Exception e) {

                        String message = MESSAGES.getFormattedMessage("exception.license.datasource.i/o.operation.failed", licFilePath);

                        LOG.info("LicenseGlobalStore:fileAccess", message);
                    }

                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Failures outside the inner handlers, such as a missing file, are only logged, and
            // the Result is returned with its success not set by this call.
            String message = MESSAGES.getFormattedMessage("exception.license.datasource.i/o.operation.failed", licFilePath);
            LOG.info("LicenseGlobalStore:fileAccess", message);

        } finally {

            // Releases the file lock if it is still valid, unlocks the static lock last taken by
            // the branch, and closes the file; closing a RandomAccessFile that is already closed
            // has no effect.
            releaseAllLocks(lock);

            try {

                if (raLicFile != null) {
                    raLicFile.close();
                }

            } catch (Exception e) {
                LOG.info("LicenseGlobalStore:fileAccess", e.getMessage());
            }
        }

        return r;
    }

    /**
     * Blocks until the static read or write lock is granted and records which one it took. The
     * lock is reentrant, and the flag is a single static value, so it describes the latest
     * acquisition by any thread.
     */
    private static void acquireLock(boolean argReadLock) {

        if (argReadLock)
            s_readLock.lock();
        else
            s_writeLock.lock();

        s_isReadLock = argReadLock;
    }

    /**
     * Blocks until the region is locked. argReadLock is passed as the shared flag: true needs a
     * readable channel and false needs a writable one. File locks belong to the whole JVM, so an
     * overlapping request from this JVM throws OverlappingFileLockException instead of waiting.
     */
    private FileLock acquireFileLock(FileChannel argFileChannel, boolean argReadLock) throws IOException {

        LOG.info("LicenseGlobalStore:acquireLock", "File lock size is, " + m_fileLockSize);

        FileLock lock = argFileChannel.lock(0, m_fileLockSize, argReadLock);

        if (argReadLock)
            LOG.info("LicenseGlobalStore:acquireLock", MESSAGES.getMessage("info.datastore.locked.reading"));
        else
            LOG.info("LicenseGlobalStore:acquireLock", MESSAGES.getMessage("info.datastore.locked.writing"));

        return lock;
    }

    /**
     * Releases the file lock first, then the static lock of the kind named by s_isReadLock; it
     * must follow a matching acquireLock, because unlocking a lock the thread does not hold throws
     * IllegalMonitorStateException.
     */
    private void releaseAllLocks(FileLock argLock) {

        releaseLock(argLock);

        if (s_isReadLock) {
            s_readLock.unlock();
        } else {
            s_writeLock.unlock();
        }
    }

    /**
     * Null or already invalid locks are skipped and an IOException on release is ignored, so
     * calling this twice with the same lock has no further effect.
     */
    private static void releaseLock(FileLock argLock) {

        if (argLock != null) {
            if (argLock.isValid()) {
                try {
                    argLock.release();

                } catch (IOException ioe) {
                }
            }
        }
    }

    /**
     * On Windows with OS version 6.0 or later, deletes the VirtualStore copy of the license file
     * under the user's AppData\Local directory, if one exists.
     */
    private void vistaFileVirtualizationCheck() {
        String osVersion = PlatformUtils.getOSVersion();
        if (!StringUtils.isNull(osVersion)) {
            float version = StringUtils.getFloatValue(osVersion);
            File f = null;

            if (version >= 6.0) {

                try {
                    f = new File(licFilePath);
                } // At the Usecase where the user specified file name is invalid.
                catch (Exception e) {

                    String message = MESSAGES.getFormattedMessage("exception.invalid.licensefile.path", licFilePath);
                    LOG.info("LicenseGlobalStore:vistaFileVirtualizationCheck", message);

                }

                if (!f.canWrite()) {
                } // At the Usecase where the user specified file is in protected area or user is authenticated for
                // writing but another user might be using the same file

                f = null;

                String strUserHomeDir = PlatformUtils.getUserHome();

                // substring(3) drops the first three characters, such as a drive prefix like C:\,
                // and the rest of the path is appended under VirtualStore. Example:
                // C:\data\lic.txt becomes <home>\AppData\Local\VirtualStore\data\lic.txt. A path
                // shorter than three characters throws here, and fileAccess catches and logs that
                // exception.
                String strLicVirtualFilePath = licFilePath.substring(3);

                // An empty home directory leaves no VirtualStore path to build, so only a message
                // is logged.
                if (strUserHomeDir.length() != 0) {
                    StringBuffer strLocalVirtualDir = new StringBuffer(strUserHomeDir);
                    strLocalVirtualDir.append(File.separatorChar);
                    strLocalVirtualDir.append("AppData");
                    strLocalVirtualDir.append(File.separatorChar);
                    strLocalVirtualDir.append("Local");
                    strLocalVirtualDir.append(File.separatorChar);
                    strLocalVirtualDir.append("VirtualStore");
                    strLocalVirtualDir.append(File.separatorChar);
                    strLocalVirtualDir.append(strLicVirtualFilePath);

                    File localVirtualFile = new File(strLocalVirtualDir.toString());
                    // The copy is deleted only if it exists; a failed delete is logged but does
                    // not stop the persist or removal that called this check.
                    if (localVirtualFile.exists()) {
                        if (localVirtualFile.delete()) {
                            LOG.info("LicenseGlobalStore:vistaFileVirtualizationCheck", MESSAGES.getMessage("info.vista.check.lic.deneid"));
                        } else {
                            LOG.info("LicenseGlobalStore:vistaFileVirtualizationCheck", "Vista Check: License File delete Error");
                        }
                    }
                } else {
                    LOG.info("LicenseGlobalStore:vistaFileVirtualizationCheck", MESSAGES.getMessage("info.vista.check.unable.get.appl"));
                }
            }
        }
    }
}
