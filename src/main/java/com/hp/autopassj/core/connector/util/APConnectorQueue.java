package com.hp.autopassj.core.connector.util;

import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.core.events.AutopassEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Static, process-wide queue of events that are waiting to be sent.
 */
public class APConnectorQueue {
	
	private static BlockingQueue<AutopassEvent> eventQueue = null;
	
	
	/**
	 * This method de-queue all the events available in thread safe queue. e.g eventQueue
	 * @return list of AutopassEvent.
	 */
	public static List<AutopassEvent> deQueueAllEvent(){
		
		List<AutopassEvent> collAPEvents = new ArrayList<AutopassEvent>();
		// drainTo removes every queued event in one call. The caller always gets a new list, which
		// is empty if no event was ever queued.
		if(eventQueue != null && eventQueue.drainTo(collAPEvents) > 0){
			return collAPEvents;
		}
		return collAPEvents;//return empty list object
	}
	
	/**
	 * This method queue the new Autopass event on LinkedBlockingQueue.
    */
	public static boolean queueEvent(AutopassEvent anAutopassEvent)	{
		
		if (eventQueue == null)	{
	    	// The capacity comes from the configuration and is fixed when the first event is
	    	// queued.
	    	eventQueue = new LinkedBlockingQueue<AutopassEvent>(ConnectorConfiguration.getInstance().getQueueSize());
		}
	    // offer does not block. It returns false and drops the event when the queue is full.
	    return(eventQueue.offer(anAutopassEvent));    
	}
	
	/***
	 * This method will return the size of an thread safe queue available in eventQueue
	 * @return size of eventQueue as integer
	 */
	public static int getQueueSize()	{
		// Reports 0 until the first event creates the queue.
		return(eventQueue == null ? 0 : eventQueue.size());
	}
}
