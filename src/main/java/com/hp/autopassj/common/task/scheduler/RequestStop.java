package com.hp.autopassj.common.task.scheduler;

/**
 * A scheduled task that can be asked to stop.
 */
public interface RequestStop {

	void requestStop();
}
