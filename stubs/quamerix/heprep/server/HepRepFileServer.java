// Stand-in for outside code: a real HepRep CORBA server cannot be had here, so this small program
// serves one HepRep XML file through the display's CORBA interface in its place.
package quamerix.heprep.server;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;
import quamerix.heprep.HepRepTypeInfo;
import quamerix.heprep.corba.idl.HepRepAttName;
import quamerix.heprep.corba.idl.HepRepCut;
import quamerix.heprep.corba.idl.HepRepTypeHelper;
import quamerix.heprep.corba.idl._HepRepImplBase;
import quamerix.heprep.xml.XMLHepRepReader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/**
 * Serves the event of a HepRep XML file as a HepRep servant on an ORB listening on 127.0.0.1, and
 * writes its IOR to a file. Usage: HepRepFileServer heprep.xml ior-file. Attribute values go out
 * as boolean, long or double when their text reads back the same, else as string. Every type info
 * gets a "visibility" value: the type's own Visibility value, true when it has none.
 */
public class HepRepFileServer extends _HepRepImplBase {
  private HepRep hepRep;

  public HepRepFileServer(HepRep hepRep) {
    this.hepRep = hepRep;
  }

  public static void main(String[] args) throws Exception {
    if (args.length != 2) {
      System.err.println("Usage: HepRepFileServer <HepRep XML file> <IOR output file>");
      System.exit(1);
    }
    XMLHepRepReader reader = new XMLHepRepReader(new BufferedInputStream(new FileInputStream(args[0])));
    HepRep hepRep = reader.readHepRep();
    reader.close();

    Properties properties = new Properties();
    properties.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
    ORB orb = ORB.init(new String[0], properties);
    HepRepFileServer server = new HepRepFileServer(hepRep);
    orb.connect(server);
    PrintWriter out = new PrintWriter(new FileWriter(args[1]));
    out.println(orb.object_to_string(server));
    out.close();
    System.out.println("Serving " + args[0] + ", IOR in " + args[1]);
    orb.run();
  }

  public quamerix.heprep.corba.idl.HepRepAttDef[] getAttDefs() {
    return attDefs(hepRep.getAttDefs());
  }

  public quamerix.heprep.corba.idl.HepRepAttValue[] getAttValues() {
    return attValues(hepRep.getAttValues(), null);
  }

  public quamerix.heprep.corba.idl.HepRepTypeInfo[] getTypeInfo() {
    Vector infos = list(hepRep.getTypeInfo());
    quamerix.heprep.corba.idl.HepRepTypeInfo[] result =
      new quamerix.heprep.corba.idl.HepRepTypeInfo[infos.size()];
    for (int i=0; i<result.length; i++) {
      result[i] = typeInfo((HepRepTypeInfo)infos.elementAt(i));
    }
    return result;
  }

  public quamerix.heprep.corba.idl.HepRepType getRepresentablesUncut(String typeName,
      String version) {
    return type(find(typeName, version), null, null, false, false);
  }

  /**
   * The type with only the instances that pass the cuts (all of them when bAnd, else any; the
   * other instances when bInvertCuts), holding only the values named in shallRetrieveValue when
   * it names any. The cuts apply to the type's own instances; their sub-types come whole.
   */
  public quamerix.heprep.corba.idl.HepRepType getRepresentables(String typeName, String version,
      HepRepCut[] cuts, boolean bAnd, boolean bInvertValue, boolean bInvertCuts,
      HepRepAttName[] shallRetrieveValue) {
    Vector names = null;
    if (shallRetrieveValue.length > 0) {
      names = new Vector();
      for (int i=0; i<shallRetrieveValue.length; i++) {
        names.addElement(shallRetrieveValue[i].name.toLowerCase());
      }
    }
    return type(find(typeName, version), cuts, names, bAnd, bInvertCuts);
  }

  private HepRepType find(String typeName, String version) {
    for (Enumeration e = hepRep.getTypes(); e.hasMoreElements(); ) {
      HepRepType type = (HepRepType)e.nextElement();
      if (type.getName().equals(typeName) && type.getVersion().equals(version)) {
        return type;
      }
    }
    throw new BAD_PARAM("No type " + typeName + " version " + version);
  }

  private quamerix.heprep.corba.idl.HepRepTypeInfo typeInfo(HepRepTypeInfo info) {
    Vector subTypes = list(info.getSubTypes());
    quamerix.heprep.corba.idl.HepRepTypeInfo[] result =
      new quamerix.heprep.corba.idl.HepRepTypeInfo[subTypes.size()];
    for (int i=0; i<result.length; i++) {
      result[i] = typeInfo((HepRepTypeInfo)subTypes.elementAt(i));
    }
    Vector values = list(info.getAttValues());
    boolean hasVisibility = false;
    for (int i=0; i<values.size(); i++) {
      hasVisibility |= ((HepRepAttValue)values.elementAt(i)).getName().equalsIgnoreCase("visibility");
    }
    if (!hasVisibility) {
      values.addElement(new HepRepAttValue("visibility", Boolean.TRUE, 0));
    }
    return new quamerix.heprep.corba.idl.HepRepTypeInfo(info.getName(), info.getVersion(), result,
      attDefs(info.getAttDefs()), attValues(values.elements(), null));
  }

  /** cuts null: every instance. names null: every value. */
  private quamerix.heprep.corba.idl.HepRepType type(HepRepType type, HepRepCut[] cuts,
      Vector names, boolean bAnd, boolean bInvertCuts) {
    Vector types = list(type.getTypes());
    quamerix.heprep.corba.idl.HepRepType[] subTypes =
      new quamerix.heprep.corba.idl.HepRepType[types.size()];
    for (int i=0; i<subTypes.length; i++) {
      subTypes[i] = type((HepRepType)types.elementAt(i), null, names, false, false);
    }
    Vector instances = new Vector();
    for (Enumeration e = type.getInstances(); e.hasMoreElements(); ) {
      HepRepInstance instance = (HepRepInstance)e.nextElement();
      if (cuts == null || passes(instance, cuts, bAnd) != bInvertCuts) {
        instances.addElement(instance(instance, names));
      }
    }
    quamerix.heprep.corba.idl.HepRepInstance[] result =
      new quamerix.heprep.corba.idl.HepRepInstance[instances.size()];
    instances.copyInto(result);
    return new quamerix.heprep.corba.idl.HepRepType(type.getName(), type.getVersion(), subTypes,
      result, new quamerix.heprep.corba.idl.HepRepPrimitive[0],
      new quamerix.heprep.corba.idl.HepRepPoint[0], attDefs(type.getAttDefs()),
      attValues(type.getAttValues(), names));
  }

  private quamerix.heprep.corba.idl.HepRepInstance instance(HepRepInstance instance,
      Vector names) {
    Vector types = list(instance.getTypes());
    Any[] subTypes = new Any[types.size()];
    for (int i=0; i<subTypes.length; i++) {
      subTypes[i] = _orb().create_any();
      HepRepTypeHelper.insert(subTypes[i],
        type((HepRepType)types.elementAt(i), null, names, false, false));
    }
    Vector primitives = list(instance.getPrimitives());
    quamerix.heprep.corba.idl.HepRepPrimitive[] result =
      new quamerix.heprep.corba.idl.HepRepPrimitive[primitives.size()];
    for (int i=0; i<result.length; i++) {
      HepRepPrimitive primitive = (HepRepPrimitive)primitives.elementAt(i);
      result[i] = new quamerix.heprep.corba.idl.HepRepPrimitive(points(primitive.getPoints(), names),
        attDefs(primitive.getAttDefs()), attValues(primitive.getAttValues(), names));
    }
    return new quamerix.heprep.corba.idl.HepRepInstance(subTypes, result,
      points(instance.getPoints(), names), attDefs(instance.getAttDefs()),
      attValues(instance.getAttValues(), names));
  }

  private quamerix.heprep.corba.idl.HepRepPoint[] points(Enumeration e, Vector names) {
    Vector points = list(e);
    quamerix.heprep.corba.idl.HepRepPoint[] result =
      new quamerix.heprep.corba.idl.HepRepPoint[points.size()];
    for (int i=0; i<result.length; i++) {
      HepRepPoint point = (HepRepPoint)points.elementAt(i);
      result[i] = new quamerix.heprep.corba.idl.HepRepPoint(point.getX(), point.getY(),
        point.getZ(), attDefs(point.getAttDefs()), attValues(point.getAttValues(), names));
    }
    return result;
  }

  private quamerix.heprep.corba.idl.HepRepAttDef[] attDefs(Enumeration e) {
    Vector defs = list(e);
    quamerix.heprep.corba.idl.HepRepAttDef[] result =
      new quamerix.heprep.corba.idl.HepRepAttDef[defs.size()];
    for (int i=0; i<result.length; i++) {
      HepRepAttDef def = (HepRepAttDef)defs.elementAt(i);
      result[i] = new quamerix.heprep.corba.idl.HepRepAttDef(def.getName(), def.getDescription(),
        def.getType(), def.getExtra());
    }
    return result;
  }

  /** names null: every value, else those whose lower-case name it holds. */
  private quamerix.heprep.corba.idl.HepRepAttValue[] attValues(Enumeration e, Vector names) {
    Vector values = new Vector();
    while (e.hasMoreElements()) {
      HepRepAttValue value = (HepRepAttValue)e.nextElement();
      if (names == null || names.contains(value.getName().toLowerCase())) {
        values.addElement(new quamerix.heprep.corba.idl.HepRepAttValue(value.getName(),
          any(value.getString()), value.getLabel()));
      }
    }
    quamerix.heprep.corba.idl.HepRepAttValue[] result =
      new quamerix.heprep.corba.idl.HepRepAttValue[values.size()];
    values.copyInto(result);
    return result;
  }

  /** Boolean, long or double when the text reads back the same, so it shows alike; else string. */
  private Any any(String text) {
    Any any = _orb().create_any();
    if (text.equals("true") || text.equals("false")) {
      any.insert_boolean(text.equals("true"));
      return any;
    }
    try {
      int number = Integer.parseInt(text);
      if (String.valueOf(number).equals(text)) {
        any.insert_long(number);
        return any;
      }
    } catch (NumberFormatException e) {
    }
    try {
      double number = Double.parseDouble(text);
      if (String.valueOf(number).equals(text)) {
        any.insert_double(number);
        return any;
      }
    } catch (NumberFormatException e) {
    }
    any.insert_string(text);
    return any;
  }

  /** With no cuts every instance passes. */
  private static boolean passes(HepRepNode instance, HepRepCut[] cuts, boolean bAnd) {
    if (cuts.length == 0) {
      return true;
    }
    for (int i=0; i<cuts.length; i++) {
      boolean pass = compare(instance.getAttValue(cuts[i].name), cuts[i]);
      if (pass != bAnd) {
        return pass;
      }
    }
    return bAnd;
  }

  /**
   * Numbers compare as numbers, strings and booleans as text; a missing value or one that is not
   * a number against a number fails.
   */
  private static boolean compare(HepRepAttValue value, HepRepCut cut) {
    if (value == null) {
      return false;
    }
    int order;
    switch (cut.value.type().kind().value()) {
      case TCKind._tk_string:
        order = value.getString().compareTo(cut.value.extract_string());
        break;
      case TCKind._tk_boolean:
        order = value.getString().compareToIgnoreCase(String.valueOf(cut.value.extract_boolean()));
        break;
      default:
        double number;
        try {
          number = value.getDouble();
        } catch (NumberFormatException e) {
          return false;
        }
        order = Double.compare(number, cutNumber(cut.value));
    }
    String c = cut.comparison.trim();
    if (c.equals("<")) return order < 0;
    if (c.equals("<=")) return order <= 0;
    if (c.equals(">")) return order > 0;
    if (c.equals(">=")) return order >= 0;
    if (c.equals("==")) return order == 0;
    if (c.equals("!=")) return order != 0;
    throw new BAD_PARAM("Unknown comparison " + cut.comparison);
  }

  private static double cutNumber(Any any) {
    switch (any.type().kind().value()) {
      case TCKind._tk_short: return any.extract_short();
      case TCKind._tk_ushort: return any.extract_ushort();
      case TCKind._tk_long: return any.extract_long();
      case TCKind._tk_ulong: return any.extract_ulong();
      case TCKind._tk_longlong: return any.extract_longlong();
      case TCKind._tk_float: return any.extract_float();
      case TCKind._tk_double: return any.extract_double();
      default: throw new BAD_PARAM("Cut value of unknown kind " + any.type().kind().value());
    }
  }

  private static Vector list(Enumeration e) {
    Vector vector = new Vector();
    while (e.hasMoreElements()) {
      vector.addElement(e.nextElement());
    }
    return vector;
  }
}
