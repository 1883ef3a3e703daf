/*
 * Caches, per feature id and version, the licenses that enable a feature, refetching them from an
 * AutopassJ instance when the cache is stale. getAssociatedLicenseList builds an "id:version" key
 * and refreshes when the license store changed since the last product-feature query, when the
 * configured hours have passed since that query, or when the key is absent; the first two checks
 * also empty the whole map. A refresh reports licenses for an explicit feature directly, or for an
 * implicit one expands its enabling licenses into features and reports licenses for each. All
 * state is static and shared by every caller.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.config.ConfigurationManager;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.core.connector.util.ConnectorUtil;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.ProductFeature;
import com.hp.autopassj.core.pdf.ProductDefinitionCache;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.hp.autopassj.exception.AutopassJException;
import com.cytalia.licensej.common.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeatureCacheManager
{
    private static final Logger LOG;
    private static final String CLASS = FeatureCacheManager.class.getName();
    /**
     * Key is "featureId:featureVersion" and the value is the license list last fetched for it;
     * entries are stored only when a fetch returned a non-empty list, and the whole map is emptied
     * whenever the store-modified or elapsed-time check fires.
     */
    private static Map<String, List<License>> implicitFeatureAssociatedLicenseMap = new HashMap<String, List<License>>();
    /**
     * Set only after an implicit feature's getProductFeature call returns, and used as the
     * reference point by both staleness checks; while it is still 0, any non-negative store
     * modified time counts as a change.
     */
    private static long lastGetProductFeatureAPICalledTimeInMillisecs = 0;
    /**
     * Held as a long, so multiplying the int hour count by it is done in long arithmetic and a
     * large hour setting does not overflow int.
     */
    private static long MillisecsInHour = 3600000;
    /**
     * Passed as the lock to every getProductFeature and reportLicense call in this class.
     */
    private static Lock wildLock = null;

    /**
     * Runs once at class load, so LOG and wildLock are ready before any static method uses them.
     */
    static
    {
        LOG = Logger.getLogger(CLASS);
        // Lock that matches any lock value
        wildLock = new Lock();
        wildLock.putValue(1, "*.*.*.*");
        wildLock.putValue(2, "any");
        wildLock.putValue(4, "any");
        wildLock.putValue(8, "any");
        wildLock.putValue(16, "any");
    }

    /**
     * This method will return all associated License for a feature.
     *
     * @param featureId
     *            - Implicit feature id
     * @param featureVersion
     *            - Implicit feature version
     * @return List<License> - List of enabling licenses for a feature.
     */
    public static List<License> getAssociatedLicenseList(int featureId, String featureVersion)
    {
        // Starts empty, so when no AutopassJ instance is found the caller gets an empty list
        // rather than null.
        List<License> licensesFromCore = new ArrayList<License>();
        // For example, feature 1001 with version "1.0" gives "1001:1.0", the same shape
        // getCurrentValidLicenseList builds.
        String key = Integer.toString(featureId) + ":" + featureVersion;
        AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(featureId, featureVersion);
        if (autopassJInstance != null)
        {
            // This check may clear the whole map as a side effect, so the containsKey test in the
            // else branch sees the map after any clearing.
            if (checkIfCacheNeedsToBeUpdated(key, autopassJInstance))
            {
                licensesFromCore = getAssociatedLicenseListFromCore(featureId, featureVersion, autopassJInstance);
                // Null means the core lookup threw AutopassJException; null and empty both drop
                // the key, so the next call fetches again.
                if ((licensesFromCore == null) || licensesFromCore.isEmpty())
                {
                    if (implicitFeatureAssociatedLicenseMap.containsKey(key))
                    {
                        implicitFeatureAssociatedLicenseMap.remove(key);
                    }
                }
                else
                {
                    // A refresh either found the key missing or just cleared the map, so the key
                    // is normally absent and the fresh list is stored; if it is present, the old
                    // entry is kept while the new list is returned.
                    if (!implicitFeatureAssociatedLicenseMap.containsKey(key))
                    {
                        implicitFeatureAssociatedLicenseMap.put(key, licensesFromCore);
                    }
                }
                // The freshly fetched list is returned as it is, even when it is null or empty.
                return licensesFromCore;
            }
            else if (implicitFeatureAssociatedLicenseMap.containsKey(key))
            {
                // Reached only when the store is unchanged, the interval has not elapsed and the
                // key is cached, so the cached list is served without calling the core.
                return implicitFeatureAssociatedLicenseMap.get(key);
            }
        }
        else
        {
            LOG.trace("FeatureCacheManager :: getAssociatedLicenseList()",
                                              "Could not retrieve the Autopass instance for featureID and featureVersion : "
                                              + Integer.toString(featureId) + featureVersion);
        }
        // Reached when no AutopassJ instance was found, returning the empty list created at the
        // start.
        return licensesFromCore;
    }

    /**
     * Check if cache needs to be updated: the License store file last modified time is not
     * earlier than the last GetProductFeature API call, the cache update time has elapsed,
     * or there is no cached entry for the key.
     *
     * @param Key - Key value of implicit featureID
     * @param autopassJInstance - AutopassJ instance
     * @return true if Cache needs to be updated, false otherwise.
     */
    private static Boolean checkIfCacheNeedsToBeUpdated(String Key, AutopassJ autopassJInstance)
    {
        // isLicenseStoreModified runs first and short-circuits the rest; it and the time check
        // both clear the map before returning true, so the key test never keeps an old entry
        // alive.
        if (isLicenseStoreModified(autopassJInstance) || isScheduledCacheUpdateTimeElapsed()
            || !implicitFeatureAssociatedLicenseMap.containsKey(Key))
        {
            return true;
        }
        return false;
    }

    /**
     * Check if license store file has modified
     *
     * @param autopassJInstance - AutopassJ instance
     * @return true if License store file has modified, false otherwise.
     */
    private static Boolean isLicenseStoreModified(AutopassJ autopassJInstance)
    {
        long licenseStoreLastModifiedTimeInMillisecs = ConfigurationManager.getConfiguration(autopassJInstance.getAutopassGroup())
                                                                           .getLicenseStore().GetLicenseStoreLastModifiedTime();
        LOG.info("FeatureCacheManager :: isLicenseStoreModified()",
                                   "License store last modified time is : " + Long.toString(licenseStoreLastModifiedTimeInMillisecs));
        // Uses >=, so a store modified in the same millisecond as the last query still counts as
        // changed: a query at 5000 and a store time of 5000 give true.
        if (licenseStoreLastModifiedTimeInMillisecs >= lastGetProductFeatureAPICalledTimeInMillisecs)
        {
            LOG.info("FeatureCacheManager :: isLicenseStoreModified()",
                                       "License store has modified, last GetProductFeature API Called time is : "
                                           + Long.toString(lastGetProductFeatureAPICalledTimeInMillisecs));
            // Clears every key, not only the one being looked up, so each feature is refetched on
            // its next lookup.
            implicitFeatureAssociatedLicenseMap.clear();
            return true;
        }
        return false;
    }

    /**
     * Check if cache update duration has elapsed
     *
     * @return true if Cache update time elapsed, false otherwise.
     */
    private static Boolean isScheduledCacheUpdateTimeElapsed()
    {
        Date lastGetProductFeatureAPICalledTime = new Date(lastGetProductFeatureAPICalledTimeInMillisecs);
        int cacheUpdateDurationInHours = ConnectorConfiguration.getInstance().getFeatureCacheUpdateTimeInHours();
        int cacheUpdateTimeInMutablePropFile = APConnectorPropertyManager.getFeatureCacheUpdateDurationInHours();
        // A positive value from the mutable property file overrides the configured hours; zero or
        // a negative value keeps the configuration value.
        if (cacheUpdateTimeInMutablePropFile > 0)
        {
            cacheUpdateDurationInHours = cacheUpdateTimeInMutablePropFile;
        }
        // For example, a last query at 1,000,000 ms with 24 hours gives 1,000,000 + 86,400,000 =
        // 87,400,000, and any current time at or past that is stale; with the timestamp still 0
        // the deadline falls soon after the epoch, so it has passed.
        Long cacheUpdateTimeInMilliSecs = lastGetProductFeatureAPICalledTime.getTime() + cacheUpdateDurationInHours * MillisecsInHour;
        if (System.currentTimeMillis() >= cacheUpdateTimeInMilliSecs)
        {
            LOG.info("FeatureCacheManager :: isScheduledCacheUpdateTimeElapsed()",
                                       "Cache needs to be updated as the scheduled " + Integer.toString(cacheUpdateDurationInHours)
                                           + " hours has elapsed");
            implicitFeatureAssociatedLicenseMap.clear();
            return true;
        }
        return false;
    }

    /**
     * This method will get all the Enabling license list for a feature from Core
     *
     * @param featureId
     *            - Implicit feature id
     * @param featureVersion
     *            - Implicit feature version
     * @param autopassJInstance
     *            - AutopassJ instance
     * @return List<License> - List of enabling licenses for a feature.
     */
    private static List<License> getAssociatedLicenseListFromCore(int featureId, String featureVersion,
                                                                  AutopassJ autopassJInstance)
    {
        List<License> licensesFromCore = new ArrayList<License>();
        try
        {
            // The product definition found through the instance's definition path decides whether
            // the feature is explicit.
            ProductDefinitionCache pdCache = ProductDefinitionCacheFactory.getInstance()
                                                                          .getProductDefinitionCache(autopassJInstance.getProductDefinitionPath());
            Feature feature = pdCache.getFeature(featureId, featureVersion);
            List<String> EnablingfeatureList = new ArrayList<String>();
            if (!feature.isExplicit())
            {
                ProductFeature prodFeature = autopassJInstance.getProductFeature(wildLock, featureId, featureVersion);
                // Recorded right after the query and before its result is used, so a later
                // exception still leaves the new time in place.
                lastGetProductFeatureAPICalledTimeInMillisecs = System.currentTimeMillis();
                List<String> enablingLicenses = prodFeature.getEnablingLicenseList();
                List<String> currentValidLicenses = getCurrentValidLicenseList(prodFeature.getCurrentValidLicense());
                // Both lists must be non-null and non-empty; otherwise the result stays empty.
                if ((enablingLicenses != null && !enablingLicenses.isEmpty()) && (currentValidLicenses != null && !currentValidLicenses.isEmpty()))
                {
                    for (String enablingLicense : enablingLicenses)
                    {
                        // For example, "[1001:1.0][1002:2.0]" is cut to "1001:1.0][1002:2.0"
                        // between the first "[" and the last "]", commas are removed, and the
                        // split on "][" yields "1001:1.0" and "1002:2.0".
                        String strEnablingFeatures = enablingLicense.substring(enablingLicense.indexOf("[") + 1,
                                                                               enablingLicense.lastIndexOf("]")).replaceAll(",", "");
                        String EnablingFeatures[] = strEnablingFeatures.split("\\]\\[");
                        // An enabling license counts only when every one of its features appears
                        // among the current valid licenses.
                        if (isLicenseEnabled(currentValidLicenses, EnablingFeatures))
                        {
                            for (String EnablingFeature : EnablingFeatures)
                            {
                                // EnablingfeatureList holds features already handled, so a feature
                                // shared by several enabling licenses is reported once.
                                if (!EnablingfeatureList.contains(EnablingFeature))
                                {
                                    EnablingfeatureList.add(EnablingFeature);
                                    // Each token must be "id:version", with the id part parsed as
                                    // an int.
                                    String strFeature[] = EnablingFeature.split(":");
                                    int enablingFeatureID = Integer.parseInt(strFeature[0]);
                                    String enablingFeatureVersion = strFeature[1];
                                    try
                                    {
                                        licensesFromCore.addAll(autopassJInstance.reportLicense(wildLock,
                                                                                                true,
                                                                                                enablingFeatureID,
                                                                                                enablingFeatureVersion));
                                    }
                                    catch (AutopassJException e)
                                    {
                                        // A failure for one enabling feature skips just that
                                        // feature and keeps the licenses already gathered.
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            else
            {
                licensesFromCore = autopassJInstance.reportLicense(wildLock, true, featureId, featureVersion);
            }
            return licensesFromCore;
        }
        catch (AutopassJException e)
        {
            // An AutopassJException outside the per-feature loop discards any partial results and
            // yields null, which getAssociatedLicenseList treats like an empty result.
            return null;
        }
    }

    /**
     * Builds "featureID:featureVersion" strings so current valid licenses compare directly with
     * the tokens parsed from enabling license strings.
     */
    private static List<String> getCurrentValidLicenseList(List<License> currentValidLicenses)
    {
        List<String> CurrentValidLicenseList = new ArrayList<String>();
        for (License validLicenses : currentValidLicenses)
        {
            CurrentValidLicenseList.add(validLicenses.getFeatureID() + ":" + validLicenses.getFeatureVersion());
        }
        return CurrentValidLicenseList;
    }

    /**
     * Returns true only if every enabling feature string is in the valid list; an empty array
     * gives true.
     */
    private static Boolean isLicenseEnabled(List<String> CurrentValidLicenseList, String EnablingFeatures[])
    {
        for (String EnablingFeature : EnablingFeatures)
        {
            if (!CurrentValidLicenseList.contains(EnablingFeature))
            {
                return false;
            }
        }

        return true;
    }
}
