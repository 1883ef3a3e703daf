/*
 * Acts as a node in a fallback tree of concurrent licenses: it copies id and version from a
 * feature and links to an optional parent. Checking out a node walks its whole subtree and returns
 * the descendants already checked out.
 */
package com.cytalia.licensemanager.impl.features;

import java.util.ArrayList;
import java.util.List;

public class ConsumptionLicense {

    private int id;
    private String version;
    private List<ConsumptionLicense> childrens;
    private ConsumptionLicense parent;
    private boolean isCheckout;
    private boolean shouldBeCheckout;

    /**
     * The parent must exist first, because this node adds itself to the parent's list; its own
     * list is created after that step.
     */
    ConsumptionLicense(AutopassExplicitConcurrentFeature feature, ConsumptionLicense parent) {

        id = feature.getId();
        version = feature.getVersion();
        this.parent = parent;
        if (this.parent != null) {
            this.parent.childrens.add(this);
        }
        childrens = new ArrayList<>();
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    public ConsumptionLicense getParent() {
        return parent;
    }

    /**
     * Walks the subtree depth first. For example, if uft has the children ft (which holds qtp) and
     * st, and qtp and st are checked out, calling this on uft returns [qtp, st].
     */
    public Iterable<ConsumptionLicense> markAsCheckout() {
        isCheckout = true;
        List<ConsumptionLicense> licensesForCheckin = new ArrayList<>();
        inValidateChildren(childrens, licensesForCheckin);
        return licensesForCheckin;
    }

    private void inValidateChildren(Iterable<ConsumptionLicense> licenses, List<ConsumptionLicense> licensesForCheckin) {

        for (ConsumptionLicense item : licenses) {
            item.shouldBeCheckout = false;
            if (item.isCheckout) {
                licensesForCheckin.add(item);
            }
            inValidateChildren(item.childrens, licensesForCheckin);
        }
    }


}
