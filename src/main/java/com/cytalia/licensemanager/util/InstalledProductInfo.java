/*
 * Reports the installed product type as one fixed enum constant.
 */
package com.cytalia.licensemanager.util;

import com.cytalia.licensemanager.Enums;

public class InstalledProductInfo {
    public Enums.InstalledProductType GetInstalledProductType()
    {
        return Enums.InstalledProductType.LeanFT;
    }
}
