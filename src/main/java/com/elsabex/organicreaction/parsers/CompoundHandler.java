package com.elsabex.organicreaction.parsers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.elsabex.organicreaction.models.ReactionData;

/**
 * SAX handler for compound XML data. Fill an ArrayList of {@link ReactionData}
 */
class CompoundHandler extends DefaultHandler {

    // Products of the compound being parsed.
    private final ArrayList<String> products = new ArrayList<>();
    private final ArrayList<ReactionData> compounds = new ArrayList<>();

    private ReactionData currentCompound;
    private String text;

    public ArrayList<ReactionData> getCompounds() {
        return this.compounds;
    }

    @Override
    public void startDocument() {
        // Nothing to do
    }

    @Override
    public void endDocument() {
        // Nothing to do
    }

    /** Gets called on opening tags like:
     * <compound>
     * Can provide attribute(s), when xml was like:
     * <compound name="123">
     */
    @Override
    public void startElement(final String namespaceURI, final String localName,
                             final String qName, final Attributes atts) {
        // Every opening tag clears text, so text never carries over from an earlier element.
        this.text = ""; // Reset text
        // Tag names are matched against qName, ignoring case.
        if (qName.equalsIgnoreCase("compound")) {
            // products is one list reused by every compound. It is cleared here and passed to
            // setItems after each product.
            this.products.clear();
            this.currentCompound = new ReactionData(); // Create a new ReactionData when the compound start is reached
            // getValue returns null when the name attribute is absent.
            this.currentCompound.setName(atts.getValue("name"));
        }
    }

    /** Gets called on closing tags like:
     * </compound>
     */
    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName) {
        if (qName.equalsIgnoreCase("compound")) {
            this.compounds.add(this.currentCompound); // Add parsed compound to list
        } else if (qName.equalsIgnoreCase("product")) {
            // Add text to current compound
            this.products.add(this.text);
            // The same list goes to setItems after every product, so it holds all products
            // collected so far.
            this.currentCompound.setItems(this.products);
        }
    }

    /**
     * Gets called on the following structure:
     * <tag>characters</tag>
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) {
        // The parser may split one text node into several chunks, so each call appends.
        this.text += new String(ch, start, length);
    }
}
