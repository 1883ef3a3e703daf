package com.hp.autopassj.core.usage.retrieve.strategy;

import com.hp.autopassj.core.events.AutopassEvent;

import java.util.List;

/**
 * A way of reading events back from the local usage database.
 */
public interface EventRetrieval {

	List<AutopassEvent> retrieve() throws Exception;
}
