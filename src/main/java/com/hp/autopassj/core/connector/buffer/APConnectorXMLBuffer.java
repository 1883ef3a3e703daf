/*
 * Keeps the connector's product, license, feature-info and feature-usage records, plus a separate
 * usage roller, as five XML files in the data directory that XMLBufferFileReader reports. Each
 * operation builds a JaxbXmlTransformer for one file, unmarshalls the whole list, changes it in
 * memory and marshalls the whole list back. A single instance from getInstance holds a
 * ReentrantLock, and every read, add, delete, replace and reset of those files runs while that
 * lock is held. init registers the file writer and reader as scheduler tasks and gives the reader
 * its data directory; stop removes the tasks and shuts the scheduler down. checkFileConfigurations
 * writes a default document for any checked file that is missing, and replaces one that fails to
 * parse after copying its text to a .BAK file. Failures are logged at info and not rethrown:
 * getters then return null, and a failed read or change leaves the file unwritten.
 */
package com.hp.autopassj.core.connector.buffer;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.buffer.beans.LicenseInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.LicenseList;
import com.hp.autopassj.core.connector.buffer.beans.ProductInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.ProductList;
import com.hp.autopassj.core.connector.buffer.scheduler.APConnectorSchedulerStarter;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileReader;
import com.hp.autopassj.core.connector.buffer.scheduler.XMLBufferFileWriter;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.xml.JaxbXmlTransformer;
import com.hp.autopassj.core.connector.xml.XmlTransformer;
import com.cytalia.licensej.common.Logger;
import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;
import com.hp.autopassj.usagehub.domain.License;
import com.hp.autopassj.usagehub.domain.LicenseModelType;
import com.hp.autopassj.usagehub.domain.LicenseUsageType;
import com.hp.autopassj.usagehub.domain.Product;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * Connector buffer implementation using XML files in the local file system.
 *
 */
public class APConnectorXMLBuffer extends AbstractAPConnectorBuffer {
    /**
     * Created lazily by getInstance. The constructor is private, so getInstance is the only way to
     * get a buffer, and every caller shares this one object and its lock.
     */
    private static APConnectorXMLBuffer instance = null;
    private static final Package PACKAGE = APConnectorXMLBuffer.class.getPackage();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final String CLASS = APConnectorXMLBuffer.class.getName();
    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * Folder name that copyConnectorGlobalPropertyFile appends to the platform base directory,
     * giving ProgramData plus Autopass on Windows or /usr/share/Autopass elsewhere.
     */
    private static final String AUTOPASS_FOLDER = "Autopass";

    /**
     * Guards every read-modify-write of the buffer files. It is reentrant, so a thread that
     * already holds it can call another locking method of this class, as
     * updateSendToHubTimeInRoller does, without blocking on itself. The private ...ToXML and
     * ...FromXMLBuffer helpers take no lock and depend on their public callers holding it.
     */
    private Lock lock;
    /**
     * Set by init to the reader and writer singletons. stop removes only the tasks that are
     * non-null here, so if init failed before a task was obtained, stop skips that task.
     */
    private XMLBufferFileReader xmlBuffFileReader;
    private XMLBufferFileWriter xmlBuffFileWriter;

    /**
     * Plain flags read and written only through the accessors at the end of the class; no other
     * method here consults them.
     */
    private boolean productConfigurationDone = false;
    private boolean licenseConfigurationDone = false;
    private boolean featureInfoConfigurationDone = false;
    private boolean featureUsageInfoConfigurationDone = false;

    /**
     * Minimal documents written when a buffer file is missing or fails to parse. The product and
     * feature-info defaults are a bare root element. Both usage defaults carry the entry list plus
     * empty rollover and send-to-hub time elements, so the roller starts out with the same shape
     * as the usage buffer.
     */
    private final String strDefaultProductBuffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ProductList/>";
    private final String strDefaultFeatureInfoBuffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FeatureInfoList/>";
    private final String strDefaultFeatureUsageInfoBuffer = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FeatureUsageInfoList><featureUsageInfoInBufferList/><lastRollOverUsageTimeInMillis/><lastSendToHubTimeInMillis/></FeatureUsageInfoList>";
    private final String strDefaultFeatureUsageInfoRoller = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><FeatureUsageInfoList><featureUsageInfoInBufferList/><lastRollOverUsageTimeInMillis/><lastSendToHubTimeInMillis/></FeatureUsageInfoList>";

    /**
     * Private so that getInstance is the only way to construct. The lock is created here, once per
     * instance, so every method shares it.
     */
    private APConnectorXMLBuffer() {
        super();
        lock = new ReentrantLock();
    }

    /**
     * Return the singleton instance of APConnectorXMLBuffer.
     *
     * @return Singleton instance of APConnectorXMLBuffer
     */
    public static synchronized APConnectorXMLBuffer getInstance() {
        if (instance == null) {
            instance = new APConnectorXMLBuffer();
        }

        return instance;
    }

    /**
     * The helper reads ProductBuffer.xml, appends a new wrapper entry and writes the whole list
     * back. Holding the lock across all three steps keeps another writer from slipping in between
     * the read and the write and having its change overwritten.
     */
    @Override
    public void bufferProductDetails(Product productDetails) {
        lock.lock();
        try {
            this.bufferProductDetailsToXML(productDetails);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Same append under the lock, for LicenseBuffer.xml. Any failure is logged inside the helper,
     * so the caller gets no signal that nothing was stored.
     */
    @Override
    public void bufferLicenseDetails(License licenseDetails) {
        lock.lock();
        try {
            this.bufferLicenseDetailsToXML(licenseDetails);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Same append under the lock, for FeatureInfoBuffer.xml. No duplicate check is made, so
     * buffering one feature twice stores two entries.
     */
    @Override
    public void bufferFeatureInfoDetails(FeatureInfo featureInfo) {
        lock.lock();
        try {
            this.bufferFeatureInfoDetailsToXML(featureInfo);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Same append under the lock, for FeatureUsageInfoBuffer.xml. Only the entry list changes; the
     * stored rollover and send-to-hub times are written back as they were read.
     */
    @Override
    public void bufferFeatureUsageInfoDetails(FeatureUsageInfoType featureUsageInfoType) {
        lock.lock();
        try {
            this.bufferFeatureUsageInfoDetailsToXML(featureUsageInfoType);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Every call ends in the UnsupportedOperationException thrown by the helper; the finally block
     * releases the lock before it propagates.
     */
    @Override
    public void bufferUsageDetails() {
        lock.lock();
        try {
            this.bufferUsageDetailsToXML();
        } finally {
            lock.unlock();
        }

    }

    /**
     * Reads the whole ProductBuffer.xml under the lock. Any exception, such as an unreadable file
     * or malformed XML, is logged with its message and null is returned, so callers must check for
     * null before using the list.
     */
    @Override
    public ProductList getProductDetailsFromBuffer() {

        lock.lock();
        ProductList productBuffer = null;
        try {

            // The data directory is trimmed first, so spaces around the configured value do not
            // reach the path. For example, " /data " becomes "/data", then the separator, then
            // ProductBuffer.xml.
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(ProductList.class, xmlUri);

            productBuffer = (ProductList) transformer.unmarshall();
        } catch (Exception ex) {
            LOG.info("getProductDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return productBuffer;
    }

    /**
     * Reads LicenseBuffer.xml the same way. On any failure the exception is logged and null is
     * returned.
     */
    @Override
    public LicenseList getLicenseDetailsFromBuffer() {

        lock.lock();
        LicenseList licenseBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "LicenseBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(LicenseList.class, xmlUri);

            licenseBuffer = (LicenseList) transformer.unmarshall();
        } catch (Exception ex) {
            LOG.info("getLicenseDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return licenseBuffer;
    }

    /**
     * Reads FeatureInfoBuffer.xml the same way, also returning null on any failure.
     */
    @Override
    public FeatureInfoList getFeatureInfoDetailsFromBuffer() {

        lock.lock();
        FeatureInfoList featureInfoBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureInfoList.class, xmlUri);

            featureInfoBuffer = (FeatureInfoList) transformer.unmarshall();
        } catch (Exception ex) {
            LOG.info("getFeatureInfoDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return featureInfoBuffer;
    }

    /**
     * Reads FeatureUsageInfoBuffer.xml, including its rollover and send-to-hub times, and returns
     * null on any failure.
     */
    @Override
    public FeatureUsageInfoList getFeatureUsageInfoDetailsFromBuffer() {

        lock.lock();
        FeatureUsageInfoList featureUsageInfoBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureUsageInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();
        } catch (Exception ex) {
            LOG.info("getFeatureUsageInfoDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return featureUsageInfoBuffer;
    }

    /**
     * Same read as the usage buffer, but from FeatureUsageInfoRoller.xml, which holds the same
     * list type. Returns null on any failure, which updateSendToHubTimeInRoller treats as nothing
     * to update.
     */
    public FeatureUsageInfoList getFeatureUsageInfoDetailsFromRoller() {

        lock.lock();
        FeatureUsageInfoList featureUsageInfoBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureUsageInfoRoller.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();
        } catch (Exception ex) {
            LOG.info("getFeatureUsageInfoDetailsFromRoller", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return featureUsageInfoBuffer;
    }

    /**
     * Throws UnsupportedOperationException on every call; the try/finally only keeps the lock
     * count balanced.
     */
    @Override
    public void getUsageDetailsFromBuffer() {
        lock.lock();
        try {
            throw new UnsupportedOperationException();
        } finally {
            lock.unlock();
        }

    }

    /**
     * Removes at most one product: the first whose buffer ID equals ids. The helper's boolean is
     * dropped, so a caller cannot tell a removal from no match or from a failed write.
     */
    @Override
    public void deleteProductDetailsFromBuffer(String ids) {
        lock.lock();
        try {
            deleteProductDetailsFromXMLBuffer(ids);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Removes at most the first license whose buffer ID equals ids, under the lock. The result is
     * discarded, as for products.
     */
    @Override
    public void deleteLicenseDetailsFromBuffer(String ids) {
        lock.lock();
        try {
            deleteLicenseDetailsFromXMLBuffer(ids);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Removes one feature-info entry that matches both ID and version. Where several entries
     * match, only the last one is removed.
     */
    @Override
    public void deleteFeatureInfoFromBuffer(String featureId, String featureVersion) {
        lock.lock();
        try {
            deleteFeatureInfoDetailsFromXMLBuffer(featureId, featureVersion);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Removes one feature-usage entry that matches both ID and version, the last such entry in the
     * list, leaving any earlier duplicates.
     */
    @Override
    public void deleteFeatureUsageInfoFromBuffer(String featureId, String featureVersion) {
        lock.lock();
        try {
            deleteFeatureUsageInfoDetailsFromXMLBuffer(featureId, featureVersion);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Every call ends in UnsupportedOperationException from the helper, after the finally block
     * has released the lock.
     */
    @Override
    public void deleteUsageDetailsFromBuffer(String ids) {
        lock.lock();
        try {
            deleteUsageDetailsFromXMLBuffer(ids);
        } finally {
            lock.unlock();
        }

    }

    /**
     * Replaces the stored product entries with those of productList. The root object read from the
     * file is reused and only its entry list is swapped before the whole object is written back.
     */
    @Override
    public void updateProductBuffer(ProductList productList) {
        lock.lock();
        ProductList productBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(ProductList.class, xmlUri);

            productBuffer = (ProductList) transformer.unmarshall();
            // Clearing and adding act on the in-memory copy only. If productList is null, addAll
            // throws after the clear, marshall is never reached, and the file keeps its old
            // entries.
            productBuffer.getPrducts().clear();
            productBuffer.getPrducts().addAll(productList.getPrducts());

            transformer.marshall(productBuffer);
        } catch (Exception ex) {
            LOG.info("getProductDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return;
    }

    /**
     * Replaces the stored license entries with those of licenseList in the same read, swap and
     * write sequence under the lock.
     */
    @Override
    public void updateLicenseBuffer(LicenseList licenseList) {
        lock.lock();
        LicenseList licenseBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "LicenseBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(LicenseList.class, xmlUri);

            licenseBuffer = (LicenseList) transformer.unmarshall();
            licenseBuffer.getLicenses().clear();
            licenseBuffer.getLicenses().addAll(licenseList.getLicenses());

            transformer.marshall(licenseBuffer);
        } catch (Exception ex) {
            LOG.info("getLicenseDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return;
    }

    /**
     * Replaces the stored feature-info entries with those of featureInfoList, keeping the root
     * object read from the file.
     */
    @Override
    public void updateFeatureInfoBuffer(FeatureInfoList featureInfoList) {
        lock.lock();
        FeatureInfoList featureInfoBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureInfoList.class, xmlUri);

            featureInfoBuffer = (FeatureInfoList) transformer.unmarshall();
            featureInfoBuffer.getFeatureInfoInBufferList().clear();
            featureInfoBuffer.getFeatureInfoInBufferList().addAll(featureInfoList.getFeatureInfoInBufferList());

            transformer.marshall(featureInfoBuffer);

        } catch (Exception ex) {
            LOG.info("getFeatureInfoDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return;
    }

    /**
     * Replaces the usage entries and also overwrites both stored timestamps with the argument's
     * values, so the file ends up matching the argument on all three parts.
     */
    @Override
    public void updateFeatureUsageInfoBuffer(FeatureUsageInfoList featureUsageInfoList) {
        lock.lock();
        FeatureUsageInfoList featureUsageInfoBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureUsageInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();

            featureUsageInfoBuffer.getFeatureUsageInfoInBufferList().clear();
            featureUsageInfoBuffer.getFeatureUsageInfoInBufferList().addAll(featureUsageInfoList.getFeatureUsageInfoInBufferList());

            // Timestamps are copied as they are. A caller that loaded the list with
            // getFeatureUsageInfoDetailsFromBuffer and changed only entries writes back the same
            // times it read.
            featureUsageInfoBuffer.setLastRollOverUsageTimeInMillis(featureUsageInfoList.getLastRollOverUsageTimeInMillis());
            featureUsageInfoBuffer.setLastSendToHubTimeInMillis(featureUsageInfoList.getLastSendToHubTimeInMillis());

            transformer.marshall(featureUsageInfoBuffer);

        } catch (Exception ex) {
            LOG.info("getFeatureInfoDetailsFromBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return;
    }

    /**
     * Same full replacement as updateFeatureUsageInfoBuffer, but for FeatureUsageInfoRoller.xml.
     * Failures are logged under this method's own name.
     */
    public void updateFeatureUsageInfoRoller(FeatureUsageInfoList featureUsageInfoList) {
        lock.lock();
        FeatureUsageInfoList featureUsageInfoBuffer = null;
        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureUsageInfoRoller.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();

            featureUsageInfoBuffer.getFeatureUsageInfoInBufferList().clear();
            featureUsageInfoBuffer.getFeatureUsageInfoInBufferList()
                    .addAll(featureUsageInfoList.getFeatureUsageInfoInBufferList());

            featureUsageInfoBuffer.setLastRollOverUsageTimeInMillis(featureUsageInfoList.getLastRollOverUsageTimeInMillis());
            featureUsageInfoBuffer.setLastSendToHubTimeInMillis(featureUsageInfoList.getLastSendToHubTimeInMillis());

            transformer.marshall(featureUsageInfoBuffer);

        } catch (Exception ex) {
            LOG.info("updateFeatureUsageInfoRoller", ex.getMessage());
        } finally {
            lock.unlock();
        }

        return;
    }

    /**
     * Delegates to the buffer-ID delete, so productId is compared with each entry's
     * getProductBufferID value and at most the first match is removed.
     */
    @Override
    public void resetProductBuffer(final String productId) {
        deleteProductDetailsFromBuffer(productId);
    }

    @Override
    public void resetFeatureInfoBuffer(final String featureId, final String featureVersion) {
    }

    /**
     * Resets the counters of every entry matching featureId and featureVersion and keeps the
     * entry, then rewrites FeatureUsageInfoBuffer.xml. Peak, min and average restart from the
     * current usage. Request counts and the analytic totals drop to 0, and the start and end times
     * become now. The read and the write happen under lock. Any failure is logged and leaves the
     * file unwritten.
     */
    @Override
    public void resetFeatureUsageInfoBuffer(final String featureId, final String featureVersion) {

        lock.lock();
        FeatureUsageInfoList featureUsageInfoBuffer = null;
        try {
            final String xmlUri = XMLBufferFileReader.getInstance().getDataDir().trim()
                    + File.separator + "FeatureUsageInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();

            // Both variables end up pointing to the same object, the last entry that matched. The
            // loop edits that entry in place, and the pair is then used once the loop is over.
            FeatureUsageInfoInBuffer toBeDeletedFeatureUsageInfoInBuffer = null;
            FeatureUsageInfoInBuffer updatedFeatureUsageInfoInBuffer = null;

            // Every entry with an equal ID and version is reset, not only the first. The stored
            // values' equals is called, so a stored entry with a null ID or version throws, and
            // the whole reset is abandoned with the file unwritten.
            for (FeatureUsageInfoInBuffer featureUsageInfoInBuffer : featureUsageInfoBuffer.getFeatureUsageInfoInBufferList()) {
                if (featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureId().equals(featureId)
                        && featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureVersion().equals(featureVersion)) {
                    toBeDeletedFeatureUsageInfoInBuffer = featureUsageInfoInBuffer;
                    updatedFeatureUsageInfoInBuffer = featureUsageInfoInBuffer;
                    // Becomes the new peak, minimum and average. Example: a stored usedCapacity of
                    // 7 on a model outside the three named below gives peak = min = avg = 7 with
                    // every count at 0. A null usedCapacity leaves the value at 0.
                    long newCurrentUsage = 0;

                    // Other license models, or version X, keep the stored used capacity
                    if (((updatedFeatureUsageInfoInBuffer
                            .getFeatureUsageInfoType().getLicenseModelType() != LicenseModelType.VUD)
                            && (updatedFeatureUsageInfoInBuffer
                                    .getFeatureUsageInfoType().getLicenseModelType() != LicenseModelType.CONSUMABLE)
                                            && (updatedFeatureUsageInfoInBuffer
                                                    .getFeatureUsageInfoType().getLicenseModelType() != LicenseModelType.LOCAL_CONCURRENT))
                            || featureVersion.equals("X")) {
                        if ((featureUsageInfoInBuffer != null)
                                && (featureUsageInfoInBuffer.getFeatureUsageInfoType() != null)
                                && (featureUsageInfoInBuffer.getFeatureUsageInfoType()
                                        .getUsedCapacity() != null)) {
                            newCurrentUsage = featureUsageInfoInBuffer.getFeatureUsageInfoType()
                                    .getUsedCapacity();
                        }

                    } else {
                        // For VUD, CONSUMABLE and LOCAL_CONCURRENT when the version is not X, the
                        // writer computes current usage from the feature ID parsed as an int. An
                        // ID such as "F12" makes parseInt throw NumberFormatException, which ends
                        // in the catch and leaves the file unwritten.
                        newCurrentUsage = XMLBufferFileWriter.getUsedCapacityCoreNonSeatModel(
                                Integer.parseInt(featureId), featureVersion);
                    }

                    // Request counts and max requested capacity restart at zero, while the usage
                    // statistics restart from the current value, so the next period's peak and
                    // minimum are measured from where usage stands now.
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setMaxRequestedCapacity(0L);
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setMinUsage(newCurrentUsage);
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setNumRejectedRequests(0L);
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setPeakUsage(newCurrentUsage);
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setTotalRequests(0L);
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setAvgUsage(newCurrentUsage);
                    updatedFeatureUsageInfoInBuffer.setAnalyticFeatureTotalUsage(0L);
                    updatedFeatureUsageInfoInBuffer.setAnalyticFeatureAverageCounter(0L);
                    // Start and end are both set to now, giving an empty window. The two separate
                    // clock reads can differ by a millisecond.
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType()
                            .setStartTimeMillis(System.currentTimeMillis());
                    updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setEndTimeMillis(System.currentTimeMillis());

                    // Each associated license usage receives the same reset as the feature itself.
                    // A missing list, a null inner list or an empty list is skipped without error.
                    if ((updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType() != null)
                            && (updatedFeatureUsageInfoInBuffer
                            .getFeatureUsageInfoType().getAssociatedLicenseUsageList() != null)
                            && (updatedFeatureUsageInfoInBuffer
                                    .getFeatureUsageInfoType().getAssociatedLicenseUsageList().getLicenseUsage() != null)
                                            && (!updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType()
                                                    .getAssociatedLicenseUsageList().getLicenseUsage().isEmpty())) {
                        for (LicenseUsageType licUsageType : updatedFeatureUsageInfoInBuffer
                                .getFeatureUsageInfoType().getAssociatedLicenseUsageList().getLicenseUsage()) {
                            licUsageType.setAvgUsage(newCurrentUsage);
                            licUsageType.setMaxRequestedCapacity(0L);
                            licUsageType.setMinUsage(newCurrentUsage);
                            licUsageType.setNumRejectedRequests(0L);
                            licUsageType.setPeakUsage(newCurrentUsage);
                            licUsageType.setTotalRequests(0L);
                        }
                    }
                }

            }

            // Runs only after the loop has finished, so the list is not changed structurally while
            // it is being iterated. The entry already carries its new values from the in-place
            // edits.
            if (toBeDeletedFeatureUsageInfoInBuffer != null) {
                featureUsageInfoBuffer.getFeatureUsageInfoInBufferList()
                        .add(updatedFeatureUsageInfoInBuffer);
                featureUsageInfoBuffer.getFeatureUsageInfoInBufferList()
                        .remove(toBeDeletedFeatureUsageInfoInBuffer);
            }

            // Written even when nothing matched, in which case the file is rewritten with the
            // content that was read.
            transformer.marshall(featureUsageInfoBuffer);

            // Returning inside the try still runs the finally, so the lock is released on the
            // success path as well as after an exception.
            return;
        } catch (Exception ex) {
            LOG.info("deleteFeatureUsageInfoDetailsFromXMLBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }

    }

    /**
     * Runs only while the caller holds the lock. Read, append and write are separate steps, and a
     * concurrent writer between them would have its change lost when this list is written back.
     */
    private void bufferProductDetailsToXML(Product productDetails) {

        try {

            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(ProductList.class, xmlUri);

            ProductList productBuffer = (ProductList) transformer.unmarshall();

            // Each product gets a fresh ProductInBuffer wrapper. No search for an existing entry
            // is made, so buffering the same product twice stores it twice.
            ProductInBuffer prodInBuff = new ProductInBuffer();
            prodInBuff.setProduct(productDetails);
            productBuffer.getPrducts().add(prodInBuff);

            transformer.marshall(productBuffer);
        } catch (Exception ex) {
            LOG.info("bufferProductDetailsToXML", ex.getMessage());
        }
    }

    /**
     * Same append for licenses, wrapping the license in a new LicenseInBuffer. It needs the
     * caller's lock for the same reason.
     */
    private void bufferLicenseDetailsToXML(License licenseDetails) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "LicenseBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(LicenseList.class, xmlUri);

            LicenseList licenseBuffer = (LicenseList) transformer.unmarshall();

            LicenseInBuffer licInBuff = new LicenseInBuffer();
            licInBuff.setLicense(licenseDetails);
            licenseBuffer.getLicenses().add(licInBuff);

            transformer.marshall(licenseBuffer);
        } catch (Exception ex) {
            LOG.info("bufferLicenseDetailsToXML", ex.getMessage());
        }
    }

    /**
     * Same append for feature info, wrapping it in a new FeatureInfoInBuffer. It also relies on
     * the caller's lock.
     */
    private void bufferFeatureInfoDetailsToXML(FeatureInfo featureInfo) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureInfoList.class, xmlUri);

            FeatureInfoList featureInfoBuffer = (FeatureInfoList) transformer.unmarshall();

            FeatureInfoInBuffer featureInfoInBuffer = new FeatureInfoInBuffer();
            featureInfoInBuffer.setFeatureInfo(featureInfo);
            featureInfoBuffer.getFeatureInfoInBufferList().add(featureInfoInBuffer);

            transformer.marshall(featureInfoBuffer);
        } catch (Exception ex) {
            LOG.info("bufferFeatureInfoDetailsToXML", ex.getMessage());
        }
    }

    /**
     * Same append for feature usage. The stored rollover and send-to-hub times pass through
     * unchanged because only the entry list is touched.
     */
    private void bufferFeatureUsageInfoDetailsToXML(FeatureUsageInfoType featureUsageInfo) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureUsageInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            FeatureUsageInfoList featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();

            FeatureUsageInfoInBuffer featureUsageInfoInBuffer = new FeatureUsageInfoInBuffer();
            featureUsageInfoInBuffer.setFeatureUsageInfoType(featureUsageInfo);

            featureUsageInfoBuffer.getFeatureUsageInfoInBufferList().add(featureUsageInfoInBuffer);

            transformer.marshall(featureUsageInfoBuffer);
        } catch (Exception ex) {
            LOG.info("bufferFeatureUsageInfoDetailsToXML", ex.getMessage());
        }
    }

    private void bufferUsageDetailsToXML() {
        throw new UnsupportedOperationException();
    }

    /**
     * Removes the first product whose ID and version both equal the arguments, under lock.
     * Returns true whenever the file was read and rewritten, even if nothing matched.
     * Returns false only on an exception, including one from a stored product with a null ID or
     * version.
     */
    @Override
    public boolean deleteProductDetailsFromBuffer(String productId, String productVersion) {
        lock.lock();
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(ProductList.class, xmlUri);

            ProductList productBuffer = (ProductList) transformer.unmarshall();

            ProductInBuffer deleteProd = null;
            // The loop stops at the first match, so with duplicate ID and version pairs each call
            // removes one entry. Calling it again removes the next.
            for (ProductInBuffer prodInBuff : productBuffer.getPrducts()) {
                if (prodInBuff.getProduct().getProductId().equals(productId)
                        && prodInBuff.getProduct().getVersion().equals(productVersion)) {
                    deleteProd = prodInBuff;
                    break;
                }
            }

            if (deleteProd != null) {
                productBuffer.getPrducts().remove(deleteProd);
            }

            // Marshalled even when nothing matched, which is why the method returns true in that
            // case too.
            transformer.marshall(productBuffer);
            return true;
        } catch (Exception ex) {
            LOG.info("deleteProductDetailsFromXMLBuffer", ex.getMessage());
        } finally {
            lock.unlock();
        }
        return false;
    }

    /**
     * Runs under the caller's lock. The boolean tells a completed rewrite (true) from an exception
     * (false), but both public callers ignore it.
     */
    private boolean deleteProductDetailsFromXMLBuffer(String ids) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(ProductList.class, xmlUri);

            ProductList productBuffer = (ProductList) transformer.unmarshall();

            ProductInBuffer deleteProd = null;
            for (ProductInBuffer prodInBuff : productBuffer.getPrducts()) {
                // Matches on the wrapper's buffer ID, not on product fields. A stored entry with a
                // null buffer ID throws NullPointerException here, which ends in the catch with
                // the file untouched.
                if (prodInBuff.getProductBufferID().equals(ids)) {
                    deleteProd = prodInBuff;
                    break;
                }
            }

            if (deleteProd != null) {
                productBuffer.getPrducts().remove(deleteProd);
            }

            transformer.marshall(productBuffer);

            return true;
        } catch (Exception ex) {
            LOG.info("deleteProductDetailsFromXMLBuffer", ex.getMessage());
        }
        return false;
    }

    /**
     * Same first-match removal by buffer ID, for LicenseBuffer.xml. It returns true after a
     * rewrite whether or not anything matched.
     */
    private boolean deleteLicenseDetailsFromXMLBuffer(String ids) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "LicenseBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(LicenseList.class, xmlUri);

            LicenseList licenseBuffer = (LicenseList) transformer.unmarshall();

            LicenseInBuffer deleteLic = null;
            for (LicenseInBuffer licInBuff : licenseBuffer.getLicenses()) {
                if (licInBuff.getLicenseBufferID().equals(ids)) {
                    deleteLic = licInBuff;
                    break;
                }
            }

            if (deleteLic != null) {
                licenseBuffer.getLicenses().remove(deleteLic);
            }

            transformer.marshall(licenseBuffer);

            return true;
        } catch (Exception ex) {
            LOG.info("deleteLicenseDetailsFromXMLBuffer", ex.getMessage());
        }
        return false;
    }

    /**
     * This loop has no break, so the last matching entry is the one removed and earlier duplicates
     * remain. Example: entries A and B, both with ID "1" and version "2.0", called with ("1",
     * "2.0"), removes B and keeps A.
     */
    private boolean deleteFeatureInfoDetailsFromXMLBuffer(final String featureId, final String featureVersion) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureInfoList.class, xmlUri);

            FeatureInfoList featureInfoBuffer = (FeatureInfoList) transformer.unmarshall();

            FeatureInfoInBuffer deleteFeature = null;
            for (FeatureInfoInBuffer featureInfoInBuffer : featureInfoBuffer.getFeatureInfoInBufferList()) {
                if (featureInfoInBuffer.getFeatureInfo().getFeatureId().equals(featureId)
                        && featureInfoInBuffer.getFeatureInfo().getFeatureVersion().equals(featureVersion)) {
                    deleteFeature = featureInfoInBuffer;
                }
            }

            if (deleteFeature != null) {
                featureInfoBuffer.getFeatureInfoInBufferList().remove(deleteFeature);
            }

            transformer.marshall(featureInfoBuffer);

            return true;
        } catch (Exception ex) {
            LOG.info("deleteFeatureInfoDetailsFromXMLBuffer", ex.getMessage());
        }
        return false;
    }

    /**
     * Same last-match removal as for feature info, for FeatureUsageInfoBuffer.xml. A stored entry
     * with a null ID or version throws, and the file is not rewritten.
     */
    private boolean deleteFeatureUsageInfoDetailsFromXMLBuffer(String featureId, String featureVersion) {
        try {
            final String xmlUri =
                    XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "FeatureUsageInfoBuffer.xml";

            XmlTransformer transformer = new JaxbXmlTransformer(FeatureUsageInfoList.class, xmlUri);

            FeatureUsageInfoList featureUsageInfoBuffer = (FeatureUsageInfoList) transformer.unmarshall();

            FeatureUsageInfoInBuffer deleteFeatureUsage = null;
            for (FeatureUsageInfoInBuffer featureUsageInfoInBuffer : featureUsageInfoBuffer.getFeatureUsageInfoInBufferList()) {
                if (featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureId().equals(featureId)
                        && featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureVersion().equals(featureVersion)) {
                    deleteFeatureUsage = featureUsageInfoInBuffer;
                }
            }

            if (deleteFeatureUsage != null) {
                featureUsageInfoBuffer.getFeatureUsageInfoInBufferList().remove(deleteFeatureUsage);
            }

            transformer.marshall(featureUsageInfoBuffer);

            return true;
        } catch (Exception ex) {
            LOG.info("deleteFeatureUsageInfoDetailsFromXMLBuffer", ex.getMessage());
        }
        return false;
    }

    private boolean deleteUsageDetailsFromXMLBuffer(String ids) {
        throw new UnsupportedOperationException();
    }

    /**
     * Registers the writer task first, then sets the reader's data directory and send-to-hub
     * period before handing the reader to the scheduler, so both values are in place before it is
     * scheduled. Every file path in this class is built from that data directory. An exception is
     * logged, and whatever was set up before it stays in place.
     */
    @Override
    public void init(ConnectorConfiguration connectorConfiguration) {
        try {
            xmlBuffFileWriter = XMLBufferFileWriter.getInstance();
            APConnectorSchedulerStarter.getInstance().addTask(xmlBuffFileWriter);

            xmlBuffFileReader = XMLBufferFileReader.getInstance();

            xmlBuffFileReader.setDataDir(connectorConfiguration.getDataDirectory());

            xmlBuffFileReader.setSchedulerSendToHubTimePeriodInMins(connectorConfiguration.getSchedulerSendToHubTimePeriodInMins());
            APConnectorSchedulerStarter.getInstance().addTask(xmlBuffFileReader);
        } catch (Exception exp) {
            LOG.info(CLASS, "Connector could not initialize Buffer Reader and Buffer Writer tasks properly.");
            LOG.debug(CLASS, exp.getStackTrace().toString());
        }
    }

    /**
     * Undoes init by removing whichever tasks were registered. It then shuts down the shared
     * scheduler whether or not init succeeded.
     */
    @Override
    public void stop() {
        if (xmlBuffFileReader != null)
            APConnectorSchedulerStarter.getInstance().removeTask(xmlBuffFileReader);

        if (xmlBuffFileWriter != null)
            APConnectorSchedulerStarter.getInstance().removeTask(xmlBuffFileWriter);

        APConnectorSchedulerStarter.getInstance().shutdown();
    }

    /**
     * Checks four of the five files; LicenseBuffer.xml is not checked here. Each check takes the
     * lock separately and has its own catch, so a failure in one is logged and the rest still run,
     * and other threads may get the lock between checks.
     */
    public void checkFileConfigurations() throws InterruptedException {

        lock.lock();
        try {
            checkProductBufferFileConfiguration();
        } catch (Exception exp) {
            LOG.info(CLASS, "Connector could not check ProductBuffer FileConfigurations properly");
            LOG.debug(CLASS, exp.getStackTrace().toString());
        } finally {
            lock.unlock();
        }

        lock.lock();
        try {
            checkFeatureInfoBufferFileConfiguration();
        } catch (Exception exp) {
            LOG.info(CLASS, "Connector could not check FeatureInfoBuffer FileConfigurations properly");
            LOG.debug(CLASS, exp.getStackTrace().toString());
        } finally {
            lock.unlock();
        }

        lock.lock();
        try {
            checkFeatureUsageInfoBufferFileConfiguration();
        } catch (Exception exp) {
            LOG.info(CLASS, "Connector could not check FeatureUsageBuffer FileConfigurations properly");
            LOG.debug(CLASS, exp.getStackTrace().toString());
        } finally {
            lock.unlock();
        }

        lock.lock();
        try {
            checkFeatureUsageInfoRollerFileConfiguration();
        } catch (Exception exp) {
            LOG.info(CLASS, "Connector could not check FeatureUsageRoller FileConfigurations properly");
            LOG.debug(CLASS, exp.getStackTrace().toString());
        } finally {
            lock.unlock();
        }

    }

    /**
     * Makes sure ProductBuffer.xml exists and parses. A missing file is written from the default.
     * A file that fails to parse is copied to ProductBuffer.xml.BAK under a timestamp line and
     * then overwritten with the default, which drops its entries. A file that parses is left as it
     * is.
     */
    private void checkProductBufferFileConfiguration() {
        final File prodFileOld =
                new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator, "ProductBuffer.xml");
        OutputStream outStream = null;
        InputStream inpStream = null;

        if (!prodFileOld.exists()) {
            FileOutputStream fileOutStream = null;
            try {
                File destFile = new File(
                        XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml");
                fileOutStream = new FileOutputStream(destFile);

                inpStream = new ByteArrayInputStream(strDefaultProductBuffer.getBytes("UTF-8"));

                // Copies the default bytes in 1024-byte chunks. The default document is shorter
                // than one chunk, so a single pass writes it all.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inpStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, length);
                }

                // Records the new file's modification time in the reader's static product
                // timestamp.
                XMLBufferFileReader.prodLastModifiedTime = destFile.lastModified();
            } catch (Exception e) {
                LOG.info(CLASS, "Connector could not check ProductBuffer FileConfigurations properly");
                LOG.debug("checkFileConfigurations - ProductBuffer.xml", e.getStackTrace().toString());
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inpStream != null) {
                        inpStream.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    LOG.info(CLASS, "Connector could not check ProductBuffer FileConfigurations properly");
                    LOG.debug("checkFileConfigurations - ProductBuffer.xml", e.getStackTrace().toString());
                }
            }
        } else {
            DocumentBuilderFactory dbf = null;
            DocumentBuilder docBuilder = null;
            Document document = null;
            try {
                dbf = DocumentBuilderFactory.newInstance();
                // These two SAX features turn off loading of external general and parameter
                // entities during the parse.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilder = dbf.newDocumentBuilder();
                // Any exception here, from setFeature or newDocumentBuilder as well as from parse,
                // lands in the catch below and triggers the backup and reset.
                docBuilder.setErrorHandler(new APCDocBuildErrorHandler());
                document = docBuilder
                        .parse(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml");
            } catch (final Exception ex) {
                BufferedReader in = null;
                BufferedWriter out = null;
                File fin = null;
                FileInputStream fis = null;
                FileWriter fstream = null;
                String source = null;

                try {
                    source = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + "ProductBuffer.xml";
                    String dest = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "ProductBuffer.xml.BAK";

                    // Open the file
                    fin = new File(source);
                    fis = new FileInputStream(fin);
                    in = new BufferedReader(new InputStreamReader(fis));

                    // The second argument, false, truncates the backup file, so each failed check
                    // replaces the previous .BAK and only the latest unparseable content is kept.
                    fstream = new FileWriter(dest, false);

                    out = new BufferedWriter(fstream);

                    // The backup opens with the current date and time, followed by the original
                    // lines. readLine drops line endings and newLine writes the platform
                    // separator, and InputStreamReader decodes with the platform default charset,
                    // so the copy can differ from the original in line endings and encoding.
                    out.write(Calendar.getInstance().getTime().toString());
                    out.newLine();

                    String aLine = null;

                    while ((aLine = in.readLine()) != null) {
                        out.write(aLine);
                        out.newLine();
                    }
                    in.close();
                    out.close();
                } catch (Exception exp) {
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (fstream != null) {
                            fstream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS,
                                "Connector could not check ProductBuffer is well formed XML and backup properly..");
                        LOG.debug("checkProductFileConfigurations - .xml", e.getStackTrace().toString());
                    }
                }

                // Runs whether or not the backup above succeeded, because that catch is empty. If
                // the copy failed, the bad file's content is not kept anywhere.
                FileOutputStream fileOutStream = null;
                try {
                    File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "ProductBuffer.xml");
                    fileOutStream = new FileOutputStream(destFile);

                    inpStream = new ByteArrayInputStream(strDefaultProductBuffer.getBytes("UTF-8"));

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inpStream.read(buffer)) > 0) {
                        fileOutStream.write(buffer, 0, length);
                    }

                    // fin names the same path as destFile, so this records the modification time
                    // of the newly written default file.
                    XMLBufferFileReader.prodLastModifiedTime = fin.lastModified();
                } catch (Exception e) {
                    LOG.info(CLASS, "Connector could not create ProductBuffer recovery file properly..");
                    LOG.debug("checkFileConfigurations - ProductBuffer.xml", e.getStackTrace().toString());
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (inpStream != null) {
                            inpStream.close();
                        }
                        if (fileOutStream != null) {
                            fileOutStream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS, "Connector could not create ProductBuffer recovery file properly..");
                        LOG.debug("checkFileConfigurations - ProductBuffer.xml", e.getStackTrace().toString());
                    }
                }
            }
        }
        return;
    }

    /**
     * Same procedure for FeatureInfoBuffer.xml: write the default when missing, or back up to
     * FeatureInfoBuffer.xml.BAK and reset when it does not parse.
     */
    private void checkFeatureInfoBufferFileConfiguration() {
        final File featureInfoFileOld =
                new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator, "FeatureInfoBuffer.xml");
        OutputStream outStream = null;
        InputStream inpStream = null;

        if (!featureInfoFileOld.exists()) {
            FileOutputStream fileOutStream = null;
            try {
                File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                        + "FeatureInfoBuffer.xml");
                fileOutStream = new FileOutputStream(destFile);

                inpStream = new ByteArrayInputStream(strDefaultFeatureInfoBuffer.getBytes("UTF-8"));

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inpStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, length);
                }

                // Records the new file's time in the reader's static feature-info timestamp.
                XMLBufferFileReader.featureInfoLastModifiedTime = destFile.lastModified();
            } catch (Exception e) {
                LOG.info(CLASS, "Connector could not check FeatureInfoBuffer FileConfigurations properly");
                LOG.debug("checkFileConfigurations - FeatureInfoBuffer.xml", e.getStackTrace().toString());
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inpStream != null) {
                        inpStream.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    LOG.info(CLASS, "Connector could not check FeatureInfoBuffer FileConfigurations properly");
                    LOG.debug("checkFileConfigurations - FeatureInfoBuffer.xml", e.getStackTrace().toString());
                }
            }
        } else {
            DocumentBuilderFactory dbf = null;
            DocumentBuilder docBuilder = null;
            Document document = null;
            try {
                dbf = DocumentBuilderFactory.newInstance();
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilder = dbf.newDocumentBuilder();
                docBuilder.setErrorHandler(new APCDocBuildErrorHandler());
                document = docBuilder.parse(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                        + "FeatureInfoBuffer.xml");
            } catch (final Exception ex) {
                BufferedReader in = null;
                BufferedWriter out = null;
                File fin = null;
                FileInputStream fis = null;
                FileWriter fstream = null;
                String source = null;

                try {
                    source = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureInfoBuffer.xml";
                    String dest = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureInfoBuffer.xml.BAK";

                    // Open the file
                    fin = new File(source);
                    fis = new FileInputStream(fin);
                    in = new BufferedReader(new InputStreamReader(fis));

                    // Truncating write, so an earlier FeatureInfoBuffer.xml.BAK is replaced by
                    // this one.
                    fstream = new FileWriter(dest, false);

                    out = new BufferedWriter(fstream);

                    out.write(Calendar.getInstance().getTime().toString());
                    out.newLine();

                    String aLine = null;

                    while ((aLine = in.readLine()) != null) {
                        out.write(aLine);
                        out.newLine();
                    }
                    in.close();
                    out.close();
                } catch (Exception exp) {
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (fstream != null) {
                            fstream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS,
                                "Connector could not check FeatureInfoBuffer is well formed XML and backup properly..");
                        LOG.debug("checkFeatureInfoBufferFileConfiguration - .xml", e.getStackTrace().toString());
                    }
                }

                // Reset runs even when the backup failed, so the old feature-info entries may then
                // be lost.
                FileOutputStream fileOutStream = null;
                try {
                    File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureInfoBuffer.xml");
                    fileOutStream = new FileOutputStream(destFile);

                    inpStream = new ByteArrayInputStream(strDefaultFeatureInfoBuffer.getBytes("UTF-8"));

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inpStream.read(buffer)) > 0) {
                        fileOutStream.write(buffer, 0, length);
                    }

                    XMLBufferFileReader.featureInfoLastModifiedTime = fin.lastModified();
                } catch (Exception e) {
                    LOG.info(CLASS, "Connector could not create FeatureInfoBuffer recovery file properly..");
                    LOG.debug("checkFileConfigurations - FeatureInfoBuffer.xml", e.getStackTrace().toString());
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (inpStream != null) {
                            inpStream.close();
                        }
                        if (fileOutStream != null) {
                            fileOutStream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS, "Connector could not create FeatureInfo recovery file properly..");
                        LOG.debug("checkFileConfigurations - FeatureInfoBuffer.xml", e.getStackTrace().toString());
                    }
                }
            }
        }
        return;
    }

    /**
     * Same procedure for FeatureUsageInfoBuffer.xml. The default written here includes the empty
     * rollover and send-to-hub time elements.
     */
    private void checkFeatureUsageInfoBufferFileConfiguration() {
        final File featureUsageInfoFileOld = new File(
                XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator, "FeatureUsageInfoBuffer.xml");
        OutputStream outStream = null;
        InputStream inpStream = null;

        if (!featureUsageInfoFileOld.exists()) {
            FileOutputStream fileOutStream = null;
            try {
                File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                        + "FeatureUsageInfoBuffer.xml");
                fileOutStream = new FileOutputStream(destFile);

                inpStream = new ByteArrayInputStream(strDefaultFeatureUsageInfoBuffer.getBytes("UTF-8"));

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inpStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, length);
                }

                // Records the new file's time in the reader's static usage timestamp.
                XMLBufferFileReader.featureUsageInfoLastModifiedTime = destFile.lastModified();
            } catch (Exception e) {
                LOG.info(CLASS, "Connector could not check FeatureUsageInfoBuffer FileConfigurations properly");
                LOG.debug("checkFileConfigurations - FeatureUsageInfoBuffer.xml", e.getStackTrace().toString());
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inpStream != null) {
                        inpStream.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    LOG.info(CLASS, "Connector could not check FeatureUsageInfoBuffer FileConfigurations properly");
                    LOG.debug("checkFileConfigurations - FeatureUsageInfoBuffer.xml", e.getStackTrace().toString());
                }
            }
        } else {
            DocumentBuilderFactory dbf = null;
            DocumentBuilder docBuilder = null;
            Document document = null;
            try {
                dbf = DocumentBuilderFactory.newInstance();
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilder = dbf.newDocumentBuilder();
                docBuilder.setErrorHandler(new APCDocBuildErrorHandler());
                document = docBuilder.parse(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                        + "FeatureUsageInfoBuffer.xml");
            } catch (final Exception ex) {
                BufferedReader in = null;
                BufferedWriter out = null;
                File fin = null;
                FileInputStream fis = null;
                FileWriter fstream = null;
                String source = null;

                try {
                    source = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureUsageInfoBuffer.xml";
                    String dest = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureUsageInfoBuffer.xml.BAK";

                    // Open the file
                    fin = new File(source);
                    fis = new FileInputStream(fin);
                    in = new BufferedReader(new InputStreamReader(fis));

                    // Truncating write, so only the most recent unparseable usage buffer survives
                    // in the .BAK file.
                    fstream = new FileWriter(dest, false);

                    out = new BufferedWriter(fstream);

                    out.write(Calendar.getInstance().getTime().toString());
                    out.newLine();

                    String aLine = null;

                    while ((aLine = in.readLine()) != null) {
                        out.write(aLine);
                        out.newLine();
                    }
                    in.close();
                    out.close();
                } catch (Exception exp) {
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (fstream != null) {
                            fstream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS,
                                "Connector could not check FeatureUsageInfoBuffer is well formed XML and backup properly..");
                        LOG.debug("checkFeatureUsageInfoBufferFileConfiguration - .xml", e.getStackTrace().toString());
                    }
                }

                // Reset runs whatever happened to the backup. The stored usage entries and both
                // timestamps are replaced by the empty default.
                FileOutputStream fileOutStream = null;
                try {
                    File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureUsageInfoBuffer.xml");
                    fileOutStream = new FileOutputStream(destFile);

                    inpStream = new ByteArrayInputStream(strDefaultFeatureUsageInfoBuffer.getBytes("UTF-8"));

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inpStream.read(buffer)) > 0) {
                        fileOutStream.write(buffer, 0, length);
                    }

                    XMLBufferFileReader.featureUsageInfoLastModifiedTime = fin.lastModified();
                } catch (Exception e) {
                    LOG.info(CLASS, "Connector could not create FeatureUsageInfoBuffer recovery file properly..");
                    LOG.debug("checkFileConfigurations - FeatureUsageInfoBuffer.xml", e.getStackTrace().toString());
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (inpStream != null) {
                            inpStream.close();
                        }
                        if (fileOutStream != null) {
                            fileOutStream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS, "Connector could not create FeatureUsageInfoBuffer recovery file properly..");
                        LOG.debug("checkFileConfigurations - FeatureUsageInfoBuffer.xml", e.getStackTrace().toString());
                    }

                }
            }
        }
        return;
    }

    /**
     * Same procedure for FeatureUsageInfoRoller.xml, using the roller default, which has the same
     * three-part shape as the usage buffer default.
     */
    private void checkFeatureUsageInfoRollerFileConfiguration() {
        final File featureUsageInfoRollerFileOld = new File(
                XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator, "FeatureUsageInfoRoller.xml");
        OutputStream outStream = null;
        InputStream inpStream = null;

        if (!featureUsageInfoRollerFileOld.exists()) {
            FileOutputStream fileOutStream = null;
            try {
                File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                        + "FeatureUsageInfoRoller.xml");
                fileOutStream = new FileOutputStream(destFile);

                inpStream = new ByteArrayInputStream(strDefaultFeatureUsageInfoRoller.getBytes("UTF-8"));

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inpStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, length);
                }

                XMLBufferFileReader.featureUsageInfoLastModifiedTime = destFile.lastModified();
            } catch (Exception e) {
                LOG.info(CLASS, "Connector could not check FeatureUsageInfoRoller FileConfigurations properly");
                LOG.debug("checkFileConfigurations - FeatureUsageInfoRoller.xml", e.getStackTrace().toString());
            } finally {
                try {
                    if (outStream != null) {
                        outStream.close();
                    }
                    if (inpStream != null) {
                        inpStream.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    LOG.info(CLASS, "Connector could not check FeatureUsageInfoRoller FileConfigurations properly");
                    LOG.debug("checkFileConfigurations - FeatureUsageInfoRoller.xml", e.getStackTrace().toString());
                }
            }
        } else {
            DocumentBuilderFactory dbf = null;
            DocumentBuilder docBuilder = null;
            Document document = null;
            try {
                dbf = DocumentBuilderFactory.newInstance();
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                docBuilder = dbf.newDocumentBuilder();
                docBuilder.setErrorHandler(new APCDocBuildErrorHandler());
                document = docBuilder.parse(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                        + "FeatureUsageInfoRoller.xml");
            } catch (final Exception ex) {
                BufferedReader in = null;
                BufferedWriter out = null;
                File fin = null;
                FileInputStream fis = null;
                FileWriter fstream = null;
                String source = null;

                try {
                    source = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureUsageInfoRoller.xml";
                    String dest = XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureUsageInfoRoller.xml.BAK";

                    // Open the file
                    fin = new File(source);
                    fis = new FileInputStream(fin);
                    in = new BufferedReader(new InputStreamReader(fis));

                    // Truncating write, so FeatureUsageInfoRoller.xml.BAK holds only the latest
                    // failed roller.
                    fstream = new FileWriter(dest, false);

                    out = new BufferedWriter(fstream);

                    out.write(Calendar.getInstance().getTime().toString());
                    out.newLine();

                    String aLine = null;

                    while ((aLine = in.readLine()) != null) {
                        out.write(aLine);
                        out.newLine();
                    }
                    in.close();
                    out.close();
                } catch (Exception exp) {
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                        if (in != null) {
                            in.close();
                        }
                        if (fis != null) {
                            fis.close();
                        }
                        if (fstream != null) {
                            fstream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS,
                                "Connector could not check FeatureUsageInfoRoller is well formed XML and backup properly..");
                        LOG.debug("checkFeatureUsageInfoRollerFileConfiguration - .xml", e.getStackTrace().toString());
                    }
                }

                // Reset runs even if the backup failed, leaving an empty roller list with empty
                // time elements.
                FileOutputStream fileOutStream = null;
                try {
                    File destFile = new File(XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator
                            + "FeatureUsageInfoRoller.xml");
                    fileOutStream = new FileOutputStream(destFile);

                    inpStream = new ByteArrayInputStream(strDefaultFeatureUsageInfoRoller.getBytes("UTF-8"));

                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = inpStream.read(buffer)) > 0) {
                        fileOutStream.write(buffer, 0, length);
                    }

                    XMLBufferFileReader.featureUsageInfoLastModifiedTime = fin.lastModified();
                } catch (Exception e) {
                    LOG.info(CLASS, "Connector could not create FeatureUsageInfoRoller recovery file properly..");
                    LOG.debug("checkFileConfigurations - FeatureUsageInfoRoller.xml", e.getStackTrace().toString());
                } finally {
                    try {
                        if (outStream != null) {
                            outStream.close();
                        }
                        if (inpStream != null) {
                            inpStream.close();
                        }
                        if (fileOutStream != null) {
                            fileOutStream.close();
                        }
                    } catch (IOException e) {
                        LOG.info(CLASS, "Connector could not create FeatureUsageInfoRoller recovery file properly..");
                        LOG.debug("checkFileConfigurations - FeatureUsageInfoRoller.xml", e.getStackTrace().toString());
                    }

                }
            }

        }

        return;
    }

    @Override
    public boolean isProductConfigurationDone() {
        return productConfigurationDone;
    }

    @Override
    public void setProductConfigurationDone(boolean productConfigurationDone) {
        this.productConfigurationDone = productConfigurationDone;
    }

    @Override
    public boolean isLicenseConfigurationDone() {
        return licenseConfigurationDone;
    }

    @Override
    public void setLicenseConfigurationDone(boolean licenseConfigurationDone) {
        this.licenseConfigurationDone = licenseConfigurationDone;
    }

    public boolean isFeatureInfoConfigurationDone() {
        return featureInfoConfigurationDone;
    }

    public void setFeatureInfoConfigurationDone(boolean featureInfoConfigurationDone) {
        this.featureInfoConfigurationDone = featureInfoConfigurationDone;
    }

    public boolean isFeatureUsageInfoConfigurationDone() {
        return featureUsageInfoConfigurationDone;
    }

    public void setFeatureUsageInfoConfigurationDone(boolean featureUsageInfoConfigurationDone) {
        this.featureUsageInfoConfigurationDone = featureUsageInfoConfigurationDone;
    }

    /**
     * Copies the classpath resource connector.mutable.properties into the data directory, but only
     * when no file exists there yet. An existing copy, including any local edits, is never
     * overwritten. Copy errors are logged and otherwise ignored.
     */
    public void copyConnectorPropertyFile() {
        final String connectorPropertyFile = "connector.mutable.properties";
        InputStream inpStream = null;
        FileOutputStream fileOutStream = null;

        File destFile = new File(
                XMLBufferFileReader.getInstance().getDataDir().trim() + File.separator + connectorPropertyFile);

        if (!destFile.exists()) {
            try {
                // Loaded through this class's class loader, so the source is the file bundled on
                // the classpath, not one on disk.
                inpStream = getClass().getClassLoader().getResourceAsStream(connectorPropertyFile);
                fileOutStream = new FileOutputStream(destFile);

                // Copies in 1024-byte chunks until read reports end of stream.
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inpStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, length);
                }
            } catch (FileNotFoundException e) {
                LOG.info("copyConnectorPropertyFile - " + connectorPropertyFile, e.getMessage());
            } catch (IOException e) {
                LOG.info("copyConnectorPropertyFile - " + connectorPropertyFile, e.getMessage());
            } finally {
                try {
                    if (inpStream != null) {
                        inpStream.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    LOG.info("copyConnectorPropertyFile - " + connectorPropertyFile, "");
                }
            }
        }
    }

    /**
     * Picks a machine-wide folder: ProgramData plus Autopass when os.name starts with Windows, and
     * /usr/share/Autopass otherwise, including when os.name is null or blank. It copies the
     * bundled connector.global.properties there only if no file exists yet, ignores copy errors
     * without logging, and always registers the resulting path with ConnectorConfiguration.
     */
    public void copyConnectorGlobalPropertyFile() {
        final String connectorGlobalPropertyFile = "connector.global.properties";
        InputStream inpStream = null;
        FileOutputStream fileOutStream = null;
        String osName = null;
        File destFile = null;
        String globalPropertyFilePath = null;

        osName = System.getProperty("os.name");

        // Example: an os.name starting with "Windows" takes the ProgramData branch, while "Linux"
        // or "Mac OS X" takes /usr/share.
        if (osName != null && !osName.trim().isEmpty() && osName.startsWith("Windows")) {
            globalPropertyFilePath = System.getenv("ProgramData") + File.separator + AUTOPASS_FOLDER;
        } else {
            globalPropertyFilePath = "/usr/share/" + AUTOPASS_FOLDER;
        }

        // mkdir creates only the last folder level and its result is not checked. If the parent is
        // missing or not writable, the FileOutputStream below fails into the silent catch.
        if (!new File(globalPropertyFilePath).isDirectory())
            new File(globalPropertyFilePath).mkdir();

        destFile = new File(globalPropertyFilePath + File.separator + connectorGlobalPropertyFile);

        // An existing file is kept as it is, so edits made to it survive restarts.
        if (!destFile.exists()) {
            try {
                inpStream = getClass().getClassLoader().getResourceAsStream(connectorGlobalPropertyFile);
                fileOutStream = new FileOutputStream(destFile);

                byte[] buffer = new byte[1024];
                int length;
                while ((length = inpStream.read(buffer)) > 0) {
                    fileOutStream.write(buffer, 0, length);
                }
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (inpStream != null) {
                        inpStream.close();
                    }
                    if (fileOutStream != null) {
                        fileOutStream.close();
                    }
                } catch (IOException e) {
                    LOG.info("copyConnectorGlobalPropertyFile - " + connectorGlobalPropertyFile, "");
                }
            }
        }
        // Runs even when the copy failed or was skipped, so the configuration may point at a file
        // that does not exist.
        ConnectorConfiguration.getInstance().setGlobalPropertyFile(destFile.getAbsolutePath());

    }

    /**
     * Sets the roller's last send-to-hub time to now and writes it back. The entries and the
     * rollover time are passed through unchanged. The read and the write happen under one hold of
     * lock; a roller that cannot be read is left as it is.
     */
    public void updateSendToHubTimeInRoller() {
        lock.lock();
        try {
            // The nested get and update calls each lock again. Because the lock is reentrant, this
            // thread already holds it, and holding it across both calls keeps another thread from
            // writing the roller between the read and the write.
            FeatureUsageInfoList featureUsageInfoList = getFeatureUsageInfoDetailsFromRoller();
            if (featureUsageInfoList != null) {
                featureUsageInfoList.setLastSendToHubTimeInMillis(System.currentTimeMillis());
                updateFeatureUsageInfoRoller(featureUsageInfoList);
            }
        } finally {
            lock.unlock();
        }
    }
}
