package com.hp.autopassj.common.communicator;

/**
 * What one discovery has found of usage hubs; the hub itself comes with each report.
 */
public class DiscoveredUsageHUBServer extends DiscoveredServer {
}
