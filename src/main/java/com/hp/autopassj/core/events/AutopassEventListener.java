package com.hp.autopassj.core.events;

/**
 * <code>AutopassEventListener</code> represent an Autopass event listener. For every Autopass action like new license, expiration of
 * license due to duration or usage the corresponding listener will get notified.
 *
 */
public interface AutopassEventListener {

	/**
	 * This is the method to which all the clients of Autopass have to subscribe. 
	 * For every event, AutopassClient will invoke this method to notify
	 * the corresponding client.
	 * 
	 * @param event describing the various fields of Autopass Event.
	 */
	public void notifyAutopassEvent(AutopassEvent event);
}
