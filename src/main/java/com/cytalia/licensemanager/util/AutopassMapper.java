/*
 * Converts Autopass license and feature objects into this program's LicenseInfo and PdFeature
 * models. toLicenseInfo builds an anonymous LicenseInfo subclass whose initializer copies the
 * identifiers and converts Autopass dates from seconds to milliseconds. It then sets the license
 * type through getLicenseType, logging an error instead of failing when the type cannot be mapped.
 */
package com.cytalia.licensemanager.util;

import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.pdf.helper.Feature;
import com.cytalia.licensej.common.Logger;
import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.models.LicenseInfo;
import com.cytalia.licensemanager.models.PdFeature;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AutopassMapper {
    public static LicenseInfo toLicenseInfo(final License autopassLicense) {
        // The instance initializer runs after the LicenseInfo constructor, so the setters act on a
        // constructed object; the helper methods below belong to the anonymous subclass.
        LicenseInfo result = new LicenseInfo(autopassLicense.getFeatureDescription(), autopassLicense.getFeatureVersion(), autopassLicense.getFeatureID()) {
            {
                setLicenseId(autopassLicense.getLicenseID());
                setCloudID(autopassLicense.getCloudID());
                setDeviceId(autopassLicense.getDeviceID());
                setExtExpiryDate (getExpierData(autopassLicense));
                setStartDate(getData(autopassLicense.getExtStartDate()));
                setIsDemo(autopassLicense.isIOLicense());
            }

            // Converts seconds to milliseconds, so 1,700 becomes 1,700,000.
            private long getData(long autopassDate) {
                return autopassDate * 1000;
            }

            private long getExpierData(License autopassLicense) {
                // One fixed raw value is treated as never expiring and is mapped to
                // Long.MAX_VALUE.
                if(autopassLicense.getExtExpiryDate() == 900703)
                    return  Long.MAX_VALUE;
                long autopassDate = autopassLicense.getExtExpiryDate()*1000;

                // For trial licenses the stored expiry is replaced by the start date plus the
                // duration. With a 30-day duration the calendar adds 30 × 86,400 + 86,399 =
                // 2,678,399 seconds to the start.
                if(autopassLicense.isIOLicense())
                {
                    // trial licenses run until the last second of their final day
                    GregorianCalendar gregorianCalendar = new GregorianCalendar();
                    gregorianCalendar.setTime(new Date(autopassLicense.getIOStartDate() * 1000L));
                    gregorianCalendar.add(Calendar.SECOND, autopassLicense.getIODuration() *24*60*60 + 23*60*60+59*60+59);
                    autopassDate = gregorianCalendar.getTimeInMillis();
                }
                return autopassDate;
            }
        };
        // An unmapped model leaves the license type unset on the returned object instead of
        // failing the whole conversion.
        try {
            Enums.LicenseType licType = getLicenseType(autopassLicense);
            result.setLicenseType(licType);
        }
        catch (Exception e)
        {
            Logger log = Logger.getLogger(AutopassMapper.class.getName());
            log.error("toLicenseInfo()","setLicenseType");
        }


        return result;
    }

    /**
     * Trial licenses map to Evaluation whatever their model. Otherwise model 1 is Concurrent, 0 is
     * Seat, and any other value, including 2, throws.
     */
    public static Enums.LicenseType getLicenseType(License license) throws Exception {
        if(license.isIOLicense())
        {
            return Enums.LicenseType.Evaluation;
        }
        else {
            int licenseType = license.getLicenseModel();
            if (licenseType == 1)
                return Enums.LicenseType.Concurrent;
            else if (licenseType == 0)
                return Enums.LicenseType.Seat;
            else if (licenseType == 2)
                throw new Exception("TODO: com.hp.autopassn.core.license.License.CONSUMABLE_LICENSE");
            else
                throw new Exception("Unknown license type");
        }
    }

    public static PdFeature toPdFeature(Feature feature){
        PdFeature feat = new PdFeature(feature.getFeatureDescription(),feature.getFeatureVersion(), feature.getFeatureID());
        feat.setIsExplicit(feature.isExplicit());
        // Shareable features are recorded as concurrent.
        feat.setIsConcurrent(feature.isShareable());
        return feat;
    }
}
