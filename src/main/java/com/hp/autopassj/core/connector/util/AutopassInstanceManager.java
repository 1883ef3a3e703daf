/*
 * Keeps one shared registry that maps each AutopassJ instance to a set holding only its latest
 * Lock, plus two per-product caches of capacity and on/off features. A single read-write lock
 * guards all three maps: lookups take the read lock, while registration, removal, lock replacement
 * and cache rebuilds take the write lock. An instance added by addAutopassJ has a null set until
 * addLock first runs for it, and reset empties only the instance map, leaving both feature caches
 * in place.
 */
package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.events.ProductEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.helper.Feature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AutopassInstanceManager
{
    /**
     * A value is null until addLock is first called for that instance.
     */
    private final Map<AutopassJ, Set<Lock>> autopassLockMap; 
    private final ReentrantReadWriteLock	lock;
    private final ReentrantReadWriteLock.ReadLock  readLock;
    private final ReentrantReadWriteLock.WriteLock writeLock;
    private final Map<String, Map<String, Feature>> capacityFeaturesCache;
    private final Map<String, Map<String, Feature>> onOffFeaturesCache;
    
    private AutopassInstanceManager()
	{
    	autopassLockMap  = new HashMap<AutopassJ, Set<Lock>>();
    	lock             = new ReentrantReadWriteLock();
    	readLock         = lock.readLock();
    	writeLock        = lock.writeLock();
    	capacityFeaturesCache = new HashMap<String, Map<String, Feature>>();
    	onOffFeaturesCache    = new HashMap<String, Map<String, Feature>>();
	}
    
    /**
     * The instance is built when getInstance first touches this holder class, and class
     * initialization makes that happen once.
     */
    private static class AutopassInstanceManagerHolder
    {
    	private static final AutopassInstanceManager INSTANCE = new AutopassInstanceManager();
    }

    
    public static AutopassInstanceManager getInstance()
	{
	    return (AutopassInstanceManagerHolder.INSTANCE);
	}
	
    /**
     * Static, so it reaches the holder instance directly.
     */
    public static void reset()
    {
		AutopassInstanceManagerHolder.INSTANCE.writeLock.lock();

	    try 
	    {
	    	// Clear out the map ready for the next run.
	        
			AutopassInstanceManagerHolder.INSTANCE.autopassLockMap.clear();
	        
	    } 
	    finally 
	    {
	        AutopassInstanceManagerHolder.INSTANCE.writeLock.unlock();
	    }
    }
    
    public List<AutopassJ> getAllAutopassInstances()
	{
    	readLock.lock();
        try
		{
        	Set<AutopassJ> autopassSet = autopassLockMap.keySet();
        	// The copy lets callers iterate after the read lock is released without seeing later
        	// adds or removes.
        	return new ArrayList<AutopassJ>(autopassSet);
			
		}
        finally
		{
           readLock.unlock();
		}	
	}
	
	
    public void addAutopassJ(AutopassJ argAutopassJ)
	{
		
    	writeLock.lock();
	     	try
	     	{
	     		// Putting null means re-adding a registered instance drops its lock set.
	     		autopassLockMap.put(argAutopassJ, null);
			} finally
			{
				writeLock.unlock();
				
			}
	}
	
    public void deleteAutopassJ(AutopassJ argAutopassJ)
	{
    	writeLock.lock();
     	try
     	{
     		autopassLockMap.remove(argAutopassJ);
		} 
     	finally
		{
			writeLock.unlock();
		}
	}
	
    
    public void addLock(AutopassJ argAutopassJ, Lock argLock)
	{
		Set<Lock> lockSet;
		writeLock.lock();
    	try
    	{
    		lockSet = autopassLockMap.get(argAutopassJ);
    		// A set is created here, so addLock works even when addAutopassJ was never called.
    		if (lockSet == null)
			{
				// This AutopassJ instance has not been seen before.
    			
    			lockSet = new HashSet<Lock>();
    			
    			autopassLockMap.put(argAutopassJ, lockSet);
			}
    		
    		// Always clear out any existing locks. Only interested in the latest one.
    		
    		lockSet.clear();
    		
    		
    		// Add the current lock.
    		
    		lockSet.add(argLock);
    		
		} 
    	finally
		{
			writeLock.unlock();
		}
	}
	
    
    public Set<Lock> getLocks(AutopassJ argAutopassJ)
	{
    	readLock.lock();
        try
		{
        	// Returns the stored set itself, so a later addLock that clears and refills it is seen
        	// by the caller outside the lock; null for an unknown instance or one with no lock
        	// yet.
        	return(autopassLockMap.get(argAutopassJ));
        	
		} 
        finally
		{
        	readLock.unlock();
		}
	}
	
	
    public void buildCapacityAndOnOffFeaturesCache(ProductEvent productEvent){
    	writeLock.lock();
     	try
     	{
     		String productID = productEvent.getProductDefinition().getProductCode();
     		String productVer = productEvent.getProductDefinition().getProductVersion();
     		// For example, code "ABC" and version "1.0" give "ABC:1.0", the key callers must pass
     		// to the cache getters.
     		String cacheKey = productID + ":" + productVer;
     		// Old entries go first; if building the new maps throws, the product has no cached
     		// entry afterwards.
     		capacityFeaturesCache.remove(cacheKey);
     		onOffFeaturesCache.remove(cacheKey);
     		
     		ProductDefinition pdf = productEvent.getProductDefinition();
     		List<Feature> capacityFeatures = pdf.getCapacityFeatures();
     		List<Feature> onOffFeatures = pdf.getOnOffFeatures();
     		
     		Map<String, Feature> capacityIntMap = new HashMap<String,Feature>();
     		Map<String, Feature> onOffIntMap = new HashMap<String,Feature>();
     		
     		for(Feature feature:capacityFeatures){
     			// Feature 12 at version "1.0" gives "12:1.0"; a duplicate key keeps the last
     			// feature in list order.
     			String key = Integer.toString(feature.getFeatureID()) + ":" + feature.getFeatureVersion();
     			capacityIntMap.put(key, feature);
     		}
     		
     		for(Feature feature:onOffFeatures){
     			String key = Integer.toString(feature.getFeatureID()) + ":" + feature.getFeatureVersion();
     			onOffIntMap.put(key, feature);
     		}
     		            		
     		capacityFeaturesCache.put(cacheKey, capacityIntMap);
     		onOffFeaturesCache.put(cacheKey, onOffIntMap);
     		
		}
		finally
		{
			writeLock.unlock();
		}
     	
    }
    
    /**
     * Returns the stored map itself, or null when no cache was built for that key.
     */
    public Map<String, Feature> getCapacityFeaturesFromCache(String key)
	{
    	readLock.lock();
        try
		{
        	return(capacityFeaturesCache.get(key));
        	
		} 
        finally
		{
        	readLock.unlock();
		}
	}
    
    public Map<String, Feature> getOnOffFeaturesFromCache(String key)
	{
    	readLock.lock();
        try
		{
        	return(onOffFeaturesCache.get(key));
        	
		} 
        finally
		{
        	readLock.unlock();
		}
	}
}
