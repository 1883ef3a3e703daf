package com.hp.autopassj.core.secretkey;

/**
 * Schedules the renewal of the secret key.
 */
public interface SecretKeyScheduler {

	/**
	 * @param argDelay the delay between two renewals, in seconds
	 */
	public void setSecretKeySchedulerDelay(long argDelay);
}
