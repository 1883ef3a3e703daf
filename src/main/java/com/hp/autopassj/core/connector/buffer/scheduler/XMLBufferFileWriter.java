/*
 * Runs the periodic usage analytics for the connector's XML usage buffer. call() schedules run()
 * on a one-thread executor, and processFlush() runs the same cycle on demand. While
 * UsageBufferLock's write lock is held, a cycle may roll the usage section into the roller and
 * loads the buffer into two keyed maps. It then applies the dequeued events to those maps through
 * the handle methods, refreshes capacities and licenses from the core instances, and writes the
 * maps back. Instance exit events are handled only after the write-back. The maps, eventCollection
 * and the static times in ReaderWriterSharedObject are shared state that is valid only within one
 * cycle.
 */
package com.hp.autopassj.core.connector.buffer.scheduler;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.task.scheduler.RequestStop;
import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.connector.buffer.APConnectorBuffer;
import com.hp.autopassj.core.connector.buffer.APConnectorXMLBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoInBuffer;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.clients.CoreClient;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.connector.util.APConnectorPropertyManager;
import com.hp.autopassj.core.connector.util.APConnectorQueue;
import com.hp.autopassj.core.connector.util.AutopassInstanceManager;
import com.hp.autopassj.core.connector.util.ConnectorUtil;
import com.hp.autopassj.core.connector.util.ReaderWriterSharedObject;
import com.hp.autopassj.core.connector.util.UsageBufferLock;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.ConsumableEvent;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.InsufficientCapacityEvent;
import com.hp.autopassj.core.events.LicenseEvent;
import com.hp.autopassj.core.events.LifeCycleEvent;
import com.hp.autopassj.core.events.LockEvent;
import com.hp.autopassj.core.events.OverageEvent;
import com.hp.autopassj.core.events.ProductEvent;
import com.hp.autopassj.core.events.UsageEvent;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.VUDLicenseCycleUsageInfo;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.pdf.ProductDefinitionCache;
import com.hp.autopassj.core.pdf.ProductDefinitionCacheFactory;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.core.usage.FeatureUsageDetails;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.ls.ws.FeatureUsage;
import com.cytalia.licensej.common.Logger;
import com.hp.autopassj.usagehub.domain.AttributeType;
import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;
import com.hp.autopassj.usagehub.domain.LicenseList;
import com.hp.autopassj.usagehub.domain.LicenseModelType;
import com.hp.autopassj.usagehub.domain.LicenseUsageList;
import com.hp.autopassj.usagehub.domain.LicenseUsageType;
import com.hp.autopassj.usagehub.domain.MachineDetailsType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Scheduled writer of the usage buffer. At every configured analytics interval it takes the queued
 * events, performs analytics on them in in-memory maps and writes the results back into the usage
 * buffer while holding the buffer write lock.
 */
public class XMLBufferFileWriter implements Callable,Runnable,RequestStop  {

    public static long prodLastModifiedTime = 0;
    public static long licLastModifiedTime = 0;
    static boolean isCreated = false;
    private static final Package PACKAGE = XMLBufferFileWriter.class.getPackage();
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    private final static Logger LOG = Logger.getLogger(XMLBufferFileWriter.class.getName());
    private final static String CLASS = XMLBufferFileWriter.class.getName();
    /**
     * Executor created by call(). It is shut down by requestStop(), or by a run() that finds
     * stopTask set.
     */
    ScheduledExecutorService timer;
	/**
	 * Set by requestStop(). Once true, call() schedules nothing and the next run() shuts the
	 * executor down instead of processing events.
	 */
	private boolean stopTask = false;
    private String dataDir;
    private long usageLastModifiedTime;
    private static volatile XMLBufferFileWriter s_XMLBufferFileWriter;
    /**
     * Events taken from APConnectorQueue at the start of a cycle. Both dispatch passes of that
     * cycle read the same list, so each event is seen once by the first pass and once by the
     * second.
     */
    private List<AutopassEvent> eventCollection=null;
    private final APConnectorBuffer buffer = APConnectorXMLBuffer.getInstance();
    /**
     * Working copy of the buffer's feature-info section, keyed "featureId~featureVersion" (for
     * example "12~1.0"). populateMaps fills it, the handlers and the refresh step change it,
     * resetBufferWithUpdatedMap writes it back, and the finally block of a cycle clears it.
     */
    private Map<String,FeatureInfoInBuffer> featureInfoMap=new HashMap<String,FeatureInfoInBuffer>();
    /**
     * Working copy of the buffer's usage section. Entries are keyed "featureId~featureVersion", or
     * "featureId~customMetricName" when the entry carries a non-blank custom metric name, so the
     * keys built here and in populateMaps must match.
     */
    private Map<String,FeatureUsageInfoInBuffer> featureUsageInfoMap=new HashMap<String,FeatureUsageInfoInBuffer>();
	/**
	 * Shared lock passed to every core license query made by this class. The static block below
	 * fills it with a wildcard value under each of five keys.
	 */
	private static Lock wildLock=null;
     
    static{
		// getUsedCapacityFromUseFeatureStore uses the same five key/value pairs, but spread over
		// five separate locks that hold one pair each.
		wildLock= new Lock();
		wildLock.putValue(1, "*.*.*.*");
		wildLock.putValue(2, "any");
		wildLock.putValue(4, "any");
		wildLock.putValue(8, "any");
		wildLock.putValue(16, "any");
    }
    
	/**
	 * Private so that getInstance() is the only way to obtain a writer.
	 */
	private XMLBufferFileWriter()  {
		    
	}
	
	/**
	 * Double-checked locking: the volatile field makes a fully built instance visible to other
	 * threads, and the synchronized block stops two threads from each creating one. requestStop()
	 * sets the field back to null, so the next call here creates a fresh writer whose stopTask is
	 * false.
	 */
	public static XMLBufferFileWriter getInstance(){
		if(null==s_XMLBufferFileWriter){
			synchronized (XMLBufferFileWriter.class) {
				if(null==s_XMLBufferFileWriter){
					s_XMLBufferFileWriter=new XMLBufferFileWriter();
				}
			}
		}
		return s_XMLBufferFileWriter;
	}

	/**
	 * Schedules run() at a fixed rate. Both the initial delay and the period equal the configured
	 * analytics frequency turned from minutes into milliseconds. For example, 15 minutes gives 15
	 * * 60 * 1000 = 900000 ms, so the first cycle starts one full period after call(). A
	 * scheduling failure is only logged and null is still returned, which leaves analytics
	 * unscheduled.
	 */
	public Object call() throws Exception {
		
		try {
			
			// After requestStop() this writer schedules nothing. A new writer from getInstance()
			// is needed to restart the timer.
			if(stopTask == false){
		        
			
				// With a fixed-rate schedule the executor never starts a cycle while the previous
				// one is still running. A cycle that takes longer than the period only delays the
				// next one.
				timer = Executors.newScheduledThreadPool(1);
				LOG.debug("call", "APConnector XML Buffer File Writer.");
				timer.scheduleAtFixedRate(this, ConnectorConfiguration.getInstance().getSchedulerAnalyticsFrequencyInMins() * 60 * 1000,ConnectorConfiguration.getInstance().getSchedulerAnalyticsFrequencyInMins() * 60 * 1000, TimeUnit.MILLISECONDS);
			    
				stopTask = false;
			}
		}
		
		catch(Exception exp){
				LOG.info(CLASS + "Callable:CALL Implementation :", "Connector could not add Buffer Writer Task to scheduler properly, may result into analytics not being run on client..");
				LOG.debug(CLASS + "Callable:CALL Implementation", exp.getMessage());
				// Each stack frame is logged at debug level, because the exception itself is not
				// rethrown to the caller of call().
				for (StackTraceElement type : exp.getStackTrace()) {
	                LOG.debug("File Name : " + type.getFileName() + "Class Name : " + type.getClassName() + "Class Name : " + type.getMethodName() + "Line Number : " + type.getLineNumber(), "");
	            }
		}
		return null;
	}

	/**
	 * One timed analytics cycle. The steps run in a fixed order: fix the period start, roll over
	 * if due, dequeue events, load the maps, apply the events, refresh from the core instances,
	 * write the maps back, then handle exit events. Each step relies on the state left by the one
	 * before it.
	 */
	public void run() {
		
		try{
			try {
				// A NullPointerException from this call is swallowed, so the cycle still goes on
				// to test masterFlagForUsageCollection.
				APConnectorPropertyManager.isSwitchFlag();
			} catch (NullPointerException npe) {
				// the writer may start before the collector context has set the property
			}
             
			// When collection is switched off the cycle only logs. The finally block still clears
			// the maps and calls releaseWriteLock.
			if (CoreClient.masterFlagForUsageCollection == true) {
				
			
			
			LOG.trace("XMLBuffer WRITER - run() -", "Found buffer ready, Doing ANALYTICS and WRITING DATA");
			// The write lock is held from here until the finally block. This keeps other users of
			// UsageBufferLock out while the buffer sections are replaced.
			UsageBufferLock.getInstance().getWriteLock();
			LOG.trace("XMLBuffer WRITER - run() -", "Setting state to IS_WRITING");

			// A stopped writer does not dequeue anything. Queued events are left in
			// APConnectorQueue and the executor is shut down so no further cycles start.
			if (!stopTask) {
				APConnectorXMLBuffer.getInstance().checkFileConfigurations();
				APConnectorXMLBuffer.getInstance().copyConnectorPropertyFile();
				APConnectorXMLBuffer.getInstance().copyConnectorGlobalPropertyFile();
				// Must come before the rollover check. rollFUIBToFeatureUsageRoller moves
				// ReaderWriterSharedObject.startTime to the new rollover time, and the handlers
				// stamp that value as the start of new usage entries.
				setStartTimeForTheCycle();
				
				// Every entry touched in this cycle gets this single end time, so all entries
				// written together share the same period end.
				ReaderWriterSharedObject.endTime = System.currentTimeMillis();

				// The rollover runs before populateMaps, so the usage map is loaded from the
				// freshly reset buffer rather than from the values that were just moved to the
				// roller.
				if (isUsageRollOverRequired()) {
					rollFUIBToFeatureUsageRoller();
				}
				// The result may be null. In that case both dispatch passes are skipped, but the
				// refresh and write-back still run over the buffer contents.
				eventCollection=getEventsToProcess();
				populateMaps();
				

				if(eventCollection!=null){
					Iterator<AutopassEvent> eventIterator=eventCollection.iterator();
					while(eventIterator.hasNext()){
						AutopassEvent ae=eventIterator.next();
						EventType eventType=ae.getEventType();
						LOG.debug("XMLBuffer WRITER - run() - Event received = ", eventType.name());
						// Events are applied in queue order. Types not listed here, including the
						// exit events, fall to default and are handled in the second pass. An
						// exception from a handler jumps to the catch below, which skips
						// resetBufferWithUpdatedMap, so every map change from this batch is
						// discarded when finally clears the maps.
						switch(eventType){
						case PRODUCT_DETECTED:handleProductDetectedEvent((ProductEvent)ae);break;
						case FEATURE_DETECTED: handleFeatureDetectedEvent((LicenseEvent)ae);break;
						case LOCK_DETECTED: handleLockDetectedEvent((LockEvent)ae);break;
						case INSUFFICIENT_CAPACITY:handleInsufficientCapacityEvent((InsufficientCapacityEvent)ae);break;
						case USAGE_EVENT: handleUsageEvent((UsageEvent)ae);break;
						case OVERAGE_EVENT: handleOverageEvent((OverageEvent)ae);break;
						case VUD_CONSUMPTION: handleVudConsumptionEvent((ConsumableEvent)ae);break;
			            case CONSUMABLE_CONSUMPTION: handleConsumableConsumptionEvent((ConsumableEvent)ae);break;
			            case TRACKER_CONSUMPTION: handleTrackerConsumptionEvent((ConsumableEvent)ae);break;
			            case CUSTOM: handleCustomEvent((CustomEvent)ae);break;
						default:break;
							
							
						}
					}
				}
				if(featureInfoMap!=null){
					// Runs after all events so capacities and licenses reflect the core state at
					// the end of the batch. It also adds implicit features found in any core
					// instance to featureInfoMap.
					updateFeatureInfoBufferToLatest(featureInfoMap);
				}
				if(featureUsageInfoMap!=null){
					// Touches every usage entry, including ones no event changed in this cycle, so
					// each entry carries the current client details and a fresh end time.
					updateFeatureUsageInfoBufferToLatest(featureUsageInfoMap);
				}
			
				// Writing back also stores ReaderWriterSharedObject.startTime as the usage
				// section's last rollover time. That stored value is what the next cycle's
				// setStartTimeForTheCycle and isUsageRollOverRequired read.
				resetBufferWithUpdatedMap();
				if(eventCollection!=null){
					// Exit events run only after the buffer is written. Removing or resetting core
					// instances therefore never comes before the first-pass handlers of the same
					// batch, which look those instances up.
					Iterator<AutopassEvent> eventIterator=eventCollection.iterator();
					while(eventIterator.hasNext()){
						AutopassEvent ae=eventIterator.next();
						EventType eventType=ae.getEventType();
						
						
						switch(eventType){
					
						case AUTOPASS_INST_EXIT: handleAutopassInstExitEvent((LifeCycleEvent)ae);break;
	                    case AUTOPASS_EXIT: handleAutopassExitEvent((LifeCycleEvent)ae);break;
					   	default:break;
							
							
						}
					}
				}
			} else{
				if(timer!=null){
					// Stops further scheduled cycles. This run itself ends normally through
					// finally.
					timer.shutdownNow();	
				}
			}
			}else{
				LOG.info("XMLBuffer WRITER - run() - ", "Analytics is turned OFF");
			}
		}
		
		catch(Exception exp){
			LOG.info(CLASS + "TIMER TASK:RUN Implementation :", "Connector could not run the Writer task properly, may result into analytics not being run on client");
			LOG.debug(CLASS + "TIMER TASK:RUN Implementation", exp.getMessage());
			for (StackTraceElement type : exp.getStackTrace()) {
                LOG.debug("File Name : " + type.getFileName() + "Class Name : " + type.getClassName() + "Class Name : " + type.getMethodName() + "Line Number : " + type.getLineNumber(), "");
            }
		}
		finally{
			// Clearing here means the next cycle starts only from what is in the buffer. Entries
			// that were not written back because of an exception do not carry over.
			if(featureInfoMap!=null){
				featureInfoMap.clear();
			}
			if(featureUsageInfoMap!=null){
				featureUsageInfoMap.clear();
			}
			
			// Reached on every path, including after an exception in any step above.
			UsageBufferLock.getInstance().releaseWriteLock();
			LOG.trace("XMLBuffer WRITER - run() -", "Setting state to IS_READY");

		}
		
	}

	/**
	 * The period start is the stored last rollover time when it is present and positive; otherwise
	 * it is the current time. For example, a stored 0 or null starts the period now.
	 */
	private void setStartTimeForTheCycle() {
	    if(APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer() != null && 
	           APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer().getLastRollOverUsageTimeInMillis() != null &&
	           APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer().getLastRollOverUsageTimeInMillis() > 0){
	        ReaderWriterSharedObject.startTime = APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer().getLastRollOverUsageTimeInMillis();
	    } else{
	        ReaderWriterSharedObject.startTime = System.currentTimeMillis();
	    }
	}

	/***
	 * Checks if the usage buffer has to be rolled over to the roller buffer.
	 */
	private boolean isUsageRollOverRequired() {
		FeatureUsageInfoList featureUsageInfoList=APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer();
		boolean rollOverFlag  =false;
		Long lastRollOverUsageTime =0L;
		// A buffer that has never been rolled has no stored time, so a rollover is forced. The
		// difference below is then measured from 0 and would also exceed the limit.
		if(featureUsageInfoList.getLastRollOverUsageTimeInMillis() != null){
			lastRollOverUsageTime = featureUsageInfoList.getLastRollOverUsageTimeInMillis();
		} else{
			rollOverFlag = true;
		}
		Long diffInRollOverMillis = System.currentTimeMillis() - lastRollOverUsageTime;
		// The limit is 1000 * 60 * 60 = 3600000 ms, one hour. For example, last rollover 10:00:00
		// and now 10:59:59 gives 3599000 ms, so no rollover; at 11:00:00 the rollover happens. A
		// negative difference, with the clock behind the stored time, also forces a rollover.
		if(diffInRollOverMillis < 0 || diffInRollOverMillis >= (1000 * 60 * 60 * 1)){
			rollOverFlag = true;
		}
		return rollOverFlag;
	}

	private List<AutopassEvent> getEventsToProcess(){
		return APConnectorQueue.deQueueAllEvent();
	}
	
	// Flush mechanism of the file writer
	
	public void processFlush(){
		
		// Same cycle as run(), but performed synchronously on the caller's thread.
		try{
			try {
				APConnectorPropertyManager.isSwitchFlag();
			} catch (NullPointerException npe) {
				// the writer may start before the collector context has set the property
			}

			if (CoreClient.masterFlagForUsageCollection == true) {
				
			// These configuration steps run before the write lock is taken. An
			// InterruptedException from them is ignored and the flush carries on.
			try {
				APConnectorXMLBuffer.getInstance().checkFileConfigurations();
				APConnectorXMLBuffer.getInstance().copyConnectorPropertyFile();
				APConnectorXMLBuffer.getInstance().copyConnectorGlobalPropertyFile();
				
			} catch (InterruptedException e) {
				
			}
			
			LOG.trace("XMLBuffer WRITER - processFlush() -", "Found buffer ready, Preparing for flushing data.");
			UsageBufferLock.getInstance().getWriteLock();
			LOG.trace("XMLBuffer WRITER - run() -", "Setting state to IS_WRITING");

			 	// Same ordering rule as in run(): the period start is fixed before a rollover can
			 	// move it.
			 	setStartTimeForTheCycle();

			if (isUsageRollOverRequired()) {
				rollFUIBToFeatureUsageRoller();
			}
			eventCollection=getEventsToProcess();
			
			populateMaps();

			
			// Same dispatch as run(). A handler exception skips the write-back and discards this
			// batch's map changes.
			if(eventCollection!=null){
				Iterator<AutopassEvent> eventIterator=eventCollection.iterator();
				while(eventIterator.hasNext()){
					AutopassEvent ae=eventIterator.next();
					EventType eventType=ae.getEventType();
					LOG.debug("XMLBuffer WRITER - processFlush() - Event received = ", eventType.name());
					switch(eventType){
					case PRODUCT_DETECTED:handleProductDetectedEvent((ProductEvent)ae);break;
					case FEATURE_DETECTED: handleFeatureDetectedEvent((LicenseEvent)ae);break;
					case LOCK_DETECTED: handleLockDetectedEvent((LockEvent)ae);break;
					case INSUFFICIENT_CAPACITY:handleInsufficientCapacityEvent((InsufficientCapacityEvent)ae);break;
					case USAGE_EVENT: handleUsageEvent((UsageEvent)ae);break;
					case OVERAGE_EVENT: handleOverageEvent((OverageEvent)ae);break;
					case VUD_CONSUMPTION: handleVudConsumptionEvent((ConsumableEvent)ae);break;
		            case CONSUMABLE_CONSUMPTION: handleConsumableConsumptionEvent((ConsumableEvent)ae);break;
		            case TRACKER_CONSUMPTION: handleTrackerConsumptionEvent((ConsumableEvent)ae);break;
		            case CUSTOM: handleCustomEvent((CustomEvent)ae);break;
					default:break;
						
						
					}
				}
			}
			if(featureInfoMap!=null){
				updateFeatureInfoBufferToLatest(featureInfoMap);
			}
			if(featureUsageInfoMap!=null){
				updateFeatureUsageInfoBufferToLatest(featureUsageInfoMap);
			}
		
			resetBufferWithUpdatedMap();
			// Exit events are again deferred until after the buffer write.
			if(eventCollection!=null){
				Iterator<AutopassEvent> eventIterator=eventCollection.iterator();
				while(eventIterator.hasNext()){
					AutopassEvent ae=eventIterator.next();
					EventType eventType=ae.getEventType();
					
					switch(eventType){
				
					case AUTOPASS_INST_EXIT: handleAutopassInstExitEvent((LifeCycleEvent)ae);break; 
                    case AUTOPASS_EXIT: handleAutopassExitEvent((LifeCycleEvent)ae);break;
				   	default:break;
						
						
					}
				}
			}
			} else{
				LOG.info("XMLBuffer WRITER - processFlush() - ","Analytics is turned OFF");
            }
		}
		
		catch(Exception exp){
			LOG.info(CLASS + "processFlush Implementation :", "Connector could not run the Writer task properly, may result into analytics not being run on client");
			LOG.debug(CLASS + "processFlush Implementation", exp.getMessage());
			for (StackTraceElement type : exp.getStackTrace()) {
                LOG.debug("File Name : " + type.getFileName() + "Class Name : " + type.getClassName() + "Class Name : " + type.getMethodName() + "Line Number : " + type.getLineNumber(), "");
            }
		}
		finally{
			if(featureInfoMap!=null){
				featureInfoMap.clear();
			}
			if(featureUsageInfoMap!=null){
				featureUsageInfoMap.clear();
			}
			
			UsageBufferLock.getInstance().releaseWriteLock();
			LOG.trace("XMLBuffer WRITER - run() -", "Setting state to IS_READY");

		}
		
	
	}
	
	/**
	 * Moves the finished hour of usage into the roller section. It then starts a new usage section
	 * in which each entry keeps its identity, but its counters and usage figures are reset to the
	 * current usage. Any exception is logged and the remaining steps are skipped.
	 */
	private void rollFUIBToFeatureUsageRoller() {
		FeatureUsageInfoList listFUIBuffer ;
		FeatureUsageInfoList listFUIRoller ;
		
		try {
			
			listFUIBuffer = APConnectorXMLBuffer.getInstance()
			.getFeatureUsageInfoDetailsFromBuffer();
			listFUIRoller = APConnectorXMLBuffer.getInstance()
			.getFeatureUsageInfoDetailsFromRoller();
			
			// Roll the main buffer to roller : Merge the Roller and Main
			// Buffer
			FeatureUsageInfoList newMergeListFUIRoller=new FeatureUsageInfoList();
			// The roller gets the current time as its rollover time and keeps its own
			// last-sent-to-hub time. Entries are not merged by key: the same feature can appear
			// once from the buffer and once or more from older roller content.
			newMergeListFUIRoller.setLastRollOverUsageTimeInMillis(System.currentTimeMillis());
			newMergeListFUIRoller.setLastSendToHubTimeInMillis(listFUIRoller.getLastSendToHubTimeInMillis());
			
			// Entries from the buffer come first, followed by the entries already in the roller.
			// Entries without a usage type are dropped from both.
			if (!listFUIBuffer.getFeatureUsageInfoInBufferList().isEmpty()){
				for(FeatureUsageInfoInBuffer curFUType : listFUIBuffer.getFeatureUsageInfoInBufferList()){
					if(curFUType.getFeatureUsageInfoType() != null){
						newMergeListFUIRoller.getFeatureUsageInfoInBufferList().add(curFUType);
					}
				}
			} 
			if (!listFUIRoller.getFeatureUsageInfoInBufferList().isEmpty()){
				for(FeatureUsageInfoInBuffer curFUType : listFUIRoller.getFeatureUsageInfoInBufferList()){
					if(curFUType.getFeatureUsageInfoType() != null){
						newMergeListFUIRoller.getFeatureUsageInfoInBufferList().add(curFUType);
					}
				}
			}
				
			APConnectorXMLBuffer.getInstance().updateFeatureUsageInfoRoller(newMergeListFUIRoller);
				
			// Roll the main buffer to a new main buffer with all values reset

			FeatureUsageInfoList newListFUIBuffer=new FeatureUsageInfoList();
			// The new buffer and ReaderWriterSharedObject.startTime both take the roller's
			// rollover time. The reset entries below, and the entries handlers create later in
			// this cycle, therefore start exactly where the rolled period ended.
			newListFUIBuffer.setLastRollOverUsageTimeInMillis(newMergeListFUIRoller.getLastRollOverUsageTimeInMillis());
			
			ReaderWriterSharedObject.startTime = newMergeListFUIRoller.getLastRollOverUsageTimeInMillis();
			
			if (!listFUIBuffer.getFeatureUsageInfoInBufferList().isEmpty()){
				for(FeatureUsageInfoInBuffer curFeatureUsageInfoInBuffer : listFUIBuffer.getFeatureUsageInfoInBufferList()){
						FeatureUsageInfoInBuffer updatedFeatureUsageInfoInBuffer = null;
						updatedFeatureUsageInfoInBuffer = curFeatureUsageInfoInBuffer ;

					 long newCurrentUsage = 0L;
					 if(curFeatureUsageInfoInBuffer.getFeatureUsageInfoType() != null){
						// For VUD, consumable and local concurrent features whose version is not
						// "X", the current usage is read again from the core. For example, a first
						// matching license with actual capacity 100 and remaining capacity 40
						// gives 60. Other models keep the entry's last used capacity, or 0 when
						// that is null.
						if((updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getLicenseModelType() == LicenseModelType.VUD ||
						   updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getLicenseModelType() == LicenseModelType.CONSUMABLE ||
						   updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getLicenseModelType() == LicenseModelType.LOCAL_CONCURRENT) &&
						   !updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureVersion().equals("X")){
							// A feature id that is not a number throws NumberFormatException here.
							// The catch below logs it, and by then the roller has been written but
							// the buffer has not.
							newCurrentUsage = this.getUsedCapacityCoreNonSeatModel(Integer.parseInt(updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureId()), updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureVersion());
							
						}else{
						    if(curFeatureUsageInfoInBuffer != null && curFeatureUsageInfoInBuffer.getFeatureUsageInfoType() != null &&
						       curFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getUsedCapacity() != null ){
						        newCurrentUsage = curFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getUsedCapacity();
						    }
						}

							// Counters and the maximum requested capacity restart at 0, while
							// minimum, peak and average all start at the current usage. For
							// example, a current usage of 60 gives min = peak = avg = 60 for the
							// new period.
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setMaxRequestedCapacity(0L);
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setMinUsage(newCurrentUsage);
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setNumRejectedRequests(0L);
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setPeakUsage(newCurrentUsage);
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setTotalRequests(0L);
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setAvgUsage(newCurrentUsage);
							updatedFeatureUsageInfoInBuffer.setAnalyticFeatureTotalUsage(0L);
							updatedFeatureUsageInfoInBuffer.setAnalyticFeatureAverageCounter(0L);
							
							// The start time is the new rollover time set above, and the end time
							// is now.
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setStartTimeMillis(ReaderWriterSharedObject.startTime);						
							updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().setEndTimeMillis(System.currentTimeMillis());
							
							// Each license usage row gets the same reset, using the feature-level
							// current usage rather than a per-license figure.
							if(updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType() != null &&
									updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getAssociatedLicenseUsageList() != null &&
									updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getAssociatedLicenseUsageList().getLicenseUsage() != null &&
									!updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getAssociatedLicenseUsageList().getLicenseUsage().isEmpty()                                                                           
									){
								// perform the reset in the license usage list too
								for(LicenseUsageType licUsageType : updatedFeatureUsageInfoInBuffer.getFeatureUsageInfoType().getAssociatedLicenseUsageList().getLicenseUsage() ){
									licUsageType.setAvgUsage(newCurrentUsage);
									licUsageType.setMaxRequestedCapacity(0L);
									licUsageType.setMinUsage(newCurrentUsage);
									licUsageType.setNumRejectedRequests(0L);
									licUsageType.setPeakUsage(newCurrentUsage);
									licUsageType.setTotalRequests(0L);
								}
							}
							newListFUIBuffer.getFeatureUsageInfoInBufferList().add(updatedFeatureUsageInfoInBuffer);
					 }
					
				}
				// The buffer is rewritten only when it had entries. Otherwise the new rollover
				// time reaches the buffer later, when resetBufferWithUpdatedMap stores
				// ReaderWriterSharedObject.startTime.
				APConnectorXMLBuffer.getInstance().updateFeatureUsageInfoBuffer(newListFUIBuffer);
			} 

		} catch (Exception exp) {
			LOG.info(CLASS + "rollFUIBToFeatureUsageRoller :", "Exception while rolling the FUIBuffer to FUIRoller");
			LOG.debug(CLASS + "rollFUIBToFeatureUsageRoller :",  exp.getStackTrace().toString());
		}
		
	}

	/**
	 * One MachineDetailsType is built and set on every usage entry. The end time is the current
	 * time, not ReaderWriterSharedObject.endTime, so it is slightly later than the end times the
	 * handlers stamped.
	 */
	private void updateFeatureUsageInfoBufferToLatest(
			Map<String, FeatureUsageInfoInBuffer> argFeatureUsageInfoMap) {
		
		MachineDetailsType machineDetails = new MachineDetailsType();
        ConnectorUtil.initMachineDetails(machineDetails);
        for(String featureUsageInfoKey:argFeatureUsageInfoMap.keySet()){
        	FeatureUsageInfoInBuffer featureUsageInfoInBuffer=null;
        	featureUsageInfoInBuffer=argFeatureUsageInfoMap.get(featureUsageInfoKey);
        	
			// update to latest client host details
			 featureUsageInfoInBuffer.getFeatureUsageInfoType().setClientDetails(machineDetails);
			 featureUsageInfoInBuffer.getFeatureUsageInfoType().setEndTimeMillis(System.currentTimeMillis());
			
        }
				
	}

	/**
	 * Refreshes each buffered feature's capacities, licenses, dates and attributes from its core
	 * instance. It then adds or updates implicit features from all known core instances.
	 */
	private void updateFeatureInfoBufferToLatest(
			Map<String, FeatureInfoInBuffer> argFeatureInfoMap) {

        for(String featureInfoKey:argFeatureInfoMap.keySet()){
        	// For example, the key "12~1.0" gives feature id 12 and version "1.0". A key whose
        	// first part is not numeric throws NumberFormatException out of this method.
        	String[] featDetails = featureInfoKey.split("~");
            int featureId = Integer.valueOf(featDetails[0]);
            String featVersion = featDetails[1];
            //For No-use Feature X
            if(!featVersion.equalsIgnoreCase("X")){
            FeatureInfo featureInfo=null;
        	FeatureInfoInBuffer featureInfoInBuffer=null;
        	long usedCapacity=0;
            long availableCapacity=0;
            long provisionedCapacity=0;
            ArrayList<String> addedAttribute = new ArrayList<String>();
            // When no core instance serves the feature, the entry is left exactly as loaded from
            // the buffer.
            AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(featureId, featVersion);
			// update to latest client host details
            if (autopassJInstance != null){
			 MachineDetailsType machineDetails = new MachineDetailsType();
			 ConnectorUtil.initMachineDetails(machineDetails);
			 featureInfoInBuffer = featureInfoMap.get(featureInfoKey);
			 featureInfo=featureInfoInBuffer.getFeatureInfo();
			
			 // The summed figure from the usage store is the default used capacity. The
			 // license-based sum below replaces it only when that sum is positive.
			 featureInfo.setUsedCapacity(this.getUsedCapacityFromUseFeatureStore(featureId, featVersion, autopassJInstance));
			 List<License> licensesFromCore = null; 
			 try {
				// If the core lookup fails, the feature keeps its buffered capacities and
				// licenses, and only the store figure replaces its used capacity.
				licensesFromCore = autopassJInstance.getLicenseDetailSet(wildLock, true);
			} catch (AutopassJException e) { continue; }

				// Sums over every license of this feature and version. For example, licenses
				// (actual 10, remaining 4) and (5, 5) give provisioned 15, used 6 + 0 = 6 and
				// available 4 + 5 = 9.
				if (licensesFromCore != null) {
					for (License curLic : licensesFromCore) {
						if (curLic.getFeatureID() == featureId
								&& curLic.getFeatureVersion()
										.equalsIgnoreCase(featVersion)) {

							provisionedCapacity += curLic
									.getActualCapacityLong();
							usedCapacity += curLic.getActualCapacityLong()
									- curLic.getCapacityLong();
							availableCapacity += curLic.getCapacityLong();
						}
					}
				}

			if(usedCapacity > 0){
				featureInfo.setUsedCapacity(usedCapacity);
			}
			
			// Available and provisioned capacity are overwritten even when no license matched,
			// which leaves them at 0.
			featureInfo.setAvailableCapacity(availableCapacity);
			featureInfo.setProvisionedCapacity(provisionedCapacity);
			// Collect the current license IDs so blacklisted licenses can be filtered against them
			List<String> curLicIDListForBLFilter = new ArrayList<String>();
			if(featureInfo.getAssociatedLicenseList() != null &&
					featureInfo.getAssociatedLicenseList().getLicense() != null &&
					!featureInfo.getAssociatedLicenseList().getLicense().isEmpty()){
			
				for(com.hp.autopassj.usagehub.domain.License forLoopLic : featureInfo.getAssociatedLicenseList().getLicense()){
					curLicIDListForBLFilter.add(forLoopLic.getLicenseId());
				}
			}
			
			// The ID list above must be gathered before this clear. It holds the licenses stored
			// before the refresh, which decides which blacklisted licenses are reported again.
			featureInfo.getAssociatedLicenseList().getLicense().clear();
			
			
			// The list combines reported licenses, clock-tampered licenses of this feature, and
			// blacklisted licenses whose ID was already associated with the feature.
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(featureId, featVersion, curLicIDListForBLFilter);
			 
            LicenseList hubDomainLicenses=new LicenseList();
			if(coreLicenses != null && !coreLicenses.isEmpty()){
				for (License license : coreLicenses) { 
					   if(featureInfo.getStartDate() != null ){
						   // Each license's start date is folded into the feature's start date
						   // through ConnectorUtil.getFirstExpiryDate. The fold starts from 0 when
						   // the feature has no start date yet.
						   featureInfo.setStartDate(ConnectorUtil.getFirstExpiryDate(featureInfo.getStartDate(), ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
					   }else{
						   featureInfo.setStartDate(ConnectorUtil.getFirstExpiryDate(new Long(0), ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
					   }
					   featureInfo.setFirstExpiryDate(ConnectorUtil.getFirstExpiryDate(featureInfo.getFirstExpiryDate(),ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
					   featureInfo.setLastExpiryDate(ConnectorUtil.getLastExpiryDate(featureInfo.getLastExpiryDate(),ConnectorUtil.getCorrectedLongDateValue(license.getExtExpiryDate())));

									// A license ID already in the rebuilt list is added only once.
									// For example, a license reported both normally and as
									// clock-tampered appears a single time.
									boolean hubLicenseFound = false;
									com.hp.autopassj.usagehub.domain.License newlicense = ConnectorUtil.createUsageHubLicenseFromAutoPassLicense(license,machineDetails);
									for (com.hp.autopassj.usagehub.domain.License curHubLicense : hubDomainLicenses.getLicense()) {
										if (curHubLicense.getLicenseId().equals(license.getLicenseID())) {
											hubLicenseFound = true;
											break;
										}
									}
									if (!hubLicenseFound) {
										hubDomainLicenses.getLicense().add(newlicense);
									}
									
									// The names of the existing optional attributes are collected
									// here, and the next block adds only license attributes with
									// new names. A feature without an attribute list takes the
									// current license's attributes wholesale.
									if (featureInfo.getAttributeList() != null && featureInfo.getAttributeList().getOptionalAttributes() != null
											&& !featureInfo.getAttributeList().getOptionalAttributes().isEmpty()) {
										
										for (AttributeType attributeType : featureInfo.getAttributeList().getOptionalAttributes()) {
											addedAttribute.add(attributeType.getName());
										}
									}
									if (featureInfo.getAttributeList() != null && featureInfo.getAttributeList().getOptionalAttributes() != null
										&& !featureInfo.getAttributeList().getOptionalAttributes().isEmpty()) {
										for (AttributeType attributeType : ConnectorUtil.getOptionalAttributes(license).getOptionalAttributes()) {
											if(!addedAttribute.contains(attributeType.getName())){
												featureInfo.getAttributeList().getOptionalAttributes().add(attributeType);
											}
										}
									}  else {
										featureInfo.setAttributeList(ConnectorUtil.getOptionalAttributes(license));
									}
				}
				
			} 
			// The rebuilt list replaces the cleared one, so licenses no longer reported by the
			// core drop out of the feature.
			featureInfo.setAssociatedLicenseList(hubDomainLicenses);


            }
            }
      
        }
        
        
        // Implicit features
        ArrayList<License> allLicenses = null;

        // A single try wraps the loop, so an exception from one instance stops the
        // implicit-feature update for all remaining instances.
        try {
               List<AutopassJ> autopassJInstances = AutopassInstanceManager.getInstance().getAllAutopassInstances();
               
               for (AutopassJ autopassJ : autopassJInstances) {
                     allLicenses = autopassJ.getLicenseDetailSet(wildLock, false);
                     if (allLicenses != null && !allLicenses.isEmpty()) {
                           updateFeatureInfoWithImplicitFeature(autopassJ,allLicenses);
                     }
               }
        } catch (Exception exp) {
               LOG.info("updateFeatureInfoBufferToLatest-->UpdateImplicitFeature",
                           "Connector could not do analytics on implicit features..");
        }

	}

	
	/**
	 * Adds up the aggregated capacity the usage store reports for this feature under each of five
	 * one-key wildcard locks. For example, 3, 0, 2, 0 and 0 give 5. A failed or null lookup adds
	 * nothing.
	 */
	private long getUsedCapacityFromUseFeatureStore(int featureId, String featVersion, AutopassJ autopassJInstance){
	
		Feature curFeat = new Feature(featureId, featVersion, true);
		long aggregatedCapacity = 0;
		
		FeatureUsageDetails fud=null;
		Lock iPWildLock= new Lock();
		
		iPWildLock.putValue(1, "*.*.*.*");
		Lock hostIDWildLock= new Lock();
		hostIDWildLock.putValue(2, "any");
		Lock deviceWildLock= new Lock();
		deviceWildLock.putValue(4, "any");
		Lock macWildLock= new Lock();
		macWildLock.putValue(8, "any");
		Lock cloudWildLock= new Lock();
		cloudWildLock.putValue(16, "any");
		
		
		try {
			fud =autopassJInstance.getEventAccessor().getFeatureUsage(curFeat,iPWildLock);
			if(fud!=null){
			aggregatedCapacity += fud.getAggregatedCapacity();
			}
		} catch (AutopassJException e) {
		}
		
		try {
			fud =autopassJInstance.getEventAccessor().getFeatureUsage(curFeat,hostIDWildLock);
			if(fud!=null){
			aggregatedCapacity += fud.getAggregatedCapacity();
			}
		} catch (AutopassJException e) {
		}
		
		try {
			fud =autopassJInstance.getEventAccessor().getFeatureUsage(curFeat,deviceWildLock);
			if(fud!=null){
			aggregatedCapacity += fud.getAggregatedCapacity();
			}
		} catch (AutopassJException e) {
		}
		
		try {
			fud =autopassJInstance.getEventAccessor().getFeatureUsage(curFeat,macWildLock);
			if(fud!=null){
			aggregatedCapacity += fud.getAggregatedCapacity();
			}
		} catch (AutopassJException e) {
		}
		
		try {
			fud =autopassJInstance.getEventAccessor().getFeatureUsage(curFeat,cloudWildLock);
			if(fud!=null){
			aggregatedCapacity += fud.getAggregatedCapacity();
			}
		} catch (AutopassJException e) {
		}
	return aggregatedCapacity;
	}
	
	/**
	 * Ensures every feature found among an instance's licenses has an entry in featureInfoMap. It
	 * creates missing ones as non-licensable, and recomputes capacities, licenses, dates and
	 * attributes for each license in turn.
	 */
	private void updateFeatureInfoWithImplicitFeature(AutopassJ argAutopassJ, ArrayList<License> allLicenses){
        // This list is local to one call, so sums run per core instance. When a second instance
        // reports the same feature, its first license restarts the sums from zero and replaces the
        // figures.
        List<String> summedKeys = new ArrayList<String>();
        for (License curLic : allLicenses)  {
               HashMap<String, com.hp.autopassj.ls.ws.FeatureInfo.AttributeList> featureAttributeMapFromCore = null;  
               if (curLic != null)  {
             	  MachineDetailsType machineDetails = new MachineDetailsType();
            	  ConnectorUtil.initMachineDetails(machineDetails);

               
                     FeatureInfo featureInfo=null;
                     FeatureInfoInBuffer featureInfoInBuffer=null;
                     long usedCapacity=0;
                     long availableCapacity=0;
                     long provisionedCapacity=0;

                     featureAttributeMapFromCore = argAutopassJ.getFeatureAttributes();
                     String key = Integer.toString(curLic.getFeatureID()) + "~" + curLic.getFeatureVersion();
                     // Existing entries, from the buffer or from events in this cycle, are updated
                     // in place. Missing ones are created with model type NON_LICENSABLE.
                     if (featureInfoMap.containsKey(key)) {
                           featureInfoInBuffer = featureInfoMap.get(key);
                           featureInfo = featureInfoInBuffer.getFeatureInfo();
                     } else {
                           featureInfoInBuffer = new FeatureInfoInBuffer();
                           featureInfo = new FeatureInfo();
                           featureInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
                           featureInfo.setFeatureId(String.valueOf(curLic.getFeatureID()));
                           featureInfo.setFeatureVersion(curLic.getFeatureVersion());
                           featureInfo.setFeatureDescription(curLic.getFeatureDescription());
                           featureInfo.setLicenseModelType(LicenseModelType.NON_LICENSABLE);
                     }

                   featureInfo.setUsedCapacity(this.getUsedCapacityFromUseFeatureStore(curLic.getFeatureID(), curLic.getFeatureVersion(), argAutopassJ));
             		// Licenses come from FeatureCacheManager here, not from reportLicense, so no
             		// blacklist filtering applies.
             		List<License> reportLicensesFromCore = this.getLicensesFromCore_ReportLicense(curLic.getFeatureID(), curLic.getFeatureVersion());

                     // The figures are summed over the feature's licenses in this pass: a later
                     // license of the same feature adds to the sums of those before it.
                     if (summedKeys.contains(key)) {
                           // A later license of the same feature starts from the stored sums. For
                           // example, a first license (actual 10, remaining 4) gives provisioned
                           // 10, available 4, used 6. A second license (5, 5) then gives
                           // provisioned 15, available 9, and used (15 - 9) + 0 = 6.
                           provisionedCapacity = featureInfo.getProvisionedCapacity();
                           availableCapacity = featureInfo.getAvailableCapacity();
                           usedCapacity = provisionedCapacity - availableCapacity;
                     } else {
                           summedKeys.add(key);
                     }
                     provisionedCapacity += curLic.getActualCapacityLong();
                     usedCapacity += curLic.getActualCapacityLong() - curLic.getCapacityLong();
                     availableCapacity += curLic.getCapacityLong();
                     if (usedCapacity > 0) {
                           featureInfo.setUsedCapacity(usedCapacity);
                     }
                     featureInfo.setAvailableCapacity(availableCapacity);
                     featureInfo.setProvisionedCapacity(provisionedCapacity);
                     featureInfo.setFeatureDescription(curLic.getFeatureDescription());
                     featureInfo.setIsAggregatedCapacity(true);
                     // associated licenses
                     
                     
                     if(featureInfo.getAssociatedLicenseList() != null &&
         					featureInfo.getAssociatedLicenseList().getLicense() != null &&
         					!featureInfo.getAssociatedLicenseList().getLicense().isEmpty()){
                    	 // The associated licenses are rebuilt from scratch for every license
                    	 // processed. The last license of a feature therefore leaves the full
                    	 // report list, not an accumulation across iterations.
                    	 featureInfo.getAssociatedLicenseList().getLicense().clear();
         			}
         			LicenseList hubDomainLicenses=new LicenseList();
					for (License license : reportLicensesFromCore) {
						if (featureInfo.getStartDate() != null) {
							featureInfo.setStartDate(ConnectorUtil
									.getFirstExpiryDate(featureInfo
											.getStartDate(), ConnectorUtil
											.getCorrectedLongDateValue(license
													.getExtStartDate())));
						} else {
							featureInfo.setStartDate(ConnectorUtil
									.getFirstExpiryDate(new Long(0),
											ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
						}
						featureInfo
								.setFirstExpiryDate(ConnectorUtil
										.getFirstExpiryDate(featureInfo
												.getFirstExpiryDate(),
												ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
						featureInfo.setLastExpiryDate(ConnectorUtil
								.getLastExpiryDate(featureInfo
										.getLastExpiryDate(), ConnectorUtil.getCorrectedLongDateValue(license
										.getExtExpiryDate())));
						hubDomainLicenses.getLicense().add(ConnectorUtil.createUsageHubLicenseFromAutoPassLicense(license,machineDetails));
							
					}
	                     
         			featureInfo.setAssociatedLicenseList(hubDomainLicenses);
                   	featureInfo.setClientHostDetails(machineDetails);

                     // Attributes are replaced only when the core has a non-empty attribute list
                     // for this key. Otherwise the entry keeps its existing attributes.
                     if (featureAttributeMapFromCore != null && !featureAttributeMapFromCore.isEmpty()) {

                           com.hp.autopassj.usagehub.domain.FeatureInfo.AttributeList connectorAttributeList = new com.hp.autopassj.usagehub.domain.FeatureInfo.AttributeList();
                           com.hp.autopassj.ls.ws.FeatureInfo.AttributeList coreAttributeList = featureAttributeMapFromCore.get(key);

                           if (coreAttributeList != null && coreAttributeList.getOptionalAttributes() != null && !coreAttributeList.getOptionalAttributes().isEmpty()) {
                                 for (com.hp.autopassj.ls.ws.AttributeType coreAttributeType : coreAttributeList.getOptionalAttributes()) {
                                       AttributeType connectorAttributeType = new AttributeType();
                                       connectorAttributeType.setName(coreAttributeType.getName());
                                       connectorAttributeType.setValue(coreAttributeType.getValue());

                                       connectorAttributeList.getOptionalAttributes().add(connectorAttributeType);
                                 }
                                 featureInfo.setAttributeList(connectorAttributeList);
                           }
                     }

                     // update this in the feature info map
                     featureInfoInBuffer.setFeatureInfo(featureInfo);
                     featureInfoMap.put(key, featureInfoInBuffer);
               }
        }

 }
	
	/**
	 * Records one custom metric sample. The sample's capacity is the latest used capacity, and it
	 * updates peak, minimum, maximum requested capacity and the analytic totals of the entry keyed
	 * by feature and metric name.
	 */
	private void handleCustomEvent(CustomEvent ae) {
		
		String featureId = Integer.toString(ae.getFeatureId());
        String featureVersion = ae.getFeatureVersion();
        String customMetricName = ae.getCustomMetricName();
        long capacity = ae.getUserCapacity();
        String featureUsageKey = null;
        // Keys: feature 12 with metric "calls" gives "12~calls". Feature 0 or below with that
        // metric gives "null~calls". A blank metric gives "12~1.0" from the version. populateMaps
        // builds the same "null~..." key for a stored entry without a feature id, because
        // concatenating a null String yields "null".
        if (customMetricName != null && customMetricName.trim().length() != 0){
        	if(Integer.parseInt(featureId)>0){
        		featureUsageKey = featureId + "~" + customMetricName;
        	} else{
        		featureUsageKey = "null" + "~" + customMetricName;
        	}
        }else{
        	featureUsageKey = featureId + "~" + featureVersion;
        }
        
        if (featureUsageInfoMap.containsKey(featureUsageKey)) {
            FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
            FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();

            // update request related data corresponding to the latest event values
            featUseInfo.setTotalRequests(featUseInfo.getTotalRequests() + 1);
            featUseInfo.setCustomMetricName(customMetricName);
            featUseInfo.setUsedCapacity(capacity);

            // check for analytics Values here

            if (capacity > featUseInfo.getPeakUsage()) {
                featUseInfo.setPeakUsage(capacity);
            }
            // A minimum of 0 counts as unset and takes this sample's capacity. A genuine 0 sample
            // is therefore replaced by the next non-zero one.
            if (featUseInfo.getMinUsage() == 0) {
                featUseInfo.setMinUsage(capacity);
            }
            if (capacity > featUseInfo.getMaxRequestedCapacity()) {
                featUseInfo.setMaxRequestedCapacity(capacity);
            }

            if (capacity < featUseInfo.getMinUsage()) {
                featUseInfo.setMinUsage(capacity);
            }
            // The average is the integer midpoint of minimum and peak, not a mean of samples. For
            // example, min 3 and peak 8 give 11 / 2 = 5.
            featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);

            // A start time of 0 marks an entry that never had a period start. It takes the current
            // cycle's start.
            if (featUseInfo.getStartTimeMillis() == 0) {
                featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
            }
            featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
            
            featInfoBuff.setFeatureUsageInfoType(featUseInfo);
            // Every custom sample adds to the analytic total and counter, whatever its sign. The
            // usage, tracker, consumable and VUD handlers add only positive capacities.
            featInfoBuff.setAnalyticFeatureTotalUsage(featInfoBuff.getAnalyticFeatureTotalUsage() + capacity);
            featInfoBuff.setAnalyticFeatureAverageCounter(featInfoBuff.getAnalyticFeatureAverageCounter() + 1);
            featureUsageInfoMap.put(featureUsageKey, featInfoBuff);

        }else{
        	//CREATE THE BUFFER AND INCLUDE UE DATA
        	
        	FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
            FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

            featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
        	    
            // Feature id and version are stored only for positive ids. Entries for id 0 or below
            // are identified by metric name alone.
            if(Integer.parseInt(featureId)>0)
            {
            	featUseInfo.setFeatureId(featureId);
            	featUseInfo.setFeatureVersion(featureVersion);
            }
            featUseInfo.setCustomMetricName(customMetricName);
            featUseInfo.setProductId(ae.getProductCode());
            featUseInfo.setProductVersion(ae.getProductVersion());
            featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
            featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
            featUseInfo.setTotalRequests(1L);
            featUseInfo.setUsedCapacity(capacity);
            featUseInfo.setMinUsage(capacity);
            featUseInfo.setMaxRequestedCapacity(capacity);
            featUseInfo.setPeakUsage(capacity);
            featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
            
            featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
            featInfoInBuff.setAnalyticFeatureTotalUsage(featInfoInBuff.getAnalyticFeatureTotalUsage() + capacity);
            featInfoInBuff.setAnalyticFeatureAverageCounter(featInfoInBuff.getAnalyticFeatureAverageCounter() + 1);
            featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);
        	
        }
		
	}

	/**
	 * License list for a feature as held by FeatureCacheManager, used by the usage handlers to
	 * rebuild license usage rows.
	 */
	private List<License> getLicensesFromCore_ReportLicense(int featureId,
			String featureVersion) {
		return FeatureCacheManager.getAssociatedLicenseList(featureId, featureVersion);
	}
	
	/**
	 * Builds a feature's report list from three sources: the core's reportLicense result, its
	 * clock-tampered licenses for this feature and version, and its blacklisted keys. The method
	 * never returns null; it returns an empty list when no core instance serves the feature.
	 */
	private List<License> getLicensesFromCore_ReportLicense(int featureId,
			String featureVersion, List<String> curLicIDListForBLFilter) {

		List<License> licensesFromCore = new ArrayList<License>();
			   
		AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(featureId, featureVersion);
	
			if (autopassJInstance != null) {
				try {
					// A failing report leaves the list empty but still lets the clock-tampered and
					// blacklist sources add entries.
					licensesFromCore.addAll(autopassJInstance.reportLicense(wildLock, true, featureId, featureVersion));
				} catch (AutopassJException e) {
				}
				
				try {
					List<License> clockTampereLicenses =autopassJInstance.getAllClockTamperedLicenseKeys(wildLock); 
					if (clockTampereLicenses != null && !clockTampereLicenses.isEmpty()) {
						for (License clockTamperedLic : clockTampereLicenses) {
							if (clockTamperedLic.getFeatureID() == featureId && clockTamperedLic.getFeatureVersion().equalsIgnoreCase(featureVersion)) {
		                           licensesFromCore.add(clockTamperedLic);
							}
						}
					}
				} catch (AutopassJException e1) {
				}
				
				// blacklisted licenses are reported only if they belong to the current license list
				List<String> BLacklistedKeys = autopassJInstance.getAllBlackListedLicenseKeys();
				if (BLacklistedKeys != null && !BLacklistedKeys.isEmpty()) {
					for (String blkLic : BLacklistedKeys) {
						License blLicense = null;
						try {
							// A blacklisted key that cannot be parsed into a License is skipped.
							blLicense = new License(blkLic);
						} catch (InvalidLicenseException e) {
						}
						// With a null or empty filter list no blacklisted license is reported, so
						// a feature that had no stored licenses never shows blacklisted ones.
						if (blLicense != null && curLicIDListForBLFilter!=null && !curLicIDListForBLFilter.isEmpty()) {
							
							if (curLicIDListForBLFilter.contains(blLicense.getLicenseID())){
								licensesFromCore.add(blLicense);
							}

						}
					}
				}
				
			}
			return licensesFromCore;
	}

	
	/**
	 * Current usage of a non-seat feature from its core instance. For example, the first license
	 * matching id and version with actual capacity 100 and remaining capacity 40 gives 60. It
	 * returns 0 when no instance serves the feature, when the license query fails, or when no
	 * license matches.
	 */
	public static long getUsedCapacityCoreNonSeatModel(int featureId,
			String featureVersion) {
		
		// Used capacity is the actual capacity minus the remaining capacity of the first matching license
		List<License> licensesFromCore = null;
		long calcCapacity = 0;
		
		AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(featureId, featureVersion);
		
		if (autopassJInstance != null) {
			try {
				licensesFromCore =autopassJInstance.getLicenseDetailSet(wildLock, true);
			} catch (AutopassJException e) {
				return 0;
			}
			
						long cumCalcCapacity = 0;
						for (License curLic : licensesFromCore) {
							if (curLic.getFeatureID() == featureId
									&& curLic.getFeatureVersion()
											.equalsIgnoreCase(featureVersion)) {
								cumCalcCapacity = curLic
										.getActualCapacityLong()
										- curLic.getCapacityLong();
								break;
							}
						}
						return cumCalcCapacity;
			
		} else {
			LOG
					.trace(
							"WRITER : getUsedCapacityCoreNonSeatModel : Could not retrieve the Autopass instance for featureID and featureVersion :",
							Integer.toString(featureId) + featureVersion);
			return 0;
		}
	}

	/**
	 * Applies a VUD cycle report to the usage entry of a feature. It raises peak and maximum
	 * requested capacity to the reported peak and refreshes the license usage rows. A new entry is
	 * created as a VUD entry with min, peak and maximum all set to the reported peak.
	 */
	private void handleVudPeakAndCycleEndEvent(ConsumableEvent ae) {
		String featureId = Integer.toString(ae.getFeatureId());
		String featureVersion = ae.getFeatureVersion();
		long totalAvailableCapacity = 0;
		long totalPeakCapacity = 0;
		List<VUDLicenseCycleUsageInfo> vudLicCycUsgList = ae.getVUDLicenseCycleUsageInfoList();
		
		// An empty cycle list makes get(0) throw IndexOutOfBoundsException before any entry is
		// touched.
		ae.getVUDLicenseCycleUsageInfoList().get(0).getPeakConsumptionLong();

		String featureUsageKey = featureId + "~" + featureVersion;

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();

			// The loop assigns rather than adds, so the last cycle entry's peak is used. For
			// example, peaks 5, 9 and 7 give 7.
			for(VUDLicenseCycleUsageInfo aVUDLicenseCycleUsageInfo:vudLicCycUsgList){
				totalPeakCapacity = aVUDLicenseCycleUsageInfo.getPeakConsumptionLong();
			}
			// check for analytics Values here
			if (totalPeakCapacity > featUseInfo.getPeakUsage()) {
				featUseInfo.setPeakUsage(totalPeakCapacity);
			}
			if (totalPeakCapacity > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(totalPeakCapacity);
			}
			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
			
			// update to latest list assoc usages
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);

			}

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);
		}else{		//CREATE THE BUFFER AND INCLUDE UE DATA
        	
        	FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
            FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();
            
            featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
            
            featUseInfo.setFeatureId(featureId);
            featUseInfo.setFeatureVersion(featureVersion);
            
            featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
            featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
            featUseInfo.setProductId(ae.getProductCode());
            featUseInfo.setProductVersion(ae.getProductVersion());
            featUseInfo.setLicenseModelType(LicenseModelType.VUD);
            featUseInfo.setTotalRequests(1L);
            for(VUDLicenseCycleUsageInfo aVUDLicenseCycleUsageInfo:vudLicCycUsgList){
            totalPeakCapacity = aVUDLicenseCycleUsageInfo.getPeakConsumptionLong();
			}
			if (totalPeakCapacity > featUseInfo.getPeakUsage()) {
				featUseInfo.setPeakUsage(totalPeakCapacity);
			}
			if (totalPeakCapacity > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(totalPeakCapacity);
			}
			featUseInfo.setMinUsage(totalPeakCapacity);
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);

	        List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
			
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				LicenseUsageList value=new LicenseUsageList();
				value.getLicenseUsage().addAll(licenseUsageTypeList);
				featUseInfo.setAssociatedLicenseUsageList(value);
			}
            
            featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
            featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);
		
		}
		
	}

	/**
	 * Builds or updates the feature-info entry for a detected feature. Capacities are summed from
	 * the core's licenses of that feature, while the associated licenses, dates and attributes
	 * come from the licenses carried by the event.
	 */
	private void handleFeatureDetectedEvent(LicenseEvent licenseEvent) {
		
		licensesAdded(licenseEvent.getAssociatedLicenses());
		HashMap<String, com.hp.autopassj.ls.ws.FeatureInfo.AttributeList> featureAttributeMapFromCore = null;

		AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(licenseEvent.getFeatureId(), licenseEvent.getFeatureVersion());
		if (licenseEvent != null && autopassJInstance != null) {
			MachineDetailsType machineDetails = new MachineDetailsType();
			ConnectorUtil.initMachineDetails(machineDetails);

			
			List<License> licenses=licenseEvent.getAssociatedLicenses();
			
			FeatureInfo featureInfo=null;
			FeatureInfoInBuffer featureInfoInBuffer=null;
			long usedCapacity=0;
            long availableCapacity=0;
            long provisionedCapacity=0;
            
			featureAttributeMapFromCore = autopassJInstance.getFeatureAttributes();
			
			String key = Integer.toString(licenseEvent.getFeatureId()) + "~" + licenseEvent.getFeatureVersion();
			
			if (featureInfoMap.containsKey(key)) {
				featureInfoInBuffer = featureInfoMap.get(key);
				featureInfo=featureInfoInBuffer.getFeatureInfo();
				
			} else {
				
				featureInfoInBuffer=new FeatureInfoInBuffer();
				featureInfo=new FeatureInfo();
				
				featureInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
				featureInfo.setFeatureId(String.valueOf(licenseEvent.getFeatureId()));
				featureInfo.setFeatureVersion(licenseEvent.getFeatureVersion());
				featureInfo.setFeatureDescription(licenseEvent.getFeatureDescription());
				// Only a newly created entry gets its model type from ConnectorUtil. An entry
				// loaded from the buffer keeps its stored type.
				featureInfo.setLicenseModelType(ConnectorUtil.determineLicenseModelTypeByFeature(licenseEvent.getFeatureId(), licenseEvent.getFeatureVersion()));
			}
			List<License> licensesFromCore = null; 
			// active licenses from core belonging to this feature and version
			 try {
				licensesFromCore = autopassJInstance.getLicenseDetailSet(wildLock, true);
			} catch (AutopassJException e) {
			}

				// Summed as in updateFeatureInfoBufferToLatest. For example, licenses (10, 4) and
				// (5, 5) give provisioned 15, used 6 and available 9.
				if (licensesFromCore != null) {
					for (License curLic : licensesFromCore) {
						if (curLic.getFeatureID() == licenseEvent
								.getFeatureId()
								&& curLic.getFeatureVersion()
										.equalsIgnoreCase(
												licenseEvent
														.getFeatureVersion())) {

							provisionedCapacity += curLic
									.getActualCapacityLong();
							usedCapacity += curLic.getActualCapacityLong()
									- curLic.getCapacityLong();
							availableCapacity += curLic.getCapacityLong();
						}
					}
				}

			// Unlike the later refresh, the license sum is stored as used capacity even when it is
			// 0.
			featureInfo.setUsedCapacity(usedCapacity);
			featureInfo.setAvailableCapacity(availableCapacity);
			featureInfo.setProvisionedCapacity(provisionedCapacity);
			featureInfo.setFeatureDescription(licenseEvent.getFeatureDescription());
			featureInfo.setIsAggregatedCapacity(true);
			if(featureInfo.getAssociatedLicenseList() != null &&
					featureInfo.getAssociatedLicenseList().getLicense() != null &&
					!featureInfo.getAssociatedLicenseList().getLicense().isEmpty()){
				featureInfo.getAssociatedLicenseList().getLicense().clear();
			}
			
			LicenseList hubDomainLicenses=new LicenseList();
				// The associated list is rebuilt only from the event's licenses, without
				// de-duplication by ID. The refresh step at the end of the cycle rebuilds it again
				// from the core.
				for (License license : licenses) {
					   if(featureInfo.getStartDate() != null ){
						   featureInfo.setStartDate(ConnectorUtil.getFirstExpiryDate(featureInfo.getStartDate(), ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
					   }else{
						   featureInfo.setStartDate(ConnectorUtil.getFirstExpiryDate(new Long(0), ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
					   }
					   featureInfo.setFirstExpiryDate(ConnectorUtil.getFirstExpiryDate(featureInfo.getFirstExpiryDate(), ConnectorUtil.getCorrectedLongDateValue(license.getExtStartDate())));
					   featureInfo.setLastExpiryDate(ConnectorUtil.getLastExpiryDate(featureInfo.getLastExpiryDate(), ConnectorUtil.getCorrectedLongDateValue(license.getExtExpiryDate())));
										hubDomainLicenses.getLicense().add(ConnectorUtil.createUsageHubLicenseFromAutoPassLicense(license,machineDetails));
					
				}
			

			
			featureInfo.setAssociatedLicenseList(hubDomainLicenses);
			
				featureInfo.setClientHostDetails(machineDetails);
				
			// attributes
			if (featureAttributeMapFromCore != null && !featureAttributeMapFromCore.isEmpty()) {
				com.hp.autopassj.usagehub.domain.FeatureInfo.AttributeList connectorAttributeList = new com.hp.autopassj.usagehub.domain.FeatureInfo.AttributeList();
				com.hp.autopassj.ls.ws.FeatureInfo.AttributeList coreAttributeList = featureAttributeMapFromCore.get(key);
				if (coreAttributeList != null && coreAttributeList.getOptionalAttributes() != null	&& !coreAttributeList.getOptionalAttributes() .isEmpty()) {
					for (com.hp.autopassj.ls.ws.AttributeType coreAttributeType :coreAttributeList.getOptionalAttributes()) {
						AttributeType connectorAttributeType = new AttributeType();
						connectorAttributeType.setName(coreAttributeType.getName());
						connectorAttributeType.setValue(coreAttributeType .getValue());
						
						connectorAttributeList.getOptionalAttributes().add(connectorAttributeType);
					}
					featureInfo.setAttributeList(connectorAttributeList);
				}
			}
			featureInfoInBuffer.setFeatureInfo(featureInfo);
			featureInfoMap.put(key, featureInfoInBuffer);
		} else{
			LOG.trace("WRITER : handleFeatureDetectedEvent : Could not retrieve the Autopass instance for featureID and featureVersion :",
					Integer.toString(licenseEvent.getFeatureId()) + licenseEvent.getFeatureVersion());
		}
	}
	
	/**
	 * Records one granted usage request. The requested capacity becomes the latest used capacity
	 * and updates maximum, peak, minimum and average. The analytic totals grow only for positive
	 * requests.
	 */
	private void handleUsageEvent(UsageEvent usageEvent)  {

		String featureId = Integer.toString(usageEvent.getFeatureId());
		String featureVersion = usageEvent.getFeatureVersion();

		long requestedCap = usageEvent.getRequestedCapacity();
		long overage_allowed = usageEvent.getOverageAllowedCapacity();

		String featureUsageKey = featureId + "~" + featureVersion;

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();

			// update request related data corresponding to the latest event values
			featUseInfo.setTotalRequests(featUseInfo.getTotalRequests() + 1);
			featUseInfo.setUsedCapacity(requestedCap);

			// check for analytics Values here

			if (requestedCap > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(requestedCap);
			}

			if (requestedCap > featUseInfo.getPeakUsage()) {
				featUseInfo.setPeakUsage(requestedCap);
			}
			// A minimum of 0 counts as unset. For example, min 0 and a request of 5 give min 5,
			// and a following request of 3 lowers it to 3.
			if (featUseInfo.getMinUsage() == 0) {
				featUseInfo.setMinUsage(requestedCap);
			}

			if (requestedCap < featUseInfo.getMinUsage()) {
				featUseInfo.setMinUsage(requestedCap);
			}
			

			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setOverageAllowedCapacity(overage_allowed);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
			

			// update to latest list assoc usages and Attributes
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(usageEvent.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);
			}

			// When the core instance is missing or has no attributes for this feature, the
			// attribute list becomes null.
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			// Zero-capacity requests count as requests but not as samples for the analytic
			// average.
			if(requestedCap>0){

			featInfoBuff.setAnalyticFeatureTotalUsage(featInfoBuff.getAnalyticFeatureTotalUsage() + requestedCap);
			featInfoBuff.setAnalyticFeatureAverageCounter(featInfoBuff.getAnalyticFeatureAverageCounter() + 1);
			}
			
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);
		} else {

			FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
			FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

			featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
			featUseInfo.setFeatureId(featureId);
			featUseInfo.setFeatureVersion(featureVersion);

			featUseInfo.setProductId(usageEvent.getProductCode());
			featUseInfo.setProductVersion(usageEvent.getProductVersion());
			
			featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setTotalRequests(1L);
			featUseInfo.setUsedCapacity(requestedCap);
			featUseInfo.setMinUsage(requestedCap);
			featUseInfo.setMaxRequestedCapacity(requestedCap);
			featUseInfo.setPeakUsage(requestedCap);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);

			featUseInfo.setOverageAllowedCapacity(overage_allowed);

			// The model type comes from the feature's entry in the product definition of the
			// serving core instance. If any step of that chain yields null, the type is left
			// unset.
			AutopassJ anAutopassJ=ConnectorUtil.getAutopassInstance(Integer.parseInt(featureId),featureVersion);
			LicenseModelType licenseModel = null;
			if( anAutopassJ !=null){
				ProductDefinitionCacheFactory productDefinitionCacheFactory=ProductDefinitionCacheFactory.getInstance();
				if(productDefinitionCacheFactory!=null){
					ProductDefinitionStore productDefinitionStore=ProductDefinitionStore.getInstance();
					if(productDefinitionStore!=null){
						ProductDefinition productDefinition= productDefinitionStore.getProductDefinition(anAutopassJ.getProductDefinitionPath());
						if(productDefinition!=null){
							ProductDefinitionCache productDefinitionCache= productDefinitionCacheFactory.getProductDefinitionCache(productDefinition);
							if(productDefinitionCache!=null){
								com.hp.autopassj.core.pdf.helper.Feature feature=productDefinitionCache.getFeature(Integer.parseInt(featureId), featureVersion);
								if(feature!=null){
									licenseModel=ConnectorUtil.dertermineLicenseModelType(feature);			
								}
							}
						}
					}
				}
			}
			if(licenseModel!=null){
				featUseInfo.setLicenseModelType(licenseModel);
			}
			
			featUseInfo.setNumRejectedRequests(0L);

			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(usageEvent.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				LicenseUsageList value = new LicenseUsageList();
				value.getLicenseUsage().addAll(licenseUsageTypeList);
				featUseInfo.setAssociatedLicenseUsageList(value);
			}

			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));
			
			featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
			if(requestedCap>0){

			// The total is set rather than added because the entry is new.
			featInfoInBuff.setAnalyticFeatureTotalUsage(requestedCap);
			featInfoInBuff.setAnalyticFeatureAverageCounter(featInfoInBuff.getAnalyticFeatureAverageCounter() + 1);
			}
			
			featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);

		}

	}

	/**
	 * Records an overage request. The requested capacity becomes the used capacity and updates
	 * peak, minimum, maximum and average, and the overage figures are stored. The request counter
	 * and the analytic totals are left as they are for an existing entry.
	 */
	private void handleOverageEvent(OverageEvent ae) {
		String featureId = Integer.toString(ae.getFeatureId());
		String featureVersion = ae.getFeatureVersion();
		long overageCap = ae.getOverageCapacity();
		long requestedCap = ae.getRequestdCapacity();
		long overage_allowed = ae.getOverageAllowedCapacity();

		String featureUsageKey = featureId + "~" + featureVersion;

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();

			if (requestedCap > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(requestedCap);
			}
			
			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
			featUseInfo.setUsedCapacity(requestedCap);
			
			// check for analytics Values here
			featUseInfo.setOverageCapacity(overageCap);
			featUseInfo.setOverageAllowedCapacity(overage_allowed);
			if(requestedCap>featUseInfo.getPeakUsage()){
				featUseInfo.setPeakUsage(requestedCap);
			}
			if (featUseInfo.getMinUsage() == 0) {
				featUseInfo.setMinUsage(requestedCap);
			}
			if (requestedCap < featUseInfo.getMinUsage()) {
				featUseInfo.setMinUsage(requestedCap);
			}
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);


			// update to latest list assoc usages and Attributes
			
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);
			}

			
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);

		} else {

			FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
			FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

			featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
			featUseInfo.setFeatureId(featureId);
			featUseInfo.setFeatureVersion(featureVersion);
			
			featUseInfo.setUsedCapacity(requestedCap);
			
			featUseInfo.setProductId(ae.getProductCode());
			featUseInfo.setProductVersion(ae.getProductVersion());

			featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setMinUsage(requestedCap);
			featUseInfo.setMaxRequestedCapacity(requestedCap);
			featUseInfo.setPeakUsage(requestedCap);
			
			featUseInfo.setNumRejectedRequests(0L);
			featUseInfo.setOverageCapacity(overageCap);
			featUseInfo.setOverageAllowedCapacity(overage_allowed);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);

			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				LicenseUsageList value = new LicenseUsageList();
				value.getLicenseUsage().addAll(licenseUsageTypeList);
				featUseInfo.setAssociatedLicenseUsageList(value);
			}
			
			AutopassJ anAutopassJ=ConnectorUtil.getAutopassInstance(Integer.parseInt(featureId),featureVersion);
			LicenseModelType licenseModel = null;
			if( anAutopassJ !=null){
				ProductDefinitionCacheFactory productDefinitionCacheFactory=ProductDefinitionCacheFactory.getInstance();
				if(productDefinitionCacheFactory!=null){
					ProductDefinitionStore productDefinitionStore=ProductDefinitionStore.getInstance();
					if(productDefinitionStore!=null){
						ProductDefinition productDefinition= productDefinitionStore.getProductDefinition(anAutopassJ.getProductDefinitionPath());
						if(productDefinition!=null){
							ProductDefinitionCache productDefinitionCache= productDefinitionCacheFactory.getProductDefinitionCache(productDefinition);
							if(productDefinitionCache!=null){
								com.hp.autopassj.core.pdf.helper.Feature feature=productDefinitionCache.getFeature(Integer.parseInt(featureId), featureVersion);
								if(feature!=null){
									licenseModel=ConnectorUtil.dertermineLicenseModelType(feature);			
								}
							}
						}
					}
				}
			}
			if(licenseModel!=null){
				featUseInfo.setLicenseModelType(licenseModel);
			}
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
			
			
			featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);

		}

	}

	/**
	 * Records a rejected request. Rejected and total requests each grow by one, and maximum
	 * requested capacity may rise. Used capacity, peak and minimum are not changed.
	 */
	private void handleInsufficientCapacityEvent(
			InsufficientCapacityEvent ae) {
		String featureId = Integer.toString(ae.getFeatureId());
		String featureVersion = ae.getFeatureVersion();
		long requestedInsuffCapacity = ae.getRequestedCapacity();

		String featureUsageKey = featureId + "~" + featureVersion;

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();

			if (requestedInsuffCapacity > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(requestedInsuffCapacity);
			}
			featUseInfo.setNumRejectedRequests(featUseInfo.getNumRejectedRequests() + 1);
			featUseInfo.setTotalRequests(featUseInfo.getTotalRequests() + 1);
			
			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
           
			// update to latest list assoc usages and Attributes
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);

			}

			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);

		} else {

			FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
			FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

			featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
			featUseInfo.setFeatureId(featureId);
			featUseInfo.setFeatureVersion(featureVersion);
			
			featUseInfo.setProductId(ae.getProductCode());
			featUseInfo.setProductVersion(ae.getProductVersion());

			// A new entry starts with one rejected request out of one. Its peak and minimum are
			// not set here.
			featUseInfo.setNumRejectedRequests(1L);
			featUseInfo.setTotalRequests(1L);
			
			featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setMaxRequestedCapacity(requestedInsuffCapacity);
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				LicenseUsageList value = new LicenseUsageList();
				value.getLicenseUsage().addAll(licenseUsageTypeList);
				featUseInfo.setAssociatedLicenseUsageList(value);
				}
			
			
			AutopassJ anAutopassJ=ConnectorUtil.getAutopassInstance(Integer.parseInt(featureId),featureVersion);
			LicenseModelType licenseModel = null;
			if( anAutopassJ !=null){
				ProductDefinitionCacheFactory productDefinitionCacheFactory=ProductDefinitionCacheFactory.getInstance();
				if(productDefinitionCacheFactory!=null){
					ProductDefinitionStore productDefinitionStore=ProductDefinitionStore.getInstance();
					if(productDefinitionStore!=null){
						ProductDefinition productDefinition= productDefinitionStore.getProductDefinition(anAutopassJ.getProductDefinitionPath());
						if(productDefinition!=null){
							ProductDefinitionCache productDefinitionCache= productDefinitionCacheFactory.getProductDefinitionCache(productDefinition);
							if(productDefinitionCache!=null){
								com.hp.autopassj.core.pdf.helper.Feature feature=productDefinitionCache.getFeature(Integer.parseInt(featureId), featureVersion);
								if(feature!=null){
									licenseModel=ConnectorUtil.dertermineLicenseModelType(feature);			
								}
							}
						}
					}
				}
			}
			if(licenseModel!=null){
				featUseInfo.setLicenseModelType(licenseModel);
			}
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			
			featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
			
			featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);

		}
		
			
      }

	/**
	 * Records a tracker (local concurrent) consumption. Used capacity comes from the core, peak
	 * follows used capacity, and minimum and maximum follow the locked capacity from the event.
	 * Events for version "X" are ignored.
	 */
	private void handleTrackerConsumptionEvent(ConsumableEvent ae) {
		String featureId = Integer.toString(ae.getFeatureId());
		String featureVersion = ae.getFeatureVersion();
		long requestedCapacity =ae.getTrackerAcquiredCapacity().getTotalLockedCapacityLong();
		
		if(!featureVersion.equals("X")){

		String featureUsageKey = featureId + "~" + featureVersion;

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();
			

			// update request related data corresponding to the latest event values
			featUseInfo.setTotalRequests(featUseInfo.getTotalRequests() + 1);
			// Used capacity is taken from the core's first matching license, not from the event.
			featUseInfo.setUsedCapacity(getUsedCapacityCoreNonSeatModel(ae.getFeatureId(), featureVersion));
			
			// check for analytics Values here
			if (requestedCapacity > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(requestedCapacity);
			}

			
			 if (featUseInfo.getUsedCapacity() > featUseInfo.getPeakUsage())
			 {
			 featUseInfo.setPeakUsage(featUseInfo.getUsedCapacity()); }

			// A minimum of 0 first takes the requested capacity. The next check compares requested
			// plus used. For example, min 12, requested 4 and used 6 give 10 < 12, so min becomes
			// 10, while min 0 becomes 4 and stays there because 10 > 4.
			if (featUseInfo.getMinUsage() == 0) {
				featUseInfo.setMinUsage(requestedCapacity);
			}
			if (requestedCapacity+featUseInfo.getUsedCapacity() < featUseInfo.getMinUsage()) {
				featUseInfo.setMinUsage(requestedCapacity+featUseInfo.getUsedCapacity());
			}
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
			
			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
			

			// update to latest list assoc usages and Attributes
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);

			}
			
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			
			
			if(requestedCapacity>0){

			featInfoBuff.setAnalyticFeatureTotalUsage(featInfoBuff.getAnalyticFeatureTotalUsage()+requestedCapacity);
			featInfoBuff.setAnalyticFeatureAverageCounter(featInfoBuff.getAnalyticFeatureAverageCounter() + 1);
			}
			
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);

		} else {


			FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
			FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

			featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
			featUseInfo.setFeatureId(featureId);
			featUseInfo.setFeatureVersion(featureVersion);
			
			featUseInfo.setProductId(ae.getProductCode());
			featUseInfo.setProductVersion(ae.getProductVersion());
			
			if(!featureVersion.equals("X")){
			featUseInfo.setLicenseModelType(LicenseModelType.LOCAL_CONCURRENT);
			}else{
				featUseInfo.setLicenseModelType(LicenseModelType.NON_LICENSABLE);
			}
			
			featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setTotalRequests(1L);
			
			// A new entry's peak and minimum come from the event's capacity, while its used
			// capacity comes from the core, so the two can differ.
			featUseInfo.setUsedCapacity(getUsedCapacityCoreNonSeatModel(ae.getFeatureId(), featureVersion));
			
			featUseInfo.setMinUsage(requestedCapacity);
			featUseInfo.setMaxRequestedCapacity(requestedCapacity);
			featUseInfo.setPeakUsage(requestedCapacity);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
			
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
				if(coreLicenses != null){
					List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
					LicenseUsageList value = new LicenseUsageList();
					value.getLicenseUsage().addAll(licenseUsageTypeList);
					featUseInfo.setAssociatedLicenseUsageList(value);

				}
			
				featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

				featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
			
				if(requestedCapacity>0){

					featInfoInBuff.setAnalyticFeatureTotalUsage(featInfoInBuff.getAnalyticFeatureTotalUsage()+requestedCapacity);
					featInfoInBuff.setAnalyticFeatureAverageCounter(featInfoInBuff.getAnalyticFeatureAverageCounter() + 1);
					}
			
					featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);

		}
		
		}

		
		
	}

	/**
	 * Records a consumable consumption with the same rules as the tracker handler. The event's
	 * consumed units are the requested capacity, and a new entry is typed CONSUMABLE. Events for
	 * version "X" are ignored.
	 */
	private void handleConsumableConsumptionEvent(ConsumableEvent ae) {
		String featureId = Integer.toString(ae.getFeatureId());
		String featureVersion = ae.getFeatureVersion();

		long requestedCapacity = ae.getConsumableConsumedUnit().getTotalConsumedCapacityLong();

		if(!featureVersion.equals("X")){

		String featureUsageKey = featureId + "~" + featureVersion;

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();
			

			// update request related data corresponding to the latest event values
			featUseInfo.setTotalRequests(featUseInfo.getTotalRequests() + 1);
			
			// Used capacity is re-read from the core. For example, a first matching license with
			// actual 100 and remaining 70 gives 30.
			featUseInfo.setUsedCapacity(getUsedCapacityCoreNonSeatModel(ae.getFeatureId(), featureVersion));

			// check for analytics Values here
			if (requestedCapacity > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(requestedCapacity);
			}

			
			 if (featUseInfo.getUsedCapacity() > featUseInfo.getPeakUsage())
			 {
			 featUseInfo.setPeakUsage(featUseInfo.getUsedCapacity()); }

			if (featUseInfo.getMinUsage() == 0) {
				featUseInfo.setMinUsage(requestedCapacity);
			}
			// The minimum compares consumed units plus used capacity. For example, min 50,
			// consumed 5 and used 30 give 35, which becomes the new minimum.
			if (requestedCapacity+featUseInfo.getUsedCapacity() < featUseInfo.getMinUsage()) {
				featUseInfo.setMinUsage(requestedCapacity+featUseInfo.getUsedCapacity());
			}
			
			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);

			// update to latest list assoc usages and Attributes
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);

			}
			
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			
			
			if(requestedCapacity>0){

			featInfoBuff.setAnalyticFeatureTotalUsage(featInfoBuff.getAnalyticFeatureTotalUsage()+requestedCapacity);
			featInfoBuff.setAnalyticFeatureAverageCounter(featInfoBuff.getAnalyticFeatureAverageCounter() + 1);
			}
			
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);

		} else {

			FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
			FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

			featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
			featUseInfo.setFeatureId(featureId);
			featUseInfo.setFeatureVersion(featureVersion);
			
			featUseInfo.setProductId(ae.getProductCode());
			featUseInfo.setProductVersion(ae.getProductVersion());
			
			if(!featureVersion.equals("X")){
			featUseInfo.setLicenseModelType(LicenseModelType.CONSUMABLE);
			}else{
				featUseInfo.setLicenseModelType(LicenseModelType.NON_LICENSABLE);
			}
			
			featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setTotalRequests(1L);
			
			featUseInfo.setUsedCapacity(this.getUsedCapacityCoreNonSeatModel(ae.getFeatureId(), featureVersion));
			
			featUseInfo.setMinUsage(requestedCapacity);
			featUseInfo.setMaxRequestedCapacity(requestedCapacity);
			featUseInfo.setPeakUsage(requestedCapacity);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
			
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
				if(coreLicenses != null){
					List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
					LicenseUsageList value = new LicenseUsageList();
					value.getLicenseUsage().addAll(licenseUsageTypeList);
					featUseInfo.setAssociatedLicenseUsageList(value);

				}
				
				featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

				featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
				
				if(requestedCapacity>0){

				featInfoInBuff.setAnalyticFeatureTotalUsage(featInfoInBuff.getAnalyticFeatureTotalUsage()+requestedCapacity);
				featInfoInBuff.setAnalyticFeatureAverageCounter(featInfoInBuff.getAnalyticFeatureAverageCounter() + 1);
				}

				featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);
	
		}
		
		}
	
		
	}

	/**
	 * Records a VUD consumption with the same rules as the consumable handler. The event's
	 * consumed units are the requested capacity, and a new entry is typed VUD. Events for version
	 * "X" are ignored.
	 */
	private void handleVudConsumptionEvent(ConsumableEvent ae) {
		
		String featureId = Integer.toString(ae.getFeatureId());
		String featureVersion = ae.getFeatureVersion();

		long requestedCapacity = ae.getVUDConsumedUnit().getTotalConsumedCapacityLong();

		
		if(!featureVersion.equals("X")){
			
		String featureUsageKey = featureId + "~" + featureVersion;
		getUsedCapacityCoreNonSeatModel(Integer.parseInt(featureId), featureVersion);

		if (featureUsageInfoMap.containsKey(featureUsageKey)) {
			FeatureUsageInfoInBuffer featInfoBuff = featureUsageInfoMap.get(featureUsageKey);
			FeatureUsageInfoType featUseInfo = featInfoBuff.getFeatureUsageInfoType();
			

			// update request related data corresponding to the latest event values
			featUseInfo.setTotalRequests(featUseInfo.getTotalRequests() + 1);
			
			// Peak follows the core's used capacity, not the event's consumed units.
			featUseInfo.setUsedCapacity(getUsedCapacityCoreNonSeatModel(ae.getFeatureId(), featureVersion));

			// check for analytics Values here
			 if (featUseInfo.getUsedCapacity() > featUseInfo.getPeakUsage())
			 {
			 featUseInfo.setPeakUsage(featUseInfo.getUsedCapacity()); }

			if (featUseInfo.getMinUsage() == 0) {
				featUseInfo.setMinUsage(requestedCapacity);
			}
			if (requestedCapacity > featUseInfo.getMaxRequestedCapacity()) {
				featUseInfo.setMaxRequestedCapacity(requestedCapacity);
			}
			if (requestedCapacity+featUseInfo.getUsedCapacity() < featUseInfo.getMinUsage()) {
				featUseInfo.setMinUsage(requestedCapacity+featUseInfo.getUsedCapacity());
			}
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
			
			if (featUseInfo.getStartTimeMillis() == 0) {
				featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			}
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			// update to latest list assoc usages and Attributes
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
			if(coreLicenses != null){
				List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().clear();
				featUseInfo.getAssociatedLicenseUsageList().getLicenseUsage().addAll(licenseUsageTypeList);
             
			}
			featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

			featInfoBuff.setFeatureUsageInfoType(featUseInfo);
			
			
			if(requestedCapacity > 0){

			featInfoBuff.setAnalyticFeatureTotalUsage(featInfoBuff.getAnalyticFeatureTotalUsage()+requestedCapacity);
			featInfoBuff.setAnalyticFeatureAverageCounter(featInfoBuff.getAnalyticFeatureAverageCounter() + 1);
			}
			
			featureUsageInfoMap.put(featureUsageKey, featInfoBuff);

		} else {
			
			FeatureUsageInfoInBuffer featInfoInBuff = new FeatureUsageInfoInBuffer();
			FeatureUsageInfoType featUseInfo = new FeatureUsageInfoType();

			featUseInfo.setRequestOrigin(ConnectorConfiguration.getInstance().getConnectorRequestOrigin());
			featUseInfo.setFeatureId(featureId);
			featUseInfo.setFeatureVersion(featureVersion);
			
			featUseInfo.setProductId(ae.getProductCode());
			featUseInfo.setProductVersion(ae.getProductVersion());
			
			if(!featureVersion.equals("X")){
			featUseInfo.setLicenseModelType(LicenseModelType.VUD);
			}else{
				featUseInfo.setLicenseModelType(LicenseModelType.NON_LICENSABLE);
			}
			
			featUseInfo.setStartTimeMillis(ReaderWriterSharedObject.startTime);
			featUseInfo.setEndTimeMillis(ReaderWriterSharedObject.endTime);

			featUseInfo.setTotalRequests(1L);
			
			featUseInfo.setUsedCapacity(this.getUsedCapacityCoreNonSeatModel(ae.getFeatureId(), featureVersion));

			featUseInfo.setMinUsage(requestedCapacity);
			featUseInfo.setMaxRequestedCapacity(requestedCapacity);
			featUseInfo.setPeakUsage(requestedCapacity);
			
			featUseInfo.setAvgUsage((featUseInfo.getMinUsage() + featUseInfo.getPeakUsage()) / 2L);
			
			List<License> coreLicenses = this.getLicensesFromCore_ReportLicense(ae.getFeatureId(),featureVersion);
            
				if(coreLicenses != null){
					List<LicenseUsageType> licenseUsageTypeList = ConnectorUtil.createLicenseUsageTypeListFromCoreLicense(featUseInfo,coreLicenses);
					LicenseUsageList value = new LicenseUsageList();
					value.getLicenseUsage().addAll(licenseUsageTypeList);
					featUseInfo.setAssociatedLicenseUsageList(value);

				}
				
				featUseInfo.setAttributeList(this.getFeatureUsageAttributeListFromCore(featureId, featureVersion));

				featInfoInBuff.setFeatureUsageInfoType(featUseInfo);
				
				if(requestedCapacity > 0){

				featInfoInBuff.setAnalyticFeatureTotalUsage(featInfoInBuff.getAnalyticFeatureTotalUsage()+requestedCapacity);
				featInfoInBuff.setAnalyticFeatureAverageCounter(featInfoInBuff.getAnalyticFeatureAverageCounter() + 1);
				}
				
				featureUsageInfoMap.put(featureUsageKey, featInfoInBuff);
		}
      }
		
	}
	
    /**
     * Rebuilds both working maps from the buffer. Two buffered entries with the same key leave
     * only the later one in the map, and therefore only one is written back.
     */
    private void populateMaps(){
    	
    	this.featureInfoMap.clear();
    	this.featureUsageInfoMap.clear();
    	
    	FeatureInfoList featureInfoList=APConnectorXMLBuffer.getInstance().getFeatureInfoDetailsFromBuffer();
    	for(FeatureInfoInBuffer featureInfoInBuffer:featureInfoList.getFeatureInfoInBufferList()){
    		String key=featureInfoInBuffer.getFeatureInfo().getFeatureId()+"~"+featureInfoInBuffer.getFeatureInfo().getFeatureVersion();
    		featureInfoMap.put(key,featureInfoInBuffer);
    	}
    	
    	FeatureUsageInfoList featureUsageInfoList=APConnectorXMLBuffer.getInstance().getFeatureUsageInfoDetailsFromBuffer();
    	String key = null;
    	for(FeatureUsageInfoInBuffer featureUsageInfoInBuffer:featureUsageInfoList.getFeatureUsageInfoInBufferList()){
    		// The key rule must match the one in handleCustomEvent, or a custom metric event would
    		// create a second entry instead of updating the stored one.
    		if(featureUsageInfoInBuffer.getFeatureUsageInfoType().getCustomMetricName()!=null && featureUsageInfoInBuffer.getFeatureUsageInfoType().getCustomMetricName().trim().length()!=0){
    			key=featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureId()+"~"+featureUsageInfoInBuffer.getFeatureUsageInfoType().getCustomMetricName();
    		}else{
    			key=featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureId()+"~"+featureUsageInfoInBuffer.getFeatureUsageInfoType().getFeatureVersion();
    		}
    		
    		featureUsageInfoMap.put(key,featureUsageInfoInBuffer);
    	}
    }
	
	/**
	 * Replaces both buffer sections with the map contents. The stored order follows HashMap
	 * iteration, not the order read in populateMaps.
	 */
	private void resetBufferWithUpdatedMap(){
		FeatureInfoList featureInfoList=new FeatureInfoList();
		String featureInfokey;
		for(Iterator<String> featurInfoIterator=featureInfoMap.keySet().iterator();featurInfoIterator.hasNext();){
			featureInfokey=featurInfoIterator.next();
			featureInfoList.getFeatureInfoInBufferList().add(featureInfoMap.get(featureInfokey));
		}
		APConnectorXMLBuffer.getInstance().updateFeatureInfoBuffer(featureInfoList);
		
		
		FeatureUsageInfoList featureUsageInfoList=new FeatureUsageInfoList();
		// Stores the period start of this cycle. The next cycle's setStartTimeForTheCycle and
		// isUsageRollOverRequired read it back as the last rollover time.
		featureUsageInfoList.setLastRollOverUsageTimeInMillis(ReaderWriterSharedObject.startTime);
		String featureUsageInfoKey;
		for(Iterator<String> featurUsageInfoIterator=featureUsageInfoMap.keySet().iterator();featurUsageInfoIterator.hasNext();){
			featureUsageInfoKey=featurUsageInfoIterator.next();
			featureUsageInfoList.getFeatureUsageInfoInBufferList().add(featureUsageInfoMap.get(featureUsageInfoKey));
		}

		APConnectorXMLBuffer.getInstance().updateFeatureUsageInfoBuffer(featureUsageInfoList);
		
	}
		
	/**
	 * Stops the timer and marks this writer stopped. It also drops the singleton, so a later
	 * getInstance() returns a new writer that can be scheduled again.
	 */
	public void requestStop() {

		if (timer != null) {
			timer.shutdownNow();
			timer = null;
		}
		stopTask = true;
		s_XMLBufferFileWriter=null;
	}

	 private void handleLockDetectedEvent(LockEvent ae) {
	    	// The lock is stored for the event's core instance in AutopassInstanceManager. Nothing
	    	// is written to the buffer maps.
	    	AutopassInstanceManager.getInstance().addLock(ae.getAutopassJ(), ae.getLock());
		}


	    private void handleAutopassExitEvent(LifeCycleEvent anAutopassEvent)  {
	    	// Resets AutopassInstanceManager. It runs only in the second pass, after the buffer
	    	// has been written.
	    	AutopassInstanceManager.reset();
	    }


		private void handleAutopassInstExitEvent(LifeCycleEvent anAutopassEvent) {
			AutopassInstanceManager.getInstance().deleteAutopassJ(anAutopassEvent.getAutopassJ());
		}
		

		/**
		 * Registers a core instance. It is not reached from either dispatch switch in this class.
		 */
		public void handleAutopassInstInitEvent(LifeCycleEvent anAutopassEvent) {
			AutopassInstanceManager.getInstance().addAutopassJ(anAutopassEvent.getAutopassJ());
		}

		/**
		 * The capacity and on/off feature cache is built before the product details are buffered.
		 */
		private void handleProductDetectedEvent(
				ProductEvent productEvent) {
			buildCapacityAndOnOffFeaturesCache(productEvent);
			productAdded(productEvent);
		}
		
		private void  buildCapacityAndOnOffFeaturesCache(ProductEvent productEvent)  {
			AutopassInstanceManager.getInstance().buildCapacityAndOnOffFeaturesCache(productEvent);
		}
	
	/**
	 * Deleting by product code and version before buffering means a product that is detected again
	 * replaces its stored details rather than being added a second time. Events without a product
	 * definition are ignored.
	 */
	public void productAdded(ProductEvent productEvent)  {
		if (productEvent.getProductDefinition() != null) {

			MachineDetailsType machineDetails = new MachineDetailsType();
			ConnectorUtil.initMachineDetails(machineDetails);

			String productId = productEvent.getProductDefinition().getProductCode();
			String productVersion = productEvent.getProductDefinition().getProductVersion();
			
			buffer.deleteProductDetailsFromBuffer(productId,productVersion);
			
			buffer.bufferProductDetails(ConnectorUtil.createProductFromProductDefinition(productEvent, machineDetails));
		}
	}
	
    public void licensesAdded(List<License> argLicenseList)  {
		if (argLicenseList != null) {
			for (License license : argLicenseList) {
				MachineDetailsType machineDetails = new MachineDetailsType();
				ConnectorUtil.initMachineDetails(machineDetails);
				}
		}
		
		
	}
		
		/**
		 * Converts the core's usage attributes for "featureId~featureVersion" into the buffer's
		 * attribute type. Only the first attribute of each name is kept. It returns null when no
		 * core instance serves the feature, when the core has no usage attributes, or when none
		 * are stored for this key.
		 */
		private FeatureUsageInfoType.AttributeList getFeatureUsageAttributeListFromCore(String featureId, String featureVersion){
			
			String key = featureId + "~" +featureVersion;
			
			HashMap<String, FeatureUsage.AttributeList> featureUsageAttributeMapFromCore = null;
			ArrayList<String> addedAttribute = new ArrayList<String>();
			AutopassJ autopassJInstance = ConnectorUtil.getAutopassInstance(Integer.valueOf(featureId), featureVersion);
			if (autopassJInstance != null) {
							featureUsageAttributeMapFromCore =autopassJInstance.getFeatureUsageAttributes();
							
								if(featureUsageAttributeMapFromCore != null && !featureUsageAttributeMapFromCore.isEmpty()){
									FeatureUsage.AttributeList coreAttributeList =  featureUsageAttributeMapFromCore.get(key);
									com.hp.autopassj.usagehub.domain.FeatureUsageInfoType.AttributeList connectorAttributeList = new com.hp.autopassj.usagehub.domain.FeatureUsageInfoType.AttributeList();
								
									if(coreAttributeList != null && coreAttributeList.getOptionalAttributes() != null && !coreAttributeList.getOptionalAttributes().isEmpty()){
										for(com.hp.autopassj.ls.ws.AttributeType coreAttributeType : coreAttributeList.getOptionalAttributes()){
											if(!addedAttribute.contains(coreAttributeType.getName())){
												AttributeType connectorAttributeType = new AttributeType();
												connectorAttributeType.setName(coreAttributeType.getName());
												connectorAttributeType.setValue(coreAttributeType.getValue());
												
												connectorAttributeList.getOptionalAttributes().add(connectorAttributeType);
												addedAttribute.add(coreAttributeType.getName());
											}
										}
										return connectorAttributeList;
									}
								}
							
					} else {
						LOG.trace("WRITER : getFeatureUsageAttributeListFromCore : Could not retrieve the Autopass instance for featureID and featureVersion :",
								featureId + featureVersion);
					}
			return null;
		}


}
