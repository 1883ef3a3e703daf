package com.hp.autopassj.core.license;

/**
 * Why a licence is left out of reports: it depends on a licence that is missing, another licence
 * overrides it, or it is not valid; ALL asks for every reason.
 */
public enum UnReportedLicenseType {
	DEPENDS_ON, OVERRIDDEN, INVALID_LICENSE, ALL
}
