/*
 * Runs as a Callable that turns a set of raw license strings into License objects. Each string is
 * first decrypted, using the symmetric key and public key when either is supplied and only the
 * crypto type otherwise. If decryption throws, the string is parsed as a floating license; if that
 * fails too, it is logged and skipped. The collected set is returned, cast to the caller's T.
 */
package com.hp.autopassj.core.usage.retrieve.strategy.implementation;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.server.FloatingLicense;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.hp.autopassj.services.crypto.HPCrypto;
import com.cytalia.licensej.common.Logger;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

public class DecryptCallable<T> implements Callable<T> {
    public static int DEFAULT_LICENSE_LIST_SIZE = 10;
    private static final Package PACKAGE = DecryptCallable.class.getPackage();
    private static final String CLASS = DecryptCallable.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory
            .getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);
    Set<String> licenseSet;
    /**
     * Passed unchanged to both decryptLicense calls; the constructor always overrides this initial
     * value.
     */
    private int enableCryptoType = 2;
    private String symmetricKey = null;
    /**
     * The same stream object is passed to decryptLicense for every string in the set.
     */
    private InputStream publicKey = null;
    public DecryptCallable(Set<String> licenseSet, int enableCryptoType,
            String argSymmetricKey, InputStream argPublicKey) {
        this.licenseSet = licenseSet;
        this.enableCryptoType = enableCryptoType;
        symmetricKey = argSymmetricKey;
        publicKey = argPublicKey;
    }

    @Override
    public T call() throws Exception {
        Set<License> licenses = new HashSet<License>();
        for (String curStrLic : licenseSet) {
            License curLic = null;
            try {
                // Key material is used when either a non-blank symmetric key or a non-null public
                // key is present.
                if (StringUtils.isNullOrWhitespace(symmetricKey)
                        && publicKey == null) {
                    curLic = HPCrypto.decryptLicense(curStrLic,
                            enableCryptoType);
                } else {
                    curLic = HPCrypto.decryptLicense(curStrLic,
                            enableCryptoType, symmetricKey, publicKey);
                }
            } catch (Exception e) {
                // Not an encrypted license: try it as a floating license
                curLic = null;
                try {
                    curLic = new FloatingLicense(curStrLic);
                } catch (InvalidLicenseException exp) {
                    String message = MESSAGES.getFormattedMessage(
                            "exception.invalid.license", curStrLic);
                    LOG.error(
                            "RetrieveLicenseUsageEvent.getFeatureListForLicense(...)",
                            message);
                    // An invalid string is dropped, so the result can hold fewer licenses than the
                    // input had strings.
                    continue;
                }
            }
            // Only non-null results are added; decryptLicense is not assumed to return a value.
            if (curLic != null) {
                licenses.add(curLic);
            }
        }
        // T must be a type a HashSet of License can be assigned to; the cast is unchecked, so a
        // mismatch only shows where the caller uses the result.
        return (T) licenses;
    }
}
