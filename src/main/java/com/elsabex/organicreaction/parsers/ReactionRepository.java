/*
 * Reads the asset "reactions_list" as UTF-8 JSON and turns each object in its "Reactions" array
 * into a ReactionEntry holding the Name, Image and Mechanism strings.
 */
package com.elsabex.organicreaction.parsers;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.elsabex.organicreaction.models.ReactionEntry;

public class ReactionRepository {

    /**
     * Used only to open the app's assets.
     */
    private final Context context;

    public ReactionRepository(final Context context) {
        this.context = context;
    }

    /**
     * Returns null when the asset cannot be read or its text is not a valid JSON object.
     */
    private JSONObject loadJson() {
        String json;
        try {
            final InputStream is = this.context.getAssets().open("reactions_list");
            // The buffer is sized from available() and filled by a single read call.
            final byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (final IOException ex) {
            ex.printStackTrace();
            json = null;
        }
        try {
            return new JSONObject(json);
        } catch (final JSONException ex) {
            return null;
        }
    }

    public ArrayList<ReactionEntry> loadReactions()
    {
        final ArrayList<ReactionEntry> data = new ArrayList<>();
        try {
            final JSONObject root = loadJson();
            // Keys are case-sensitive, so the array must be named exactly "Reactions".
            final JSONArray reactions = root.getJSONArray("Reactions");
            for (int i = 0; i < reactions.length(); i++) {
                final JSONObject reaction = reactions.getJSONObject(i);
                final ReactionEntry entry = new ReactionEntry();
                entry.setName(reaction.getString("Name"));
                entry.setIcon(reaction.getString("Image"));
                entry.setMechanism(reaction.getString("Mechanism"));
                data.add(entry);
            }
        } catch (final JSONException ignored) {
        }
        // An empty "Reactions" array gives an empty list.
        return data;
    }
}
