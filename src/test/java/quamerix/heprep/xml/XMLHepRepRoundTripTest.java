/*
 * Reads a fixed XML event, writes it, and reads the written text again. The second written text
 * must equal the first, and the values read back must match the source. read and write are package
 * helpers that InheritedAttributesTest also uses.
 */
package quamerix.heprep.xml;

import static org.junit.Assert.assertEquals;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The writer writes what the reader reads: a saved event read back is the same. */
public class XMLHepRepRoundTripTest {
  /**
   * The event covers escaped entities in a description, a non-ASCII unit, a newline character
   * reference in a value, a showLabel attribute, nested types, a point directly under an instance,
   * a point with its own attvalue, an empty instance and an exponent coordinate.
   */
  static final String EVENT = "<heprep>"
      + "<attdef name='Run' desc='a &lt;b&gt; &amp; &quot;c&quot;' category='Physics' extra='\u00b5m'/>"
      + "<attvalue name='Note' value='x&#10;y' showLabel='5'/>"
      + "<type name='T' version='2'>"
      + "<type name='S'><instance><point x='1' y='2' z='3'/></instance></type>"
      + "<instance><primitive><attvalue name='Color' value='red'/>"
      + "<point x='0.5' y='-1e-7' z='3'><attvalue name='P' value='1'/></point></primitive>"
      + "<type name='U' version='1'><instance/></type>"
      + "<point x='4' y='5' z='6'/></instance>"
      + "</type></heprep>";

  static HepRep read(String xml) throws Exception {
    // The text is encoded as UTF-8 bytes so the non-ASCII unit reaches the reader as one
    // character.
    return new XMLHepRepReader(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).readHepRep();
  }

  static String write(HepRep hepRep) throws Exception {
    StringWriter text = new StringWriter();
    XMLHepRepWriter writer = new XMLHepRepWriter(text);
    writer.write(hepRep);
    // The writer is closed before the text is taken, so everything it wrote is in the
    // StringWriter.
    writer.close();
    return text.toString();
  }

  @Test
  public void writtenEventReadsBackTheSame() throws Exception {
    // The comparison is between two writes rather than against EVENT: the first write may format
    // differently from the source, but a second pass must not change it.
    String written = write(read(EVENT));
    HepRep back = read(written);
    assertEquals(written, write(back));

    HepRepAttDef run = (HepRepAttDef) back.getAttDefs().nextElement();
    // Entities are decoded once, so the stored description holds literal angle brackets, ampersand
    // and quotes.
    assertEquals("a <b> & \"c\"", run.getDescription());
    assertEquals("\u00b5m", run.getExtra());
    HepRepAttValue note = (HepRepAttValue) back.getAttValues().nextElement();
    // The character reference &#10; reads as a newline and must survive being written and read
    // again.
    assertEquals("x\ny", note.getString());
    assertEquals(5, note.getLabel());

    HepRepType t = (HepRepType) back.getTypes().nextElement();
    assertEquals("2", t.getVersion());
    HepRepType s = (HepRepType) t.getTypes().nextElement();
    HepRepPoint sp = (HepRepPoint) ((HepRepInstance) s.getInstances().nextElement()).getPoints().nextElement();
    // Coordinates are cast to int, so "1.0" versus "1" formatting does not matter; the expected
    // text is "S 1 2 3".
    assertEquals("S 1 2 3", s.getName() + " " + (int) sp.getX() + " " + (int) sp.getY() + " " + (int) sp.getZ());

    HepRepInstance i = (HepRepInstance) t.getInstances().nextElement();
    assertEquals(4.0, ((HepRepPoint) i.getPoints().nextElement()).getX(), 0);
    assertEquals("U", ((HepRepType) i.getTypes().nextElement()).getName());
    HepRepPrimitive p = (HepRepPrimitive) i.getPrimitives().nextElement();
    assertEquals("red", p.getAttValue("Color").getString());
    HepRepPoint pp = (HepRepPoint) p.getPoints().nextElement();
    // A delta of 0 requires -1e-7 to come back exactly, not altered by its written decimal form.
    assertEquals(-1e-7, pp.getY(), 0);
    assertEquals("1", pp.getAttValue("P").getString());
  }
}
