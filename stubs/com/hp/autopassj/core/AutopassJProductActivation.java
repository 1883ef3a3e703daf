/*
 * Part of the stand-in for the licensing engine (see AutopassJ): it refuses every product
 * activation.
 */
package com.hp.autopassj.core;

import com.hp.autopassj.core.pa.Result;
import com.hp.autopassj.exception.AutopassJException;

/**
 * Activates the product.
 */
public class AutopassJProductActivation {

	private static final int NOT_ACTIVATED = 5991;

	/**
	 * @throws AutopassJException (5991) always: no product is activated
	 */
	public Result activate(String argActivationKey, int argType) throws AutopassJException {
		throw new AutopassJException(NOT_ACTIVATED, "this licensing engine stand-in activates no product");
	}
}
