package com.hp.autopassj.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.cytalia.licensemanager.models.exceptions.LicenseException;

public class ExceptionUtilityTest {

	@Test
	public void unknownCodesAndApisAreToldApart() {
		assertEquals("Unknown error code", ExceptionUtility.getErrorDetail(4242).getErrorMessage());
		try {
			ExceptionUtility.getApiErrorDetails(4242);
			fail();
		} catch (AutopassJException e) {
			assertEquals(ExceptionUtility.GENERAL_ERROR, e.getAutopassJErrorDetails().getErrorCode());
		}
	}

	@Test
	public void codedExceptionReachesTheLicenceManagerMessage() {
		AutopassJException e = new AutopassJException(5999, "key 1 refused");
		assertEquals("ErrorCode: 5999; ErrorMessage: The licence is not valid; Custom message: key 1 refused", new LicenseException(e).getMessage());
	}
}
