/*
 * Stand-in for the maker's common library (com.eltelor.common), which is not available:
 * a small working replacement with only the members this project calls.
 */
package com.eltelor.common.xml;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * XML prolog and validating parse.
 */
public class XML {

    /**
     * The XML declaration and a DOCTYPE naming root and systemId.
     */
    public static String createProlog(String root, String systemId, boolean standalone) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"" + (standalone ? "yes" : "no") + "\"?>\n"
            + "<!DOCTYPE " + root + " SYSTEM \"" + systemId + "\">\n";
    }

    /**
     * Parses content and validates it against its DTD. The DTD named by systemId is read as the
     * resource localFile beside dtdClass; no other external entity is loaded.
     */
    public static Document parse(String content, final Class dtdClass, final String systemId, final String localFile)
        throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(true);
        factory.setIgnoringElementContentWhitespace(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String id) throws SAXException {
                if (!systemId.equals(id))
                    throw new SAXException("external entity not allowed: " + id);
                InputStream in = dtdClass.getResourceAsStream(localFile);
                if (in == null)
                    throw new SAXException("DTD resource not found: " + localFile);
                InputSource source = new InputSource(in);
                source.setSystemId(id);
                return source;
            }
        });
        builder.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) throws SAXException {
                throw e;
            }

            public void fatalError(SAXParseException e) throws SAXException {
                throw e;
            }
        });
        return builder.parse(new InputSource(new StringReader(content)));
    }
}
