/*
 * Writes a HepRep as indented XML, two spaces for each level of nesting. The nesting matches the
 * structure that XMLHepRepReader accepts: heprep holds attributes and types; a type holds
 * attributes, sub-types and instances; an instance holds attributes, types, primitives and then
 * points. writeTypes recurses for nested types, and writeAttributes and writePoints are shared by
 * every level. Text values go through escape.
 */
package quamerix.heprep.xml;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;

/**
 * Writes a HepRep as the XML that XMLHepRepReader reads, so reading it back gives the same types,
 * instances, attributes and points. A label is written as showLabel only when it is not 0.
 */
public class XMLHepRepWriter {
  private PrintWriter out;

  public XMLHepRepWriter(Writer writer) {
    // PrintWriter does not throw on write failures; it records them, and write checks that record
    // at the end.
    out = new PrintWriter(writer);
  }

  public void write(HepRep hepRep) throws IOException {
    out.println("<?xml version=\"1.0\"?>");
    out.println("<heprep>");
    writeAttributes("  ", hepRep.getAttDefs(), hepRep.getAttValues());
    writeTypes("  ", hepRep.getTypes());
    out.println("</heprep>");
    out.flush();
    // checkError also flushes and reports any failure seen earlier, so a failed write surfaces
    // here as one IOException.
    if (out.checkError()) {
      throw new IOException("HepRep could not be written");
    }
  }

  public void close() throws IOException {
    out.close();
  }

  private void writeTypes(String indent, Enumeration types) {
    while (types.hasMoreElements()) {
      HepRepType type = (HepRepType)types.nextElement();
      out.println(indent + "<type name=\"" + escape(type.getName()) + "\" version=\"" +
        escape(type.getVersion()) + "\">");
      String inner = indent + "  ";
      writeAttributes(inner, type.getAttDefs(), type.getAttValues());
      // Sub-types come before instances; the reader accepts either order.
      writeTypes(inner, type.getTypes());
      for (Enumeration e = type.getInstances(); e.hasMoreElements(); ) {
        HepRepInstance instance = (HepRepInstance)e.nextElement();
        out.println(inner + "<instance>");
        writeAttributes(inner + "  ", instance.getAttDefs(), instance.getAttValues());
        writeTypes(inner + "  ", instance.getTypes());
        for (Enumeration p = instance.getPrimitives(); p.hasMoreElements(); ) {
          HepRepPrimitive primitive = (HepRepPrimitive)p.nextElement();
          out.println(inner + "  <primitive>");
          writeAttributes(inner + "    ", primitive.getAttDefs(), primitive.getAttValues());
          writePoints(inner + "    ", primitive.getPoints());
          out.println(inner + "  </primitive>");
        }
        // An instance's own points follow its primitives; the reader attaches a point to whichever
        // instance or primitive is open.
        writePoints(inner + "  ", instance.getPoints());
        out.println(inner + "</instance>");
      }
      out.println(indent + "</type>");
    }
  }

  private void writePoints(String indent, Enumeration points) {
    while (points.hasMoreElements()) {
      HepRepPoint point = (HepRepPoint)points.nextElement();
      String tag = indent + "<point x=\"" + point.getX() + "\" y=\"" + point.getY() +
        "\" z=\"" + point.getZ() + "\"";
      // A point with no attributes is written as an empty element; otherwise its attributes go
      // inside an open and close tag pair.
      if (point.getAttDefs().hasMoreElements() || point.getAttValues().hasMoreElements()) {
        out.println(tag + ">");
        writeAttributes(indent + "  ", point.getAttDefs(), point.getAttValues());
        out.println(indent + "</point>");
      } else {
        out.println(tag + "/>");
      }
    }
  }

  private void writeAttributes(String indent, Enumeration defs, Enumeration values) {
    while (defs.hasMoreElements()) {
      HepRepAttDef def = (HepRepAttDef)defs.nextElement();
      // Description and type are written as the desc and category attributes, the names the reader
      // takes them from.
      out.println(indent + "<attdef name=\"" + escape(def.getName()) + "\" desc=\"" +
        escape(def.getDescription()) + "\" category=\"" + escape(def.getType()) +
        "\" extra=\"" + escape(def.getExtra()) + "\"/>");
    }
    while (values.hasMoreElements()) {
      HepRepAttValue value = (HepRepAttValue)values.nextElement();
      out.println(indent + "<attvalue name=\"" + escape(value.getName()) + "\" value=\"" +
        escape(value.toString()) + "\"" +
        (value.getLabel() != 0 ? " showLabel=\"" + value.getLabel() + "\"" : "") + "/>");
    }
  }

  /**
   * Quotes and markup characters become entities, e.g. a"b<c becomes a&quot;b&lt;c. Newline,
   * carriage return and tab become character references, because a parser would turn them into
   * spaces inside an attribute value. Apostrophes are left as they are, since every value is in
   * double quotes.
   */
  private static String escape(String text) {
    StringBuffer buffer = new StringBuffer();
    for (int i=0; i<text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        case '"': buffer.append("&quot;"); break;
        case '\n': buffer.append("&#10;"); break;
        case '\r': buffer.append("&#13;"); break;
        case '\t': buffer.append("&#9;"); break;
        default: buffer.append(c);
      }
    }
    return buffer.toString();
  }
}
