package com.elsabex.organicreaction.models;

/**
 * Plain holder of a glossary word: its abbreviation, its name and the name of its image. Every
 * field starts null, and any string is accepted.
 */
public class ReactionInfo {

    private String abbreviation;
    private String name;
    private String imageLocation;

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }

}
