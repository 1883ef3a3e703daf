/*
 * Wraps a CustomEventRetrieval so that callers always get a list: the retrieval's result when it
 * completes, or a new empty list after any Exception it throws has been logged.
 */
package com.hp.autopassj.core.usage.retrieve.context;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.usage.retrieve.strategy.CustomEventRetrieval;
import com.cytalia.licensej.common.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a custom event retrieval; a failed retrieval is logged and gives no events.
 */
public class CustomEventRetrievalContext {

	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(CustomEventRetrievalContext.class.getPackage());

	private static final Logger LOG = Logger.getLogger(CustomEventRetrievalContext.class.getName());

	private final CustomEventRetrieval m_customEventRetrieval;

	public CustomEventRetrievalContext(final CustomEventRetrieval argCustomEventRetrieval) {
		m_customEventRetrieval = argCustomEventRetrieval;
	}

	/**
	 * An empty result can mean either that no events matched or that the retrieval failed, and
	 * only the log tells these apart; Errors that are not Exceptions still propagate.
	 */
	public List<CustomEvent> retrieve() {
		try {
			return m_customEventRetrieval.retrieve();
		} catch (Exception e) {
			LOG.error("CustomEventRetrievalContext.retrieve()", MESSAGES.getMessage("exception.retrieve.events"), e);
			return new ArrayList<CustomEvent>();
		}
	}
}
