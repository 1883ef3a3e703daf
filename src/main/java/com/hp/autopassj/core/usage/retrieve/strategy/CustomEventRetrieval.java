package com.hp.autopassj.core.usage.retrieve.strategy;

import com.hp.autopassj.core.events.CustomEvent;

import java.util.List;

/**
 * A way of reading custom events back from the local usage database.
 */
public interface CustomEventRetrieval {

	List<CustomEvent> retrieve() throws Exception;
}
