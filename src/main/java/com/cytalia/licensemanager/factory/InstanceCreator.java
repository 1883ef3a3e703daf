/*
 * Builds the license manager's shared objects for SingletonContainer, mapping each supported class
 * to a construction routine and returning null for any other class. Several builders fetch their
 * own dependencies back through SingletonContainer. Asking for IAutopassApi first resolves
 * StartLicenseSettings, which resolves ApplicationSettings, and then the locking code. Settings
 * are loaded and the locking code is generated before each object is handed out.
 */
package com.cytalia.licensemanager.factory;

import com.cytalia.licensej.common.Logger;
import com.cytalia.licensej.common.MessageFactory;
import com.cytalia.licensej.common.Resources;
import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.ILicenseManager;
import com.cytalia.licensemanager.impl.AutopassApi;
import com.cytalia.licensemanager.impl.LicenseManager;
import com.cytalia.licensemanager.impl.features.FeatureManager;
import com.cytalia.licensemanager.rules.LicenseTokenChecker;
import com.cytalia.licensemanager.settings.ApplicationSettings;
import com.cytalia.licensemanager.settings.StartLicenseSettings;
import com.cytalia.licensemanager.util.AutopassLockingCode;

class InstanceCreator {

    @SuppressWarnings("unchecked")
    static <T> T createInstance(Class<T> classType) {
        // Types are matched by identity against the requested Class object, so the interfaces must
        // be requested as IAutopassApi or ILicenseManager; passing an implementation class yields
        // null.
        if (classType == StartLicenseSettings.class) {
            return (T) createStartupSettingsInst();
        }
        if(classType == AutopassLockingCode.class){
            return (T) createAutopassLockingCodeInst();
        }
        if(classType == ApplicationSettings.class){
            return (T) createApplicationSettingsInst();
        }
        if(classType == IAutopassApi.class){
            return (T) createAutopassApiInst();
        }
        if(classType == ILicenseManager.class){
            return (T)new LicenseManager();
        }
        if(classType == FeatureManager.class){
            return (T)new FeatureManager();
        }
        if(classType == LicenseTokenChecker.class){
            return (T)new LicenseTokenChecker();
        }
        return null;
    }

    static StartLicenseSettings createStartupSettingsInst() {
        ApplicationSettings appSettings = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
        // Application settings are resolved first because they supply the path of the file these
        // startup settings load from.
        StartLicenseSettings settings = new StartLicenseSettings(appSettings.getSettingsFilePath());
        settings.loadSettings();
        return settings;
    }

    static AutopassLockingCode createAutopassLockingCodeInst() {
        AutopassLockingCode lockingCode = new AutopassLockingCode();
        lockingCode.generateLockingCode();
        return lockingCode;
    }

    static ApplicationSettings createApplicationSettingsInst() {
        ApplicationSettings settings = new ApplicationSettings();
        settings.load();
        return settings;
    }

    static IAutopassApi createAutopassApiInst() {
        IAutopassApi api = null;
        try {
            StartLicenseSettings settings = SingletonContainer.INST.getSingleton(StartLicenseSettings.class);
            AutopassLockingCode lockingCode = SingletonContainer.INST.getSingleton(AutopassLockingCode.class);
            ApplicationSettings appSettings = SingletonContainer.INST.getSingleton(ApplicationSettings.class);
            api = new AutopassApi(settings);

            String storedLockingCode = appSettings.getLockingCode();
            // A freshly generated code is stored when nothing has been stored yet, or when the
            // generator reports a change; otherwise the stored value is kept.
            if(storedLockingCode == null || storedLockingCode.isEmpty()){
                appSettings.setLockingCode(lockingCode.getLockingValue());
            } else {
                if(lockingCode.isLockingCodeChanged()){
                    appSettings.setLockingCode(lockingCode.getLockingValue());
                }
            }
        }
        catch (Throwable e) {
            // Any failure, including one raised while resolving the dependencies above, shows a
            // message, is logged as fatal and ends the process with status 1.
            MessageFactory.getMessager().showResource(Resources.InitAutopassException);
            Logger.getLogger(InstanceCreator.class.getName()).fatal("createApi()",  e.getMessage(), e);
            System.exit(1);
        }
        return api;
    }
}
