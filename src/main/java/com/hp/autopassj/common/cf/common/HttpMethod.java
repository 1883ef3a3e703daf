package com.hp.autopassj.common.cf.common;

/**
 * The HTTP methods the client sends; each name is the method's name on the wire.
 */
public enum HttpMethod {
	GET, POST, PUT
}
