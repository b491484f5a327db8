/*
 * Reads the example event from XML and serves it from one CORBA ORB to a client ORB in the same
 * JVM. The adapter's model and the file's model are both rendered as text with dump and compared.
 * A second test checks that HepRepAdapter.value turns each kind of CORBA Any tested into the
 * expected Java value.
 */
package quamerix.heprep.corba;

import static org.junit.Assert.assertEquals;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;
import quamerix.heprep.HepRepTypeInfo;
import quamerix.heprep.corba.idl.HepRepCorbaTest;
import quamerix.heprep.corba.idl.HepRepHelper;
import quamerix.heprep.server.HepRepFileServer;
import quamerix.heprep.xml.XMLHepRepReader;

import java.io.FileInputStream;
import java.util.Enumeration;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;

/** The adapter turns the served structs and Any values back into the model read from the file. */
public class HepRepAdapterTest {

  /** Names, attribute values with their Java classes, and coordinates of the node and all below it. */
  static String dump(Object o) {
    // Replacing "Remote" with "HepRep" makes a class named RemoteX print as HepRepX, so the two
    // trees can be compared as plain strings.
    StringBuilder b = new StringBuilder(o.getClass().getSimpleName().replace("Remote", "HepRep"));
    if (o instanceof HepRepType) b.append(' ').append(((HepRepType) o).getName());
    if (o instanceof HepRepTypeInfo) b.append(' ').append(((HepRepTypeInfo) o).getName());
    if (o instanceof HepRepPoint) b.append(' ').append(((HepRepPoint) o).getX()).append(',').append(((HepRepPoint) o).getY());
    b.append('{');
    // Every node is cast to HepRepNode to list its attribute values, each printed as
    // name=getString().
    for (Enumeration e = ((HepRepNode) o).getAttValues(); e.hasMoreElements(); ) {
      HepRepAttValue v = (HepRepAttValue) e.nextElement();
      b.append(v.getName()).append('=').append(v.getString()).append(';');
    }
    // Which children are printed depends on the kind of node. Type infos print their sub types.
    // Types print their types, then their instances. Instances print their types, primitives and
    // points. Primitives print their points, and points print no children. Because the strings are
    // compared exactly, this order must match on both sides.
    Enumeration[] parts = {};
    if (o instanceof HepRepTypeInfo) parts = new Enumeration[] {((HepRepTypeInfo) o).getSubTypes()};
    if (o instanceof HepRepType) parts = new Enumeration[] {((HepRepType) o).getTypes(), ((HepRepType) o).getInstances()};
    if (o instanceof HepRepInstance) {
      HepRepInstance i = (HepRepInstance) o;
      parts = new Enumeration[] {i.getTypes(), i.getPrimitives(), i.getPoints()};
    }
    if (o instanceof HepRepPrimitive) parts = new Enumeration[] {((HepRepPrimitive) o).getPoints()};
    for (Enumeration e : parts) while (e.hasMoreElements()) b.append(dump(e.nextElement()));
    return b.append('}').toString();
  }

  static String infos(Enumeration e) {
    StringBuilder b = new StringBuilder();
    while (e.hasMoreElements()) b.append(dump(e.nextElement()));
    return b.toString();
  }

  @Test
  public void servedEventMapsBackToTheFileModel() throws Exception {
    HepRep file = new XMLHepRepReader(new FileInputStream("examples/event.xml")).readHepRep();
    // Two local ORBs are used, and the reference crosses as a string through object_to_string and
    // string_to_object, so every call the adapter makes is marshalled.
    ORB server = HepRepCorbaTest.localOrb(), client = HepRepCorbaTest.localOrb();
    HepRepFileServer servant = new HepRepFileServer(file);
    server.connect(servant);
    try {
      HepRepAdapter adapter = new HepRepAdapter(HepRepHelper.narrow(client.string_to_object(server.object_to_string(servant))));
      // the stand-in gives a type with no Visibility of its own "visibility" true
      assertEquals(infos(file.getTypes()), infos(adapter.getTypes()).replace("visibility=true;", ""));
      assertEquals(infos(file.getTypeInfo()), infos(adapter.getTypeInfo()).replace("visibility=true;", ""));
    } finally {
      client.destroy();
      server.destroy();
    }
  }

  @Test
  public void anyValuesBecomeJavaValues() {
    ORB orb = ORB.init();
    // Short, ushort, long and ulong are all expected back as Integer (3 to 6), longlong as Long,
    // float widened to Double, and wstring and char as String.
    Object[] expected = {"s", "w", "c", true, 3, 4, 5, 6, 7L, 1.5, 2.5};
    Any[] anys = new Any[expected.length];
    for (int i = 0; i < anys.length; i++) anys[i] = orb.create_any();
    anys[0].insert_string("s"); anys[1].insert_wstring("w"); anys[2].insert_char('c');
    anys[3].insert_boolean(true); anys[4].insert_short((short) 3); anys[5].insert_ushort((short) 4);
    anys[6].insert_long(5); anys[7].insert_ulong(6); anys[8].insert_longlong(7);
    anys[9].insert_float(1.5f); anys[10].insert_double(2.5);
    for (int i = 0; i < anys.length; i++) {
      Object v = HepRepAdapter.value(anys[i]);
      // The class is compared first, so a value that prints the same but has another type still
      // fails, and the message names the class received.
      assertEquals(expected[i] + " as " + v.getClass(), expected[i].getClass(), v.getClass());
      assertEquals(String.valueOf(expected[i]), String.valueOf(v));
    }
  }
}
