/*
 * Runs one EventRetrieval and shields the caller from its failures, so a failing query gives a new
 * empty list instead of an exception.
 */
package com.hp.autopassj.core.usage.retrieve.context;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.usage.retrieve.strategy.EventRetrieval;
import com.cytalia.licensej.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs an event retrieval; a failed retrieval is logged and gives no events.
 */
public class EventRetrievalContext {

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(EventRetrievalContext.class.getPackage());

	private static final Logger LOG = Logger.getLogger(EventRetrievalContext.class.getName());

	private final EventRetrieval m_eventRetrieval;

	public EventRetrievalContext(final EventRetrieval argEventRetrieval) {
		m_eventRetrieval = argEventRetrieval;
	}

	/**
	 * The fallback list is new and mutable, so a caller that appends results with addAll needs no
	 * null check.
	 */
	public List<AutopassEvent> retrieve() {
		try {
			return m_eventRetrieval.retrieve();
		} catch (Exception e) {
			LOG.error("EventRetrievalContext.retrieve()", MESSAGES.getMessage("exception.retrieve.events"), e);
			return new ArrayList<AutopassEvent>();
		}
	}
}
