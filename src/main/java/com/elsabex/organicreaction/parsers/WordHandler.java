package com.elsabex.organicreaction.parsers;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.elsabex.organicreaction.models.ReactionInfo;

/**
 * SAX handler for glossary XML data. Fill an ArrayList of {@link ReactionInfo}
 */
class WordHandler extends DefaultHandler {

    private final ArrayList<ReactionInfo> words = new ArrayList<>();

    private ReactionInfo currentWord;
    private String text;

    public ArrayList<ReactionInfo> getWords() {
        return this.words;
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
     * <word>
     * Can provide attribute(s), when xml was like:
     * <word some_attribute="123">
     */
    @Override
    public void startElement(final String namespaceURI, final String localName,
                             final String qName, final Attributes atts) {
        // Every opening tag clears text, so a tag with no content yields an empty string.
        this.text = ""; // Reset text
        if (qName.equalsIgnoreCase("word")) {
            // currentWord is replaced only at each word tag. Field tags outside a word write into
            // the last word created.
            this.currentWord = new ReactionInfo(); // Create a new ReactionInfo when the word start is reached
        }
    }

    /** Gets called on closing tags like:
     * </word>
     */
    @Override
    public void endElement(final String namespaceURI, final String localName, final String qName) {
        // Tags map as abb to abbreviation, name to name and imageLocation to imageLocation. All
        // other tags are ignored. Matching ignores case.
        if (qName.equalsIgnoreCase("word")) {
            this.words.add(this.currentWord); // Add parsed word to list
        } else if (qName.equalsIgnoreCase("abb")) {
            // Add text to current word
            this.currentWord.setAbbreviation(this.text);
        } else if (qName.equalsIgnoreCase("name")) {
            // Add text to current word
            this.currentWord.setName(this.text);
        } else if (qName.equalsIgnoreCase("imageLocation")) {
            // Add text to current word
            this.currentWord.setImageLocation(this.text);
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
