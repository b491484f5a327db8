/*
 * Reads a small nested HepRep from XML text and walks from the Track type down to its only point.
 * It checks that attribute values and definitions are found on the nearest node that sets them,
 * matching names regardless of case.
 */
package quamerix.heprep.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;

import org.junit.Test;

/** Drawing attributes are looked up on the node, then its parents, by name ignoring case. */
public class InheritedAttributesTest {

  @Test
  public void nestedNodesInheritNearestValueIgnoringCase() throws Exception {
    // The nesting is Track, instance, Hit, instance, primitive, point. Color is set on Track and
    // as 'color' on the instance; MarkSize is 4 on Track and 'MARKSIZE' is 6 on Hit.
    HepRep hepRep = XMLHepRepRoundTripTest.read("<heprep>"
        + "<type name='Track'><attvalue name='Color' value='red'/><attvalue name='MarkSize' value='4'/>"
        + "<attdef name='E' desc='Energy' category='Physics' extra='GeV'/>"
        + "<instance><attvalue name='color' value='blue'/>"
        + "<type name='Hit'><attvalue name='MARKSIZE' value='6'/>"
        + "<instance><primitive><point x='1' y='2' z='3'/></primitive></instance></type>"
        + "</instance></type></heprep>");
    // Each step takes the first element of its enumeration, which is the only one at that level
    // here.
    HepRepType track = (HepRepType)hepRep.getTypes().nextElement();
    HepRepInstance instance = (HepRepInstance)track.getInstances().nextElement();
    HepRepType hit = (HepRepType)instance.getTypes().nextElement();
    HepRepInstance hitInstance = (HepRepInstance)hit.getInstances().nextElement();
    HepRepPrimitive primitive = (HepRepPrimitive)hitInstance.getPrimitives().nextElement();
    HepRepNode point = (HepRepNode)primitive.getPoints().nextElement();

    assertEquals("Hit", hit.getName());
    assertEquals("red", track.getAttValue("COLOR").getString());
    // the instance's own value hides the type's, for everything below it
    assertEquals("blue", point.getAttValue("Color").getString());
    // The point gets 6 from Hit, its nearer ancestor, not 4 from Track.
    assertEquals(6, point.getAttValue("MarkSize").getInt());
    // The instance sits above Hit, so it still sees Track's 4.
    assertEquals(4, instance.getAttValue("marksize").getInt());
    // Definitions are inherited as well: "e" finds Track's attdef E with its extra GeV.
    assertEquals("GeV", point.getAttDef("e").getExtra());
    // A name that no node sets gives null, not an exception.
    assertNull(point.getAttValue("LineWidth"));
  }
}
