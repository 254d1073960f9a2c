/*
 * Holds an app's name, icon, package, checked flag and id. It has getters for everything except
 * the icon, and no setters.
 */
package com.fenvovan.kidszone.models;

import android.graphics.drawable.Drawable;

/** An app the child may open. */
public class AppListModel {
    private String name, packages, id;
    private Drawable icon;
    private Boolean checked;

    /**
     * Leaves every field null, including the Boolean returned by getChecked.
     */
    public AppListModel() {
    }

    public AppListModel(String name, Drawable icon, String packages, boolean checked, String id) {
        this.name = name;
        this.icon = icon;
        this.packages = packages;
        // The boolean is boxed into a Boolean, so only the no-argument constructor leaves it null.
        this.checked = checked;
        this.id = id;
    }

    public String getName() { return name; }
    public String getPackages() { return packages; }
    public Boolean getChecked() { return checked; }
    public String getId() { return id; }
}
