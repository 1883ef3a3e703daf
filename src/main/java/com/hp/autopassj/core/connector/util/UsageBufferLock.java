package com.hp.autopassj.core.connector.util;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Process-wide lock the buffer writer and reader hold while they work on the usage buffers. It is
 * reentrant, and releasing it without holding it does nothing, since both tasks release it in
 * finally blocks also reached when it was never taken.
 */
public final class UsageBufferLock {

	private static final UsageBufferLock INSTANCE = new UsageBufferLock();

	private final ReentrantReadWriteLock m_lock = new ReentrantReadWriteLock();

	private UsageBufferLock() {
	}

	public static UsageBufferLock getInstance() {
		return INSTANCE;
	}

	public void getWriteLock() {
		m_lock.writeLock().lock();
	}

	public void releaseWriteLock() {
		if (m_lock.isWriteLockedByCurrentThread()) {
			m_lock.writeLock().unlock();
		}
	}
}
