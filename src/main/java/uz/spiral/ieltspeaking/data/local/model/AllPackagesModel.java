/*
 * Keeps package models in three separate lists, free, paid and downloaded, behind plain getters
 * and setters. The constructor makes each list empty, so a fresh instance can be read or appended
 * to at once. The getters hand back the stored list itself, so anything added through them changes
 * this model.
 */
package uz.spiral.ieltspeaking.data.local.model;

import java.util.ArrayList;

/**
 * Hamma packeteri bir joyga jamlab beradu
 */
public class AllPackagesModel {
    ArrayList<PackageModel> freePackages;
    ArrayList<PackageModel> paidPackages;
    ArrayList<PackageModel> downloadedPackages;

    public AllPackagesModel() {
        this.freePackages = new ArrayList<>();
        this.paidPackages = new ArrayList<>();
        this.downloadedPackages = new ArrayList<>();
    }

    public ArrayList<PackageModel> getDownloadedPackages() {
        return downloadedPackages;
    }

    public ArrayList<PackageModel> getFreePackages() {
        return freePackages;
    }

    public ArrayList<PackageModel> getPaidPackages() {
        return paidPackages;
    }

    /**
     * Each setter replaces the list reference outright; passing null makes the matching getter
     * return null.
     */
    public void setDownloadedPackages(ArrayList<PackageModel> downloadedPackages) {
        this.downloadedPackages = downloadedPackages;
    }

    public void setFreePackages(ArrayList<PackageModel> freePackages) {
        this.freePackages = freePackages;
    }

    public void setPaidPackages(ArrayList<PackageModel> paidPackages) {
        this.paidPackages = paidPackages;
    }



}
