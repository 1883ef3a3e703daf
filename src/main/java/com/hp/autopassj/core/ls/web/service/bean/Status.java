package com.hp.autopassj.core.ls.web.service.bean;

/**
 * Whether a licence server request succeeded.
 */
public enum Status {
	SUCCESS
}
