/*
 * Forwards licensing-library events to java.util.Observable observers and logs them.
 * registerListener stores the library instance and registers this object twice: as a
 * floating-license listener, and as an event listener for a chosen list of event types.
 * unregisterListeners removes both registrations using that same instance and list, so it needs
 * registerListener to have run first. Generic events reach observers as the event object, and
 * license add or remove notifications reach them as the license action. Renewals are only logged.
 */
package com.cytalia.licensemanager.impl;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEventListener;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.notify.FloatingLicenseStatusListener;
import com.hp.autopassj.core.notify.FloatingLicenseStatusManager;
import com.hp.autopassj.core.notify.LicenseStatusEvent;
import com.hp.autopassj.exception.AutopassJException;
import com.cytalia.licensej.common.Logger;
import com.cytalia.licensemanager.models.LicenseInfo;
import com.cytalia.licensemanager.util.AutopassMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

class AutopassPublisher extends Observable implements AutopassEventListener, FloatingLicenseStatusListener {
    Logger logger;
    AutopassJ _autopass;

    /**
     * Event types registered by registerListener, kept so unregisterListeners can pass the same
     * list back.
     */
    List<EventType> _events = new ArrayList<>();


    AutopassPublisher() {
        logger = Logger.getLogger(AutopassPublisher.class.getName());
    }


    public void notifyAutopassEvent(AutopassEvent autopassEvent) {
        // The digits in "%1s" are minimum widths, not argument indexes, so the text is simply the
        // event type and the feature id separated by a space.
        String eventMsg = String.format("%1s %2s", autopassEvent.getEventType().toString(), autopassEvent.getFeatureId());

        logger.info("", "Autopass event: " + eventMsg);

        // Observable.notifyObservers does nothing unless the changed flag is set, so setChanged
        // must come first; notifyObservers clears the flag again.
        this.setChanged();
        this.notifyObservers(autopassEvent);
    }

    public void registerListener(AutopassJ autopass) throws AutopassJException {
        _autopass = autopass;

        _autopass.getAutopassJConcurrentInstance().registerFloatingLicenseListener(this);

        // Subscribes to every EventType value except FEATURE_CAPACITY_CHANGED.
        for (EventType event : EventType.values()) {
            if (event != EventType.FEATURE_CAPACITY_CHANGED)
                _events.add(event);
        }
        _autopass.getEventListenerRegistrar().registerEventListeners(this, _events);

    }

    /**
     * Unregisters in the reverse order of registration; calling this before registerListener
     * dereferences a null _autopass.
     */
    public void unregisterListeners() throws AutopassJException {
        _autopass.getEventListenerRegistrar().unregisterEventListeners(this, _events);
        _autopass.getAutopassJConcurrentInstance().unregisterFloatingLicenseListener(this);
    }


    @Override
    public void init(String email) {

    }

    @Override
    public void notifyRemoveLicense(LicenseStatusEvent licenseStatusEvent) {
        List<LicenseInfo> licenses = new ArrayList<>();
        for (License license : licenseStatusEvent.getLicenses()) {
            LicenseInfo i = AutopassMapper.toLicenseInfo(license);
            licenses.add(i);
            logger.info("removeEvent()", String.format("License removed: %1d:%2s %3s ", i.getFeatureId(), i.getVersion(), i.getName()));
        }

        // Observers receive only the action from the status event, not the mapped license list,
        // which serves the log lines.
        FloatingLicenseStatusManager.LicenseAction action = licenseStatusEvent.getAction();
        this.setChanged();
        this.notifyObservers(action);
    }

    @Override
    public void notifyAddLicense(LicenseStatusEvent licenseStatusEvent) {
        List<LicenseInfo> licenses = new ArrayList<>();
        for (License license : licenseStatusEvent.getLicenses()) {
            LicenseInfo i = AutopassMapper.toLicenseInfo(license);
            licenses.add(i);
            logger.info("addEvent()", String.format("License added: %1d:%2s %3s ", i.getFeatureId(), i.getVersion(), i.getName()));
        }

        FloatingLicenseStatusManager.LicenseAction action = licenseStatusEvent.getAction();
        this.setChanged();
        this.notifyObservers(action);
    }

    /**
     * Renewals are logged per new license but not passed to observers.
     */
    @Override
    public void notifyAutoRenew(List<License> oldLiceses, List<License> newLicenses) {
        logger.info("autoRenew()", "autoRenew()");
        for (License license : newLicenses) {
            logger.info("autoRenew()", String.format("Automatic license renew: %1d:%2s %3s ", license.getFeatureID(), license.getFeatureVersion(), license.getFeatureDescription()));
        }

    }

    @Override
    public void notifyRenew(List<License> oldLiceses, List<License> newLicenses) {
        logger.info("renew()", "renew()");
        for (License license : newLicenses) {
            logger.info("autoRenew()", String.format("Manual license renew:  %1d:%2s %3s ", license.getFeatureID(), license.getFeatureVersion(), license.getFeatureDescription()));
        }
    }
}
