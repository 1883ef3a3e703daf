package com.hp.autopassj.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.List;

import org.junit.Test;

import com.cytalia.licensemanager.models.exceptions.LicenseException;

public class ExceptionUtilityTest {

	@Test
	public void errorDetailOfKnownAndUnknownCode() {
		assertEquals("The licence server is not available", ExceptionUtility.getErrorDetail(6002).getErrorMessage());
		assertEquals("Unknown error code", ExceptionUtility.getErrorDetail(4242).getErrorMessage());
	}

	@Test
	public void errorDetailsListEveryCodeInOrder() {
		List<ErrorDetails> details = ExceptionUtility.getErrorDetails();
		assertFalse(details.isEmpty());
		for (int i = 1; i < details.size(); i++) {
			assertTrue(details.get(i - 1).getErrorCode() < details.get(i).getErrorCode());
		}
	}

	@Test
	public void apiErrorDetailsAndUnknownApi() throws AutopassJException {
		assertEquals(2011, ExceptionUtility.getApiErrorDetails(2).get(0).getErrorCode());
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
