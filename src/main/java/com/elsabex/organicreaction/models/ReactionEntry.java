/*
 * Plain holder for one reaction's name, icon and mechanism strings, each starting null.
 */
package com.elsabex.organicreaction.models;

public class ReactionEntry {

    /**
     * NameListFragment takes its first character as the key of the letter index.
     */
    private String name;
    private String icon;
    private String mechanism;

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

    public String getMechanism() {
        return mechanism;
    }

    public void setMechanism(String mechanism) {
        this.mechanism = mechanism;
    }

}
