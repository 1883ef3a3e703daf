package com.hp.autopassj.core.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
public class LockTest {

	@Test
	public void valuesGatherUnderTheirLockType() {
		Lock lock = new Lock();
		lock.putValue(1, "10.0.0.1");
		lock.putValue(1, "10.0.0.2");
		lock.putValue(2, Arrays.asList("host-a"));
		lock.putValue(2, Arrays.asList("host-b", "host-c"));
		assertEquals(Arrays.asList("10.0.0.1", "10.0.0.2"), lock.getValue(1));
		assertEquals(Arrays.asList("host-b", "host-c"), lock.getValue(2));
		assertNull(lock.getValue(16));
	}

	@Test
	public void lockWithoutValuesIsNull() {
		Lock lock = new Lock();
		assertTrue(lock.isNull());
		lock.putValue(4, Collections.<String>emptyList());
		assertTrue(lock.isNull());
		lock.putValue(4, "any");
		assertFalse(lock.isNull());
	}

	@Test
	public void locksWithTheSameValuesMatch() {
		Lock a = new Lock();
		a.putValue(1, "*.*.*.*");
		a.putValue(2, "any");
		Lock b = new Lock();
		b.putValue(2, "any");
		b.putValue(1, "*.*.*.*");
		assertEquals(a, b);
		assertEquals(1, new HashSet<Lock>(Arrays.asList(a, b)).size());
		b.putValue(8, "any");
		assertNotEquals(a, b);
	}
}
