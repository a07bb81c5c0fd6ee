package com.elsabex.organicreaction.parsers;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.elsabex.organicreaction.models.ReactionInfo;

/**
 * Class to parse glossary XML data. Provide a static method to return an ArrayList
 * of {@link ReactionInfo} item.
 */
public class GlossaryXmlParser {

    /**
     * Parse method for the GlossaryXmlParser class
     *
     * @param input Input stream of data to parse
     * @return ArrayList of Words, or null if parsing failed
     */
    public static ArrayList<ReactionInfo> parse(final InputStream input) {
        // Any exception, including malformed XML, gives null. A well-formed document with no words
        // gives an empty list.
        try {
            // Prepare the SAX parser
            final SAXParserFactory spf = SAXParserFactory.newInstance();
            final SAXParser parser = spf.newSAXParser();
            final XMLReader xr = parser.getXMLReader();
            // Never resolve external entities
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // External entities resolve to empty input, so parsing never reads another
                    // file or the network.
                    return new InputSource(new StringReader(""));
                }
            });
            final WordHandler mainHandler = new WordHandler();
            xr.setContentHandler(mainHandler);
            xr.parse(new InputSource(input));
            // Return the parsed words
            return mainHandler.getWords();
        } catch (final Exception ignore) {
        }
        return null;
    }
}
