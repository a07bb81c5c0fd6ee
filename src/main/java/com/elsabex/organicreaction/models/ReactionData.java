package com.elsabex.organicreaction.models;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A model class that holds a name together with a collection of items.
 */

public class ReactionData {

    /**
     * The list is owned by this object. setItems copies the contents, so later changes to the
     * caller's collection do not show here. getItems returns this live list, and a null argument
     * to setItems throws.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(Collection<String> items) {
        this.items.clear();
        this.items.addAll(items);
    }

}
