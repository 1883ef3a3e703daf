package com.hp.autopassj.core.pdf.helper;

/**
 * The locks a product definition can name, each with the sub-node types it reads (for a cloud id
 * lock, the ids of the instance metadata).
 */
public class ProductLock {

	public enum LockType {
		CLOUD_ID
	}
}
