package quamerix.loader;

import quamerix.view.store.TreeNode;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Stack;
import java.util.zip.GZIPInputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Class which provides an XML-loading mechanism with 
 * nested XML-files for tree-structured objects.<br>
 * The following examples are given for loading of Geometry objects.
 * A part either refers to another file by its href attribute,
 * which is loaded immediately if load is "true", or contains
 * its content directly.
 * The following XML-example separately loads Geometry 
 * forms from other files:<br><br>
 * <pre>
 * &lt;experiment name="hall"&gt;
 * &lt;collection&gt;
 * &lt;part name="Detector 1" href="detector1.xml" load="true"/&gt;
 * &lt;part name="Detector 2" href="detector2.xml" load="true"/&gt;
 * &lt;part name="Detector 3" href="detector3.xml" load="true"/&gt;
 * &lt;/collection&gt;
 * &lt;/experiment&gt;
 * </pre>
 * Next example shows the one-level tree structure with
 * the Geometry imported into the tree:<br>
 * <pre>
 * &lt;experiment name="Atlas Detector"&gt;
 * &lt;collection&gt;
 *     &lt;part name="Subdetector 1"&gt;
 *         &lt;collection&gt;
 *             &lt;part name="Geometry 1"&gt;
 *                 &lt;geometry&gt;
 *                     &lt;polygon&gt;
 *                         &lt;coord x="1.4" y="36." z="28."/&gt;
 *                         &lt;coord x="2.8" y="36.8" z="28."/&gt;
 *                         ...
 *                     &lt;/polygon&gt;
 *                     ...
 *                 &lt;/geometry&gt;
 *             &lt;/part&gt;
 *             &lt;part name="Geometry 2"&gt;
 *                 &lt;geometry&gt;
 *                     &lt;polygon&gt;
 *                         &lt;coord x="1.4" y="36." z="28."/&gt;
 *                         &lt;coord x="2.8" y="36.8" z="28."/&gt;
 *                         ...
 *                     &lt;/polygon&gt;
 *                     ...
 *                 &lt;/geometry&gt;
 *             &lt;/part&gt;
 *         &lt;/collection&gt;
 *     &lt;/part&gt;
 * &lt;/collection&gt;
 * &lt;/experiment&gt;
 * </pre>
 */
public abstract class XMLLoader extends DefaultHandler implements Loader {
  // A stack is used to store the tree structure
  // in order to keep the parents and the active 
  // group for adding left.
  private TreeNode group;
  /**
   * stack holds the enclosing group of each open part; collectionStack holds the tag attribute of
   * each open collection.
   */
  private Stack stack;
  private Stack collectionStack;
  
  /**
   * Parses a classpath resource under quamerix/resources/geometry/ and returns its first part; a
   * file without a part throws SAXException. The state is reset first, so one loader can run
   * several parses in turn.
   */
  public TreeNode loadGroup(String file) throws Exception {
    group = null;
    try {
      stack = new Stack();
      collectionStack = new Stack();
      group = null;

      // Create the XML-parser
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Namespace awareness makes SAX fill the local name, which every tag comparison here uses.
      factory.setNamespaceAware(true);
      XMLReader xmlReader = factory.newSAXParser().getXMLReader();
      xmlReader.setContentHandler(this);
      xmlReader.setDTDHandler (this);
      xmlReader.setErrorHandler(this); 
      // DTDs and other external entities are resolved through resolveEntity below.
      xmlReader.setEntityResolver(this);     
      
      InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("quamerix/resources/geometry/"+file);                             
      // Names ending in .gz are decompressed while they are read.
      if (file.endsWith(".gz")) {
        in = new BufferedInputStream(new GZIPInputStream(in),8192);
      }
            
      InputSource source = new InputSource(in);
      xmlReader.parse(source);
      
    } catch (ParserConfigurationException e) {
      // ParserConfigurationException is wrapped with its cause, so callers only deal with
      // IOException or SAXException.
      IOException exception = new IOException();
      exception.initCause(e);
      throw exception;
    }
    
    if (group == null) throw new SAXException("No part in "+file);
    return group;
  }

  protected abstract XMLLoader createLoader();
  
  protected abstract ID getID(String id);
  
  public void startElement(String namespace, String tag, String qName, Attributes atts) throws SAXException {
    if (tag.equalsIgnoreCase("part")) {
      String name = getAttributeMixedCase(atts,"name");
      String href = getAttributeMixedCase(atts,"href");
      boolean visible = true;
      if (getAttribute(atts,"visible").equals("false")) visible = false;
     
      TreeNode node;
      // A part without href holds its content inline.
      if (href.equals("")) {
        node = new TreeNode(name,"",null,visible); 
      } else {
        ID hid = getID("file:/"+href);
        if (getAttribute(atts,"load").equals("true")) {
          // The nested file needs its own loader, because loadGroup resets the stacks and the
          // group, which would break the parse still running here.
          XMLLoader loader = createLoader();
          node = null;
          try {
            node = loader.loadGroup(href);
            // The nested file's root takes this part's name and visibility and is marked as
            // cached.
            node.setNameCore(name);
            node.setNameExtra("");
            node.setVisible(visible);
            if (!visible) node.setVisibilityState(0);
            node.setID(hid);
            node.setCacheState(true);
            node.setLoader(this); 
          } catch (Exception e) {
            // A failed nested load is printed, and parsing of this file goes on with the part
            // left unloaded, as if load were not set; loading it later reports the failure.
            e.printStackTrace();
            node = new TreeNode(name,"",null,hid,this,false,null,visible);
          }
        } else {
          // Without load="true" the file is not read now. The node keeps its ID and this loader
          // instead.
          node = new TreeNode(name,"",null,hid,this,false,null,visible);
        }
      }
      
      // The first part becomes the root. Pushing it onto the stack makes its own end tag pop the
      // root back into group, which is why loadGroup can return it.
      if (group != null) {
        group.add(node);
      } else {
        group = node;
      }

      stack.push(group);
      group = node;
      
    } else if (tag.equalsIgnoreCase("collection")) {
      // Each collection tag is pushed here and popped in endElement, so the two stay paired.
      String tagName = getAttribute(atts,"tag");
      collectionStack.push(tagName);
      
    } else if (tag.equalsIgnoreCase("head")) {
      // DO NOTHING HERE
    }
  }

  public void endElement(String namespace, String tag, String qName) throws SAXException {
    if (tag.equalsIgnoreCase("part")) {
      group = (TreeNode)stack.pop();
      
    } else if (tag.equalsIgnoreCase("collection")) {
      collectionStack.pop();
      
    } else if ( (tag.equalsIgnoreCase("experiment")) || (tag.equalsIgnoreCase("author")) ||  (tag.equalsIgnoreCase("version")) || (tag.equalsIgnoreCase("date"))) { 
    }
  }

  protected TreeNode getGroup() { return group; }

  /**
   * Returns the value lowercased, or "" when the attribute is missing.
   */
  protected String getAttribute(Attributes atts, String name) {
    String value = atts.getValue(name);
    if (value == null) return "";
    return value.toLowerCase();
  }

  /**
   * Names and hrefs keep their case, because resource paths are case-sensitive.
   */
  protected String getAttributeMixedCase(Attributes atts, String name) {
    String value = atts.getValue(name);
    if (value == null) return "";
    return value;
  }

  /**
   * A missing attribute counts as 0. Text that is not a number throws NumberFormatException.
   */
  protected double getAttributeAsDouble(Attributes atts, String name) throws NumberFormatException { 
    String d = getAttribute(atts,name);
    if (d.equals("")) return 0.;
    return Double.parseDouble(d); 
  }
  
  public InputSource resolveEntity(String publicId, String systemId) {
    // Only the text after the last '/' is used, so every entity is looked up in the geometry
    // resource folder.
    String file = "quamerix/resources/geometry/"+ systemId.substring(systemId.lastIndexOf('/')+1);
    InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(file);
    return new InputSource(is);
  }  
}
