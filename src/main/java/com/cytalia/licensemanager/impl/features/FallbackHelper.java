/*
 * Builds the fallback tree once: UFT is the parent of FT and ST, FT is the parent of QTP, and
 * Ultimate and QTP Essentials stand alone. Where LeanFT and RTE attach depends on the installed
 * product type and on the server-side fallback flags. The nodes are kept in a static list, so
 * every later call returns the same nodes, built for the product type passed on the first call.
 */
package com.cytalia.licensemanager.impl.features;

import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.settings.AutopassServerSideParameters;

import java.util.ArrayList;
import java.util.List;

class FallbackHelper {
    /**
     * Stays null until the first call to getHierarchyByProduct fills it.
     */
    static List<ConsumptionLicense> _features;

    static Iterable<ConsumptionLicense> getHierarchyByProduct(Enums.InstalledProductType productType) {
        if (_features == null) {
            generateHierarchy(productType);
        }
        return _features;
    }

    private static void generateHierarchy(Enums.InstalledProductType productType) {
        _features = new ArrayList<>();
        // Parents are created before their children because each child registers itself with its
        // parent in its constructor.
        ConsumptionLicense uft = new ConsumptionLicense(AutopassExplicitConcurrentFeature.UFT, null);
        ConsumptionLicense ultimate = new ConsumptionLicense(AutopassExplicitConcurrentFeature.Ultimate, null);
        ConsumptionLicense ft = new ConsumptionLicense(AutopassExplicitConcurrentFeature.FT, uft);
        ConsumptionLicense qtp = new ConsumptionLicense(AutopassExplicitConcurrentFeature.QTP, ft);
        ConsumptionLicense st = new ConsumptionLicense(AutopassExplicitConcurrentFeature.ST, uft);
        ConsumptionLicense qtpEsentials = new ConsumptionLicense(AutopassExplicitConcurrentFeature.QTPEsentials, null);


        // Reads these from the IAutopassApi singleton; when it returns null, LeanFT and RTE are
        // left as roots with no parent.
        AutopassServerSideParameters serverParams = SingletonContainer.INST.getSingleton(IAutopassApi.class).getAutopassServerSideParameters();
        ConsumptionLicense leanFT;
        ConsumptionLicense rte;


        if (serverParams == null) {
            leanFT = new ConsumptionLicense(AutopassExplicitConcurrentFeature.LeanFT, null);
            rte = new ConsumptionLicense(AutopassExplicitConcurrentFeature.RTE, null);
        } else {
            // For a LeanFT product, setting both flags gives the chain UFT, then LeanFT, then RTE.
            // The RTE and UFT products only decide whether RTE hangs under UFT, and any other type
            // leaves both as roots.
            switch (productType) {
                case LeanFT:
                    leanFT = new ConsumptionLicense(AutopassExplicitConcurrentFeature.LeanFT, serverParams.isFallbackLeanFtLeanFt()? uft : null);
                    rte = new ConsumptionLicense(AutopassExplicitConcurrentFeature.RTE, serverParams.isFallbackLeanFtRte()? leanFT : null);
                    break;
                case RTE:
                    leanFT = new ConsumptionLicense(AutopassExplicitConcurrentFeature.LeanFT, null);
                    rte = new ConsumptionLicense(AutopassExplicitConcurrentFeature.RTE, serverParams.isFallbackRteRte()? uft : null);
                    break;
                case UFT:
                    leanFT = new ConsumptionLicense(AutopassExplicitConcurrentFeature.LeanFT, null);
                    rte = new ConsumptionLicense(AutopassExplicitConcurrentFeature.RTE, serverParams.isFallbackUftRte()? uft : null);
                    break;
                default:
                    leanFT = new ConsumptionLicense(AutopassExplicitConcurrentFeature.LeanFT, null);
                    rte = new ConsumptionLicense(AutopassExplicitConcurrentFeature.RTE, null);
                    break;
            }
        }


        // The list is flat and holds roots and children alike, so callers find any node by id and
        // version with a linear scan.
        _features.add(qtp);
        _features.add(st);
        _features.add(ft);
        _features.add(uft);
        _features.add(ultimate);
        _features.add(qtpEsentials);
        _features.add(leanFT);
        _features.add(rte);
    }
}
