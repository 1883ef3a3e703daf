package com.hp.autopassj.common.communicator;

/**
 * What one discovery has found of one kind of server.
 */
public abstract class DiscoveredServer {
}
