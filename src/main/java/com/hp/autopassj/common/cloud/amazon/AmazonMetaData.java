package com.hp.autopassj.common.cloud.amazon;

import com.hp.autopassj.common.cf.net.HttpResponse;
import com.hp.autopassj.common.cloud.CloudException;
import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.exception.ErrorDetails;
import com.cytalia.licensej.common.Logger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class contains logic for getting access of aws metadata elements
 */
public class AmazonMetaData {
    
    /**
     * package and class name constants.
     * Used in log and messages
     */
    private static final Package PACKAGE = AmazonMetaData.class.getPackage();
    private static final String CLASS = AmazonMetaData.class.getName();
    private static MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);
    
    /**
     * Meta data map to get meta value w.r.t meta key
     * This ia list as some of metadata can have multiple results
     */
    private Map<String, List<String>> m_metaDataMap = new HashMap<>();
    /**
     * Constructed base url for metadata which is eligible for Current Ami image running
     */
    private String m_baseURL = null;
    /**
     * metadata url eligible for Current Ami image running with constructed metadata url
     */
    private String m_amazonMetaDataURL = null;

    /**
     * constructor
     * @param argBaseUrl constructed url which can be eligible for request of meta data url
     */
    public AmazonMetaData(String argBaseUrl) throws CloudException {
        // No request is made here; each key is fetched on first use and then cached.
        this.m_baseURL = argBaseUrl;
        init();
    }

    /**
     * metadata url is appended after base of metadata has been constructed and eligile for running Ami Image
     */
    private void init() {
        // With a null base URL the metadata URL stays null, so a later fetch builds "null" + key,
        // which is not a valid URL and ends in CloudException.
        if (m_baseURL != null) {
            // A trailing slash is forced so that appending a key gives "<metadata url>/ami-id"
            // rather than running the key into the last path segment.
            m_amazonMetaDataURL = Amazon.costructAmazonLatestMetaDataURL(m_baseURL);
            if (!m_amazonMetaDataURL.endsWith("/")) {
                m_amazonMetaDataURL += "/";
            }
        }
    }

    /**
     * Gets the Amazon machine images ids.Multiple Ami Image ids can be associated with running Aws automation
     *
     * @return
     * @throws CloudException
     */
    public List<String> getAmazonMachineImageId() throws CloudException {
        return getMetaData("ami-id");
    }

    /**
     * sets the Amazon machine images ids.
     *
     * @param argAmazonMachineImageId	to be set
     */
    public void setAmazonMachineImageId(List<String> argAmazonMachineImageId) {
        this.m_metaDataMap.put("ami-id", argAmazonMachineImageId);
    }

    /**
     * Gets the public ipv4 address of Ami Image running.Multiple public ipv4 ids can be associated with running Aws automation
     *
     * @return
     * @throws CloudException
     */
    public List<String> getPublicIPv4() throws CloudException {
        return getMetaData("public-ipv4");
    }

    /**
     * sets the public ipv4 address of Ami Image running.
     *
     * @param argPublicIPv4	to be set
     */
    public void setPublicIPv4(List<String> argPublicIPv4) {
        this.m_metaDataMap.put("public-ipv4", argPublicIPv4);
    }

    /**
     * Gets the product codes associated with Ami running image with product code
     *
     * @return
     * @throws CloudException
     */
    public List<String> getProductCode() throws CloudException {
        return getMetaData("product-codes");
    }

    /**
     * sets the product codes associated with Ami running image with product code
     *
     * @param argProductCode	to be set
     */
    public void setProductCode(List<String> argProductCode) {
        this.m_metaDataMap.put("product-codes", argProductCode);
    }

    /**
     * Gets the values of metadata value
     *
     * @param argMetaDataId
     * @return
     * @throws CloudException
     */
    public List<String> getMetaData(String argMetaDataId) throws CloudException {
        List<String> metadata = new ArrayList<>();

        // A null or blank key fetches "product-codes" directly and skips the cache lookup, but the
        // result is still cached under "product-codes".
        if (!StringUtils.isNullOrWhitespace(argMetaDataId)) {
            // Cached lists are returned as the same instance that was stored, including lists
            // given to the setters and empty lists cached after a failed fetch. A failure is
            // therefore not retried until clearMetaData runs.
            if (m_metaDataMap.containsKey(argMetaDataId)) {
                metadata = m_metaDataMap.get(argMetaDataId);
            } else {
                metadata = getMetaDataContent(argMetaDataId);
            }
        } else {
            //Keep this as a default fallback!
            metadata = getMetaDataContent("product-codes");
        }
        return metadata;
    }

    /**
     * Gets the content of metadata for required key
     *
     * @param argMetaDataId
     * @return
     * @throws CloudException
     */
    private List<String> getMetaDataContent(String argMetaDataId) throws CloudException {
        List<String> metadata = new ArrayList<>();
        URL url = null;
        try {
            url = new URL(this.m_amazonMetaDataURL + argMetaDataId);
            HttpResponse httpResponse = this.processRequest(url);
            if (httpResponse.getStatusCode() == HttpURLConnection.HTTP_OK) {
                String metaDataOutput = StringUtils.convertStreamToString(httpResponse.getInputStream());
                // Each piece of the response split on "\r\n" becomes one list entry, so keys with
                // several values give several entries.
                String[] output = StringUtils.split(metaDataOutput, "\r\n");
                for (String str : output) {
                    metadata.add(str);
                }
            } else {
                // A non-200 status only logs the error, and the caller gets an empty list rather
                // than an exception.
                LOG.error("AmazonMetaData.getMetaDataContent", MESSAGES.getFormattedMessage("Failed.getting.metadata.value", url.toString()));
            }
            this.m_metaDataMap.put(argMetaDataId, metadata);
        } catch (MalformedURLException e) {
            // The empty list is cached before the exception is thrown, so later calls for this key
            // return it instead of failing again.
            this.m_metaDataMap.put(argMetaDataId, metadata);
            LOG.error("AmazonMetaData.getMetaDataContent", MESSAGES.getFormattedMessage("Failed.constructing.Metadata", e.toString()));
            ErrorDetails errorDetails = new ErrorDetails();
            errorDetails.setErrorCode(10101);
            // url is still null here when the URL constructor itself threw.
            errorDetails.setErrorMessage(MESSAGES.getFormattedMessage("info.metadata.access.failed", (url != null ? url.toString() : null), e.toString()));
            errorDetails.setCustomMessage(MESSAGES.getMessage("Failed.constructingMetadata"));
            throw new CloudException(errorDetails);
        } catch (IOException e) {
            this.m_metaDataMap.put(argMetaDataId, metadata);
            LOG.error("AmazonMetaData.getMetaDataContent", MESSAGES.getFormattedMessage("Failed.constructing.Metadata", e.getMessage()));
            ErrorDetails errorDetails = new ErrorDetails();
            errorDetails.setErrorCode(10101);
            errorDetails.setErrorMessage(MESSAGES.getFormattedMessage("info.metadata.access.failed", (url != null ? url.toString() : null), e.toString()));
            errorDetails.setCustomMessage(MESSAGES.getMessage("Failed.constructingMetadata"));
            throw new CloudException(errorDetails);
        }
        return metadata;
    }

    /**
	 * Process the request and returns the http response.
	 *
	 * @param argUrl the arg url
	 * @return Returns response.
	 * @throws MalformedURLException the malformed URL Exception
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
    private HttpResponse processRequest(URL argUrl) throws MalformedURLException, IOException {
        // A new Amazon instance is created for every request.
        return new Amazon().processGetRequest(argUrl);
    }

    /**
     * Drops fetched values and values given to the setters, so the next lookup goes back to the
     * metadata service.
     */
    protected void clearMetaData() {
        this.m_metaDataMap.clear();
    }
}
