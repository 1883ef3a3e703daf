/*
 * Implements ILicenseManager over an IAutopassApi and a FeatureManager, both taken from
 * SingletonContainer at construction. The main flow is checkProductLicense. It validates the
 * machine locking code and seat availability. On the first call in concurrent mode it checks out
 * the startup feature hierarchy. It then asks whether the product feature is licensed and, if not,
 * checks those features back in and throws. exit checks in consumed licenses in concurrent mode,
 * shuts the API down and removes it from the container. A flag makes later exit calls do nothing.
 * The remaining methods delegate to the API or copy its results into new lists.
 */
package com.cytalia.licensemanager.impl;

import com.cytalia.licensej.common.Logger;
import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.ILicenseManager;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.ConsumptionLicense;
import com.cytalia.licensemanager.impl.features.FeatureManager;
import com.cytalia.licensemanager.models.CheckOutResult;
import com.cytalia.licensemanager.models.LicenseFeature;
import com.cytalia.licensemanager.models.LicenseInfo;
import com.cytalia.licensemanager.models.PdFeature;
import com.cytalia.licensemanager.models.exceptions.LicenseException;
import com.cytalia.licensemanager.settings.ApplicationSettings;
import com.cytalia.licensemanager.settings.StartLicenseSettings;
import com.cytalia.licensemanager.settings.StartupFeature;
import com.cytalia.licensemanager.util.AutopassLockingCode;
import com.cytalia.licensemanager.util.IPredicate;
import com.cytalia.licensemanager.util.LicenseTypeAvailability;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LicenseManager implements ILicenseManager {
    private static Logger _log = Logger.getLogger(LicenseManager.class.getName());
    private IAutopassApi _autopassApi;
    private FeatureManager _featureManager;
    /**
     * Set before the checkout is attempted, so the concurrent startup checkout runs at most once
     * per instance even if it fails.
     */
    private boolean wasConcurrentTokenCheckedout = false;
    private boolean _wasDestroyed;

    public LicenseManager() {
        _autopassApi = SingletonContainer.INST.getSingleton(IAutopassApi.class);
        _featureManager = SingletonContainer.INST.getSingleton(FeatureManager.class);
    }

    public Enums.LicenseType getLicenseMode() {
        return _autopassApi.getLicenseType();
    }

    private boolean IsDemoLicense() {
        return _autopassApi.isLicensed(_featureManager.getDemoFeature().getId());
    }

    @Override
    public boolean installSeatLicense(String key) {
        return _autopassApi.installLicenseKey(key);
    }

    @Override
    public String installCleanupLicense(String key) {
        return _autopassApi.installCleanupLicense(key);
    }

    @Override
    public boolean installInstantOnLicense() {
        return _autopassApi.installDemoLicense();
    }

    @Override
    public void checkStartupLicense() throws Exception {
        _log.debug("checkStartupLicense()", "START");
        // Checks the feature that FeatureManager reports as the startup feature.
        checkProductLicense(_featureManager.getStartupFeature().getId());
        _log.debug("checkStartupLicense()", "END");
    }

    @Override
    public boolean checkStartupLicense(String licenseName) throws Exception {
        int id = _featureManager.getFeatureByName(licenseName).getId();
        return _autopassApi.isLicensed(id);
    }

    @Override
    public void checkProductLicense(int productLoginImplicitFeature) throws Exception {
        ValidateLockingCode();
        CheckSeatLicenseAvailability();
        ApplicationSettings appSettings = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
        boolean silenceMode = appSettings.isSilentMode();
        List<StartupFeature> consumedLicenses = new ArrayList<StartupFeature>();

        /*first call to a LicenseManager*/
        CheckOutResult checkOutResult = null;
        if (!wasConcurrentTokenCheckedout && getLicenseMode() == Enums.LicenseType.Concurrent) {
            wasConcurrentTokenCheckedout = true;
            _log.debug("checkProductLicense()", "checking out concurrent license");
            // Must precede checkOutStartupLicense, which reads this product type back to build the
            // feature hierarchy.
            _autopassApi.getCheckoutProperties().setProductType(productLoginImplicitFeature);
            checkOutResult = checkOutStartupLicense(consumedLicenses);
        }

        if (_autopassApi.isLicensed(productLoginImplicitFeature)) {
            _log.info("checkProductLicense()", String.format("Product %1d is licensed", productLoginImplicitFeature));
            // In non-silent seat mode with the demo feature licensed, at least one consumed
            // license must exist; an empty consumed list raises "No demo license installed".
            if (!silenceMode && getLicenseMode() == Enums.LicenseType.Seat && IsDemoLicense()) {
                LicenseInfo demoLicense = _autopassApi.getConsumedLicenses().isEmpty() ? null : (LicenseInfo) _autopassApi.getConsumedLicenses().iterator().next();
                if (demoLicense == null)
                    throw new LicenseException("No demo license installed");
            }
            return;
        }

        _log.info("checkProductLicense()", String.format("Product %1d is not licensed", productLoginImplicitFeature));
        // consumedLicenses is local and is filled only on the first concurrent call, so on later
        // calls this rollback loop has nothing to check in.
        if (getLicenseMode() == Enums.LicenseType.Concurrent) {
            for (StartupFeature feature : consumedLicenses) {
                _log.info("checkProductLicense()", String.format("Consumed license id:%1d\t version:%2s", feature.getId(), feature.getVersion()));
                _autopassApi.checkInExplicitFeature(feature.getId(), feature.getVersion());
            }
        }
        throw new LicenseException("No License");
    }

    /**
     * Throws when the locking-code singleton reports a changed machine code.
     */
    private void ValidateLockingCode() throws Exception {
        AutopassLockingCode lockCode = SingletonContainer.INST.getSingleton(AutopassLockingCode.class);
        if (lockCode.isLockingCodeChanged())
            throw new LicenseException("Machine Id changed");
    }

    private void CheckSeatLicenseAvailability() throws LicenseException {
        // In seat mode, the call succeeds if the demo feature is licensed or a seat license is
        // available. Otherwise it throws. Outside seat mode it never throws.
        if (getLicenseMode() == Enums.LicenseType.Seat && !IsDemoLicense() && !LicenseTypeAvailability.IsSeatLicenseAvailable()) {
            throw new LicenseException("Seat license is not allowed");
        }
    }

    private CheckOutResult checkOutStartupLicense(List<StartupFeature> consumedLicenses) {

        StartLicenseSettings settings = SingletonContainer.INST.getSingleton(StartLicenseSettings.class);
        List<StartupFeature> startupLicenses = settings.getFeatures();
        // A null or empty startup list returns NoStartupLicense with code -1 without touching the
        // API.
        if (startupLicenses == null || startupLicenses.isEmpty()) {
            return new CheckOutResult(CheckOutResult.CheckOutStatus.NoStartupLicense, "No startup licenses defined", -1);
        }
        CheckOutResult checkOutResult = null;
        Iterable<ConsumptionLicense> licensesForCheckout = _featureManager.getFeatureHierarchy(startupLicenses, _autopassApi.getCheckoutProperties().getProductType());

        // For each hierarchy entry it tries the license itself, then each parent in turn, stopping
        // at the first successful checkout. Example: A has parent B, and B has no parent. If A
        // fails and B succeeds, B is recorded. If B also fails, everything consumed so far is
        // checked in and B's failed result is returned.
        for (ConsumptionLicense license : licensesForCheckout) {
            ConsumptionLicense parentLicense = license;

            // Walk up the hierarchy until a license can be checked out
            while (true) {
                _log.debug("checkOutStartupLicense()", String.format("checkout: %1d", parentLicense.getId()));

                checkOutResult = _autopassApi.checkOutExplicitFeature(parentLicense.getId(), parentLicense.getVersion());

                if (checkOutResult.Successfull()) {
                    consumedLicenses.add(new StartupFeature(parentLicense.getId(), parentLicense.getVersion()));
                    // markAsCheckout returns licenses made invalid by this checkout; each is
                    // checked in and its matching entry removed from consumedLicenses by
                    // StartupFeature equality.
                    Iterable<ConsumptionLicense> invalidLicenses = parentLicense.markAsCheckout();
                    for (ConsumptionLicense il : invalidLicenses) {
                        _autopassApi.checkInExplicitFeature(il.getId(), il.getVersion());
                        consumedLicenses.remove(new StartupFeature(il.getId(), il.getVersion()));
                    }
                    break;
                }
                parentLicense = parentLicense.getParent();

                // Reaching the hierarchy's top without success aborts the whole checkout, so no
                // partial set of startup features stays consumed.
                if (parentLicense == null) {
                    for (StartupFeature feat : consumedLicenses) {
                        _autopassApi.checkInExplicitFeature(feat.getId(), feat.getVersion());
                    }
                    consumedLicenses.clear();
                    return checkOutResult;
                }
            }
        }

        // Returns the result of the last successful checkout, or null when the hierarchy yields no
        // licenses.
        return checkOutResult;

    }

    /**
     * Copies the API's iterable into a new ArrayList on every call.
     */
    public List<LicenseFeature> getConsumedLicenses() {
        List<LicenseFeature> features = new ArrayList<>();
        for (LicenseFeature feat : _autopassApi.getConsumedLicenses()) {
            features.add(feat);
        }

        return features;
    }

    public List<LicenseFeature> getEffectiveLicenses() {
        List<LicenseFeature> features = new ArrayList<>();
        for (LicenseFeature feat : _autopassApi.getEffectiveLicenses()) {
            features.add(feat);
        }

        return features;
    }

    public List<PdFeature> getAllFeatures() {
        return _autopassApi.getAllFeatures();
    }

    public List<PdFeature> getFeatures(IPredicate<PdFeature> predicate) {
        return _autopassApi.getFeatures(predicate);
    }

    public List<PdFeature> getSupportedFeatures() {
        // Keeps only non-explicit features; the loop then drops any the API reports as unlicensed.
        IPredicate<PdFeature> predicate = new IPredicate<PdFeature>() {
            @Override
            public boolean test(PdFeature pdFeature) {
                return !pdFeature.isExplicit();
            }
        };


        List<PdFeature> enabledFeatures = new LinkedList<>();
        for (PdFeature feature : _autopassApi.getFeatures(predicate)) {
            if (_autopassApi.isLicensed(feature.getId())) {
                enabledFeatures.add(feature);
            }
        }
        return enabledFeatures;
    }

    public void exit() {
        _log.debug("exit()", "START");
        // The guard makes repeated exit calls no-ops and skips shutdown when no API was obtained.
        if (!_wasDestroyed && _autopassApi != null) {
            _log.debug("exit()", "!_wasDestroyed && _autopassApi != null");
            if (this.getLicenseMode() == Enums.LicenseType.Concurrent) {
                _log.debug("exit()", "getLicenseMode() == Enums.LicenseType.Concurrent");
                for (LicenseFeature lic : _autopassApi.getConsumedLicenses()) {
                    _log.debug("exit()", String.format("going to release license %d", lic.getId()));
                    // In concurrent mode each consumed license is checked in before shutdown, so
                    // the tokens are released; the result is only logged.
                    Boolean res = _autopassApi.checkInExplicitFeature(lic.getId(), lic.getVersion());
                    _log.debug("exit()", String.format("license %d was released with %2s result", lic.getId(), res.toString()));

                }
            }

            _autopassApi.exitAutoPass();
            // Removes the API from the container after exitAutoPass, and _wasDestroyed then blocks
            // a second shutdown of this instance.
            SingletonContainer.INST.destroyInstance(IAutopassApi.class);
            _wasDestroyed = true;
        }
        _log.debug("exit()", "END");


    }

}
