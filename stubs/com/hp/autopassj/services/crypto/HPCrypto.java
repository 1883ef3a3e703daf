/*
 * Stand-in for the licensing engine's licence-key decoder. The real decoder reads keys with the
 * maker's own keys, which this project does not have; this stand-in refuses every key.
 */
package com.hp.autopassj.services.crypto;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.exception.crypto.CryptoException;

import java.io.InputStream;

/**
 * Decodes raw licence keys: here, refuses each one.
 */
public class HPCrypto {

	private static final int KEY_NOT_DECODED = 5998;

	/**
	 * @param argRawLicense the raw licence key
	 * @param argCryptoType the decoding algorithm
	 * @return never
	 * @throws CryptoException always: no key is decoded
	 */
	public static License decryptLicense(String argRawLicense, int argCryptoType) throws CryptoException {
		throw new CryptoException(KEY_NOT_DECODED, "this build decodes no licence key");
	}

	/**
	 * @param argRawLicense the raw licence key
	 * @param argCryptoType the decoding algorithm
	 * @param argSymmetricKey the symmetric key
	 * @param argPublicKey the public key
	 * @return never
	 * @throws CryptoException always: no key is decoded
	 */
	public static License decryptLicense(String argRawLicense, int argCryptoType, String argSymmetricKey, InputStream argPublicKey)
			throws CryptoException {
		return decryptLicense(argRawLicense, argCryptoType);
	}
}
