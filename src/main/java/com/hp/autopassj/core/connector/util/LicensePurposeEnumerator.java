/*
 * Maps short purpose codes to full names; fromValue matches the constant name, so "P" resolves but
 * "PRODUCTION" throws IllegalArgumentException.
 */
package com.hp.autopassj.core.connector.util;

public enum LicensePurposeEnumerator {
	
    P("PRODUCTION"), 
    H("HOT_STANDBY"), 
    C("COLD_STANDBY"),
    D("DEV"),
    T1("TEST_1"),
    T2("TEST_2"),
    T3("TEST_3"),
    NP("NON_PRODUCTION"),
    NA("NOT_APPLICABLE");

    String purposeStr = "";
    
    LicensePurposeEnumerator(String val){
    	purposeStr = val;
	}
    
    public String value(){ return purposeStr;}
    public static LicensePurposeEnumerator fromValue(String v) {return valueOf(v);}

}
