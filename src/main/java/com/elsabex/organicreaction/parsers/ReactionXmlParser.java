package com.elsabex.organicreaction.parsers;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.elsabex.organicreaction.models.ReactionData;

/**
 * Class to parse compound XML data. Provide a static method to return an ArrayList
 * of {@link ReactionData}.
 */
public class ReactionXmlParser {
    /**
     * Parse method for the ReactionXmlParser class
     *
     * @param input Input stream of data to parse
     * @return ArrayList of Compounds, or null if parsing failed
     */
    public static ArrayList<ReactionData> parse(final InputStream input) {
        // Any exception, including malformed XML, gives null. A well-formed document with no
        // compounds gives an empty list.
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
            final CompoundHandler mainHandler = new CompoundHandler();
            xr.setContentHandler(mainHandler);
            xr.parse(new InputSource(input));
            // Return the parsed compounds
            return mainHandler.getCompounds();
        } catch (final Exception ignore) {
        }
        return null;
    }
}
