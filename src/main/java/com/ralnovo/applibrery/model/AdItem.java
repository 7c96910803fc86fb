/*
 * Plain holder for one promoted app: public fields with a getter and a setter each, filled from
 * the API or the cache and read by the adapters and click handlers. packageName builds the store
 * page link, icon is loaded as an image, and id is sent with click reports.
 */
package com.ralnovo.applibrery.model;

/**
 * One promoted app as the ads API sends it and the ad tables cache it.
 */
public class AdItem {

    public String id;
    public String name;
    public String icon;
    public String packageName;
    public String appLink;
    public String banner;
    public String description;
    /**
     * Kept as an int to match the INTEGER animated column of the ad tables.
     */
    public int animated;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppLink() {
        return appLink;
    }

    public void setAppLink(String appLink) {
        this.appLink = appLink;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getAnimated() {
        return animated;
    }

    public void setAnimated(int animated) {
        this.animated = animated;
    }
}
