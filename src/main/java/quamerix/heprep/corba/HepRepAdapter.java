package quamerix.heprep.corba;

import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;
import quamerix.heprep.HepRepTypeInfo;
import quamerix.heprep.corba.idl.HepRepTypeHelper;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.TCKind;

/**
 * Shows a remote HepRep through the model. The event's attributes are read at construction. The
 * types come from the type info; a type asks the server for its data only when its instances or
 * sub-types are first wanted, with getRepresentablesUncut(type name, type version), so types that
 * are not loaded are never transferred. Attribute values (CORBA Any) become String, Boolean,
 * Integer, Long or Double.
 */
public class HepRepAdapter extends HepRepNode implements HepRep {
  private quamerix.heprep.corba.idl.HepRep remote;
  private Vector types;

  public HepRepAdapter(quamerix.heprep.corba.idl.HepRep remote) {
    super(null);
    this.remote = remote;
    addAttributes(this, remote.getAttDefs(), remote.getAttValues());
  }

  public Enumeration getTypeInfo() {
    Vector infos = new Vector();
    quamerix.heprep.corba.idl.HepRepTypeInfo[] remoteInfos = remote.getTypeInfo();
    for (int i=0; i<remoteInfos.length; i++) {
      infos.addElement(typeInfo(null, remoteInfos[i]));
    }
    return infos.elements();
  }

  /** One type per top-level type info, made on the first call and kept. */
  public synchronized Enumeration getTypes() {
    if (types == null) {
      types = new Vector();
      quamerix.heprep.corba.idl.HepRepTypeInfo[] remoteInfos = remote.getTypeInfo();
      for (int i=0; i<remoteInfos.length; i++) {
        RemoteType type = new RemoteType(remoteInfos[i].name, remoteInfos[i].version);
        addAttributes(type, remoteInfos[i].attDefs, remoteInfos[i].attValues);
        types.addElement(type);
      }
    }
    return types.elements();
  }

  private HepRepTypeInfo typeInfo(HepRepTypeInfo parent,
      quamerix.heprep.corba.idl.HepRepTypeInfo remoteInfo) {
    HepRepTypeInfo info = new HepRepTypeInfo(parent, remoteInfo.name, remoteInfo.version);
    addAttributes(info, remoteInfo.attDefs, remoteInfo.attValues);
    if (remoteInfo.subTypes != null) {
      for (int i=0; i<remoteInfo.subTypes.length; i++) {
        info.addSubType(typeInfo(info, remoteInfo.subTypes[i]));
      }
    }
    return info;
  }

  private static HepRepType type(HepRepNode parent,
      quamerix.heprep.corba.idl.HepRepType remoteType) {
    HepRepType type = new HepRepType(parent, remoteType.name, remoteType.version);
    fill(type, remoteType);
    return type;
  }

  /** Attributes, sub-types and instances of remoteType into type. */
  private static void fill(HepRepType type, quamerix.heprep.corba.idl.HepRepType remoteType) {
    addAttributes(type, remoteType.attDefs, remoteType.attValues);
    if (remoteType.types != null) {
      for (int i=0; i<remoteType.types.length; i++) {
        type.addType(type(type, remoteType.types[i]));
      }
    }
    if (remoteType.instances != null) {
      for (int i=0; i<remoteType.instances.length; i++) {
        type.addInstance(instance(type, remoteType.instances[i]));
      }
    }
  }

  private static HepRepInstance instance(HepRepType parent,
      quamerix.heprep.corba.idl.HepRepInstance remoteInstance) {
    HepRepInstance instance = new HepRepInstance(parent);
    addAttributes(instance, remoteInstance.attDefs, remoteInstance.attValues);
    if (remoteInstance.types != null) {
      for (int i=0; i<remoteInstance.types.length; i++) {
        instance.addType(type(instance, HepRepTypeHelper.extract(remoteInstance.types[i])));
      }
    }
    if (remoteInstance.primitives != null) {
      for (int i=0; i<remoteInstance.primitives.length; i++) {
        quamerix.heprep.corba.idl.HepRepPrimitive remotePrimitive = remoteInstance.primitives[i];
        HepRepPrimitive primitive = new HepRepPrimitive(instance);
        addAttributes(primitive, remotePrimitive.attDefs, remotePrimitive.attValues);
        if (remotePrimitive.points != null) {
          for (int j=0; j<remotePrimitive.points.length; j++) {
            primitive.addPoint(point(primitive, remotePrimitive.points[j]));
          }
        }
        instance.addPrimitive(primitive);
      }
    }
    if (remoteInstance.points != null) {
      for (int i=0; i<remoteInstance.points.length; i++) {
        instance.addPoint(point(instance, remoteInstance.points[i]));
      }
    }
    return instance;
  }

  private static HepRepPoint point(HepRepNode parent,
      quamerix.heprep.corba.idl.HepRepPoint remotePoint) {
    HepRepPoint point = new HepRepPoint(parent, remotePoint.x, remotePoint.y, remotePoint.z);
    addAttributes(point, remotePoint.attDefs, remotePoint.attValues);
    return point;
  }

  private static void addAttributes(HepRepNode node, quamerix.heprep.corba.idl.HepRepAttDef[] defs,
      quamerix.heprep.corba.idl.HepRepAttValue[] values) {
    if (defs != null) {
      for (int i=0; i<defs.length; i++) {
        node.addAttDef(new HepRepAttDef(defs[i].name, defs[i].desc, defs[i].type, defs[i].extra));
      }
    }
    if (values != null) {
      for (int i=0; i<values.length; i++) {
        node.addAttValue(new HepRepAttValue(values[i].name, value(values[i].value),
          values[i].label));
      }
    }
  }

  /**
   * The Java value of an Any: strings and chars as String, booleans as Boolean, integers as
   * Integer or Long, floating point as Double. Other kinds give the Any's text.
   */
  static Object value(Any any) {
    switch (any.type().kind().value()) {
      case TCKind._tk_string: return any.extract_string();
      case TCKind._tk_wstring: return any.extract_wstring();
      case TCKind._tk_char: return String.valueOf(any.extract_char());
      case TCKind._tk_boolean: return Boolean.valueOf(any.extract_boolean());
      case TCKind._tk_short: return Integer.valueOf(any.extract_short());
      case TCKind._tk_ushort: return Integer.valueOf(any.extract_ushort());
      case TCKind._tk_long: return Integer.valueOf(any.extract_long());
      case TCKind._tk_ulong: return Integer.valueOf(any.extract_ulong());
      case TCKind._tk_longlong: return Long.valueOf(any.extract_longlong());
      case TCKind._tk_float: return Double.valueOf(any.extract_float());
      case TCKind._tk_double: return Double.valueOf(any.extract_double());
      default: return any.toString();
    }
  }

  /**
   * A top-level type known from its type info; its data is fetched from the server on the first
   * call of getInstances or getTypes, and the fetched attributes then replace those of the info.
   */
  private class RemoteType extends HepRepType {
    private boolean fetched = false;

    RemoteType(String name, String version) {
      super(HepRepAdapter.this, name, version);
    }

    public Enumeration getInstances() {
      fetch();
      return super.getInstances();
    }

    public Enumeration getTypes() {
      fetch();
      return super.getTypes();
    }

    private synchronized void fetch() {
      if (!fetched) {
        quamerix.heprep.corba.idl.HepRepType remoteType =
          remote.getRepresentablesUncut(getName(), getVersion());
        attDefs.removeAllElements();
        attValues.removeAllElements();
        fill(this, remoteType);
        fetched = true;
      }
    }
  }
}
