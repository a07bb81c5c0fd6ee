package com.elsabex.organicreaction.models;

/**
 * Plain holder of a label, an icon name and notes. Every field starts null, and any string is
 * accepted.
 */
public class ReactionInfo {

    private String label;
    private String iconName;
    private String notes;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

}
