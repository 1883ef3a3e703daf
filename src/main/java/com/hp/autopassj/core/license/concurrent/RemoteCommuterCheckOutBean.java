package com.hp.autopassj.core.license.concurrent;

import com.hp.autopassj.core.Result;

import java.io.File;
import java.util.List;

/**
 * A commuter check-out made for another client: the file that carries it and the features refused.
 */
public class RemoteCommuterCheckOutBean {

	private final File m_checkOutfile;

	private final List<Result> m_errorResults;

	public RemoteCommuterCheckOutBean(File argCheckOutfile, List<Result> argErrorResults) {
		m_checkOutfile = argCheckOutfile;
		m_errorResults = argErrorResults;
	}

	public File getCheckOutfile() {
		return m_checkOutfile;
	}

	public List<Result> getErrorResults() {
		return m_errorResults;
	}
}
