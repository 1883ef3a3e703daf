package com.hp.autopassj.core.pa;

/**
 * The answer of a product activation.
 */
public class Result {
}
