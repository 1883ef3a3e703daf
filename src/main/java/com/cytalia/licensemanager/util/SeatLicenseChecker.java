/*
 * Validates license key strings before seat installation and keeps a running list of results.
 * checkLicenseKey parses the key through the Autopass API and runs the checks in a fixed order,
 * stopping at the first failure. Each failing check appends its own error result, and a full pass
 * appends one with an empty message, so the method returns whichever result was appended last. The
 * list persists across calls on one instance, which is what lets a repeated key be caught.
 */
package com.cytalia.licensemanager.util;

import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.models.CheckLicenseResult;
import com.cytalia.licensemanager.models.LicenseInfo;
import com.cytalia.licensemanager.models.PdFeature;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SeatLicenseChecker {

    public CheckLicenseResult checkLicenseKey(String key) throws Exception {
        _currentKey = key;
        _currentFeature = _autopassApi.getLicenseFromString(key);

        // An unparsable key records an invalid-key result with no feature and skips every other
        // check.
        if(_currentFeature == null)
        {
            _checkResult.add(new CheckLicenseResult(key,null,"WizardErrorInvalidLicenseKey"));
            return _checkResult.get(_checkResult.size() - 1);
        }

        boolean res = checkDuplicates() &&
                checkIsLicenseInstalled() &&
                checkSeatFeature() &&
                checkLockingCode() &&
                checkExpirationDate() &&
                checkLicenseStarted();

        if(res)
            _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, ""));

        return _checkResult.get(_checkResult.size() - 1);
    }

    /**
     * Any earlier key counts, including one that was rejected. The method returns right after
     * appending, so the loop does not go on over the list it just grew.
     */
    private boolean checkDuplicates() {
        for (CheckLicenseResult result: _checkResult)
        {
            if(result.getKey().equals(_currentKey))
            {
                _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorDuplicateLicense"));
                return false;
            }
        }

        return  true;
    }

    private boolean checkIsLicenseInstalled() {
        String licenseId = _currentFeature.getLicenseId();
        for (LicenseInfo info : _consumedLicences) {
            // Only installed seat licenses with the same license id block the key; a concurrent
            // license with that id does not.
            if (info.getLicenseType() == Enums.LicenseType.Seat && info.getLicenseId().equals(licenseId)) {
                _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorInstalledAlreadyLicense"));
                return false;
            }
        }

        return true;
    }

    private boolean checkExpirationDate() {
        // Compares epoch milliseconds with the current time; an expiry of Long.MAX_VALUE never
        // fails this check.
        if(_currentFeature.getExtExpiryDate() < Calendar.getInstance().getTimeInMillis()) {
            _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorExpiredLicense"));
            return false;
        }
        return true;
    }

    private boolean checkLockingCode() throws Exception {
        // One fixed feature id skips machine locking entirely.
        if(_currentFeature.getFeatureId() == 22222)
            return true;

        AutopassLockingCode lockingcode = SingletonContainer.INST.getSingleton(AutopassLockingCode.class);

        switch (lockingcode.getLockingType()) {
            // A device or cloud id of any matches every machine; otherwise it must equal the
            // machine's locking value.
            case DeviceId:
                if(_currentFeature.getDeviceID().equals("any"))
                    return true;
                if (!_currentFeature.getDeviceID().equals(lockingcode.getLockingValue()))
                {
                    _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorWrongMachineCode"));
                    return false;
                }
                break;
            case CloudId:
                if(_currentFeature.getCloudID().equals("any"))
                    return true;
                if (!_currentFeature.getCloudID().equals(lockingcode.getLockingValue())) {
                    _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorWrongMachineCode"));
                    return false;
                }
                break;
            // A locking type other than DeviceId or CloudId throws, and that exception leaves
            // checkLicenseKey without appending a result.
            default:
                throw new Exception("Unknownt locking type");
        }

        return true;
    }

    private boolean checkSeatFeature() {
        IPredicate<PdFeature> filter = new IPredicate<PdFeature>() {
            @Override
            public boolean test(PdFeature pdFeature) {
                return pdFeature.getId() == _currentFeature.getId() && pdFeature.getVersion().equals( _currentFeature.getVersion());
            }
        };
        List<PdFeature> pdFeature = _autopassApi.getFeatures(filter);
        // A feature the product does not list passes. A matching feature marked concurrent means
        // the key cannot be installed as a seat license.
        if(pdFeature == null || pdFeature.isEmpty())
            return  true;


        for (PdFeature feat : pdFeature) {
            if (feat.isConcurrent()) {
                _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorWrongLicenseType"));
                return false;
            }
        }


        return true;

    }

    private boolean checkLicenseStarted() {
        // A start date even one millisecond in the future rejects the key.
        if(_currentFeature.getStartDate() > Calendar.getInstance().getTimeInMillis()) {
            _checkResult.add(new CheckLicenseResult(_currentKey, _currentFeature, "WizardErrorFutureLicenseExecutionStartTime"));
            return false;
        }
        return true;
    }

    private IAutopassApi _autopassApi = SingletonContainer.INST.getSingleton(IAutopassApi.class);
    private String _currentKey;
    private LicenseInfo _currentFeature;
    /**
     * Filled once at construction, so licenses installed later are not seen. It relies on
     * _autopassApi, which the field declared above initializes first.
     */
    Iterable<LicenseInfo> _consumedLicences = _autopassApi.getEffectiveLicenses();
    private List<CheckLicenseResult> _checkResult = new ArrayList<>();


}
