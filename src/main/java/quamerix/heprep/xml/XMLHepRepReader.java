/*
 * Builds a HepRep tree from XML with a SAX parser that uses this object as its handler. readHepRep
 * puts a fresh Root at the bottom of a stack. startElement then hangs each new node on whatever
 * node is on top of the stack, and pushes the nodes that can hold children. endElement pops for
 * the same tag names, so the top of the stack is always the enclosing element. Tags are matched on
 * their qualified name, ignoring case. Root serves as the resulting HepRep and derives type infos
 * from the parsed types.
 */
package quamerix.heprep.xml;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;
import quamerix.heprep.HepRepTypeInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a HepRep XML document:
 * <pre>
 * &lt;heprep&gt;
 *   &lt;attdef name desc category extra/&gt; &lt;attvalue name value showLabel/&gt;
 *   &lt;type name version&gt; attdefs, attvalues, types and
 *     &lt;instance&gt; attdefs, attvalues, types, points and
 *       &lt;primitive&gt; attdefs, attvalues, points &lt;/primitive&gt;
 *     &lt;/instance&gt;
 *   &lt;/type&gt;
 * &lt;/heprep&gt;
 * </pre>
 * where &lt;point x y z&gt; holds attvalues. Unknown elements are skipped; an element in the wrong
 * place, or a number that does not parse, throws SAXException.
 */
public class XMLHepRepReader extends DefaultHandler {
  private InputStream in;
  private Root root;
  /**
   * Open container nodes, innermost on top; Root stays at the bottom during a parse.
   */
  private Stack stack;

  public XMLHepRepReader(InputStream in) {
    this.in = in;
  }

  public HepRep readHepRep() throws IOException, SAXException {
    // Each call starts over with a new Root and stack, so a reader can be reused, but the stream
    // is consumed by the first parse.
    root = new Root();
    stack = new Stack();
    stack.push(root);
    try {
      SAXParserFactory.newInstance().newSAXParser().parse(in, this);
    } catch (ParserConfigurationException e) {
      // The parser-setup failure is kept as the cause, so callers only need to handle IOException
      // and SAXException.
      IOException exception = new IOException();
      exception.initCause(e);
      throw exception;
    }
    return root;
  }

  public void close() throws IOException {
    in.close();
  }

  public void startElement(String namespace, String localName, String tag, Attributes atts)
      throws SAXException {
    HepRepNode parent = (HepRepNode)stack.peek();
    if (tag.equalsIgnoreCase("heprep")) {
      // Root is pushed a second time so that the matching </heprep> pop leaves the bottom Root in
      // place.
      stack.push(root);
    } else if (tag.equalsIgnoreCase("attdef")) {
      parent.addAttDef(new HepRepAttDef(get(atts,"name"), get(atts,"desc"),
        get(atts,"category"), get(atts,"extra")));
    } else if (tag.equalsIgnoreCase("attvalue")) {
      String label = get(atts,"showLabel");
      // A missing showLabel gives 0; otherwise the number is truncated, e.g. "2.7" parses to 2.7
      // and becomes 2.
      parent.addAttValue(new HepRepAttValue(get(atts,"name"), get(atts,"value"),
        label.equals("") ? 0 : (int)number(label)));
    } else if (tag.equalsIgnoreCase("type")) {
      // The type gets its parent before the placement check; on a misplaced type it is dropped
      // along with the parse.
      HepRepType type = new HepRepType(parent, get(atts,"name"), get(atts,"version"));
      if (parent instanceof Root) {
        ((Root)parent).types.addElement(type);
      } else if (parent instanceof HepRepType) {
        ((HepRepType)parent).addType(type);
      } else if (parent instanceof HepRepInstance) {
        ((HepRepInstance)parent).addType(type);
      } else {
        throw misplaced(tag);
      }
      // Pushed so that nested attdefs, attvalues, types and instances attach to this type.
      stack.push(type);
    } else if (tag.equalsIgnoreCase("instance")) {
      if (!(parent instanceof HepRepType)) {
        throw misplaced(tag);
      }
      HepRepInstance instance = new HepRepInstance(parent);
      ((HepRepType)parent).addInstance(instance);
      stack.push(instance);
    } else if (tag.equalsIgnoreCase("primitive")) {
      if (!(parent instanceof HepRepInstance)) {
        throw misplaced(tag);
      }
      HepRepPrimitive primitive = new HepRepPrimitive(parent);
      ((HepRepInstance)parent).addPrimitive(primitive);
      stack.push(primitive);
    } else if (tag.equalsIgnoreCase("point")) {
      // Missing coordinates count as 0, so <point x="1"/> becomes (1, 0, 0).
      HepRepPoint point = new HepRepPoint(parent, number(get(atts,"x")), number(get(atts,"y")),
        number(get(atts,"z")));
      if (parent instanceof HepRepInstance) {
        ((HepRepInstance)parent).addPoint(point);
      } else if (parent instanceof HepRepPrimitive) {
        ((HepRepPrimitive)parent).addPoint(point);
      } else {
        throw misplaced(tag);
      }
      // Points are pushed too, so that attvalues inside a point attach to the point.
      stack.push(point);
    }
  }

  public void endElement(String namespace, String localName, String tag) {
    // This set must equal the set pushed in startElement; attdef, attvalue and unknown tags are
    // never pushed, so popping for them would unbalance the stack.
    if (tag.equalsIgnoreCase("heprep") || tag.equalsIgnoreCase("type") ||
        tag.equalsIgnoreCase("instance") || tag.equalsIgnoreCase("primitive") ||
        tag.equalsIgnoreCase("point")) {
      stack.pop();
    }
  }

  /** The attribute's text, "" when it is missing. */
  private String get(Attributes atts, String name) {
    String value = atts.getValue(name);
    return value == null ? "" : value;
  }

  /** A missing number counts as 0. */
  private double number(String text) throws SAXException {
    if (text.equals("")) {
      // Empty text means an absent attribute, so it maps to 0 rather than an error.
      return 0;
    }
    try {
      // Surrounding blanks are allowed: " 1.5 " parses to 1.5.
      return Double.parseDouble(text.trim());
    } catch (NumberFormatException e) {
      throw new SAXException("Not a number: \"" + text + "\"", e);
    }
  }

  private SAXException misplaced(String tag) {
    // The message names the Java class of the current parent, e.g. the nested Root class for an
    // <instance> directly under <heprep>.
    return new SAXException("<" + tag + "> is not allowed inside " +
      ((HepRepNode)stack.peek()).getClass().getName());
  }

  /**
   * The event: its attributes and top-level types. The type info is made from the types, with a
   * type's sub-types merged by name.
   */
  static class Root extends HepRepNode implements HepRep {
    /**
     * Top-level HepRepType objects, in document order.
     */
    Vector types = new Vector();

    Root() {
      // The event is the top of the tree, so it has no parent node.
      super(null);
    }

    public Enumeration getTypes() {
      return types.elements();
    }

    public Enumeration getTypeInfo() {
      // A new list of infos is built on every call, so it reflects the types as they are now.
      Vector infos = new Vector();
      for (int i=0; i<types.size(); i++) {
        infos.addElement(typeInfo(null, (HepRepType)types.elementAt(i)));
      }
      return infos.elements();
    }

    /**
     * Recursive: a type's sub-types are gathered from its own types first and then from the types
     * of each instance. For example, with a sub-type Hit on Track and another Hit in each of two
     * instances, only the first Hit found is given an info.
     */
    private HepRepTypeInfo typeInfo(HepRepTypeInfo parent, HepRepType type) {
      HepRepTypeInfo info = new HepRepTypeInfo(parent, type.getName(), type.getVersion());
      for (Enumeration e = type.getAttDefs(); e.hasMoreElements(); ) {
        info.addAttDef((HepRepAttDef)e.nextElement());
      }
      for (Enumeration e = type.getAttValues(); e.hasMoreElements(); ) {
        info.addAttValue((HepRepAttValue)e.nextElement());
      }
      Vector subTypes = new Vector();
      Vector names = new Vector();
      addSubTypes(type.getTypes(), subTypes, names);
      for (Enumeration e = type.getInstances(); e.hasMoreElements(); ) {
        addSubTypes(((HepRepInstance)e.nextElement()).getTypes(), subTypes, names);
      }
      for (int i=0; i<subTypes.size(); i++) {
        // Each sub-info is given this info as its parent, so the info tree nests like the types.
        info.addSubType(typeInfo(info, (HepRepType)subTypes.elementAt(i)));
      }
      return info;
    }

    /** Keeps the first type of each name. */
    private void addSubTypes(Enumeration types, Vector subTypes, Vector names) {
      while (types.hasMoreElements()) {
        HepRepType type = (HepRepType)types.nextElement();
        // Names are compared with equals, through a linear search of the names seen so far.
        if (!names.contains(type.getName())) {
          names.addElement(type.getName());
          subTypes.addElement(type);
        }
      }
    }
  }
}
