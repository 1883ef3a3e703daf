/*
 * Part of the stand-in for the licensing engine (see AutopassJ): it keeps the event listeners
 * of an engine instance, to which the instance sends its events.
 */
package com.hp.autopassj.core;

import com.hp.autopassj.core.events.AutopassEventListener;
import com.hp.autopassj.core.events.EventType;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of each event type.
 */
public class EventListenerRegistrar {

	private final Map<EventType, CopyOnWriteArrayList<AutopassEventListener>> m_listeners =
			new ConcurrentHashMap<EventType, CopyOnWriteArrayList<AutopassEventListener>>();

	/**
	 * @param argListener told the events of the types, once each
	 */
	public void registerEventListeners(AutopassEventListener argListener, List<EventType> argEventTypes) {
		for (EventType type : argEventTypes) {
			m_listeners.computeIfAbsent(type, argKey -> new CopyOnWriteArrayList<AutopassEventListener>()).addIfAbsent(argListener);
		}
	}

	public void unregisterEventListeners(AutopassEventListener argListener, List<EventType> argEventTypes) {
		for (EventType type : argEventTypes) {
			getListeners(type).remove(argListener);
		}
	}

	List<AutopassEventListener> getListeners(EventType argEventType) {
		List<AutopassEventListener> listeners = m_listeners.get(argEventType);
		return listeners == null ? Collections.<AutopassEventListener>emptyList() : listeners;
	}
}
