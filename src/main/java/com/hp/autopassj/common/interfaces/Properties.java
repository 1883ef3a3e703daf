package com.hp.autopassj.common.interfaces;

/**
 * Named properties that a client sends with a licence request; each property has one or more
 * values.
 */
public interface Properties {

	interface Property {
	}
}
