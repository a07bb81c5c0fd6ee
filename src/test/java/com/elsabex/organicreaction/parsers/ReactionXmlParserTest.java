/*
 * Plain JUnit tests for the XML parsers, fed from in-memory UTF-8 streams. ReactionXmlParser turns
 * each compound element into a ReactionData with a name and a list of products. It returns null
 * for malformed XML. GlossaryXmlParser turns each word element into a ReactionInfo. Both must keep
 * text that contains entity references as one string.
 */
package com.elsabex.organicreaction.parsers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elsabex.organicreaction.models.ReactionData;
import com.elsabex.organicreaction.models.ReactionInfo;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

public class ReactionXmlParserTest {

    @Test
    public void eachCompoundKeepsOnlyItsOwnProducts() {
        ArrayList<ReactionData> compounds = parse("<compounds>"
                + "<compound name=\"Alcohol\"><product>Alkene</product><product>Ester</product></compound>"
                + "<compound name=\"Thiol\"><product>Disulfide</product></compound>"
                + "</compounds>");
        // Alcohol must hold only its two products and Thiol only its one, so products are not
        // carried over from one compound to the next.
        assertEquals(2, compounds.size());
        assertEquals("Alcohol", compounds.get(0).getName());
        assertEquals(Arrays.asList("Alkene", "Ester"), compounds.get(0).getItems());
        assertEquals("Thiol", compounds.get(1).getName());
        assertEquals(Arrays.asList("Disulfide"), compounds.get(1).getItems());
    }

    @Test
    public void malformedInputGivesNull() {
        // The product element is never closed before compound ends. The parser answers this
        // mismatch with null rather than throwing.
        assertNull(parse("<compounds><compound name=\"Alcohol\"><product>Alkene</compound>"));
    }

    @Test
    public void textAroundAnEntityIsKeptWhole() {
        ArrayList<ReactionData> compounds = parse("<compounds><compound name=\"Alcohol\">"
                + "<product>Aldehyde &amp; Ketone</product></compound></compounds>");
        // A parser can report the text before, at and after an entity reference in pieces; these
        // values must come back joined, with the entity decoded.
        assertEquals(Arrays.asList("Aldehyde & Ketone"), compounds.get(0).getItems());

        ReactionInfo word = GlossaryXmlParser.parse(stream("<glossary><word><abb>A&amp;B</abb>"
                + "<name>Acid &amp; base</name><imageLocation>glossary&#95;group</imageLocation></word></glossary>")).get(0);
        assertEquals("A&B", word.getAbbreviation());
        assertEquals("Acid & base", word.getName());
        assertEquals("glossary_group", word.getImageLocation());
    }

    private ArrayList<ReactionData> parse(String xml) {
        return ReactionXmlParser.parse(stream(xml));
    }

    private InputStream stream(String xml) {
        return new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8));
    }
}
