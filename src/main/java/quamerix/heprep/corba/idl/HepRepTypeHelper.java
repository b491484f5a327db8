/*
 * Converts HepRepType trees to and from CDR streams and CORBA Any values, and builds their type
 * code. write and read handle the nested types field by calling themselves for each child, so a
 * tree is flattened depth first. The order is name, version, child count, each child in full, then
 * this node's instance, primitive, point and attribute lists. The type code mirrors this with a
 * recursive sequence member, and the field order in write, read and the type code must stay
 * identical.
 */
package quamerix.heprep.corba.idl;

final public class HepRepTypeHelper
{
  private static org.omg.CORBA.TypeCode typeCode_;

  public HepRepTypeHelper()
  {
  }

  public static void insert
    (org.omg.CORBA.Any any, HepRepType val)
  {
    org.omg.CORBA.portable.OutputStream out = any.create_output_stream();
    write(out, val);
    any.read_value(out.create_input_stream(), type());
  }

  public static HepRepType extract(org.omg.CORBA.Any any)
  {
    if (any.type().equal(type())) {
      return read(any.create_input_stream());
    } else {
      throw new org.omg.CORBA.BAD_OPERATION();
    }
  }

  public static org.omg.CORBA.TypeCode type()
  {
    // Built once and cached. The child sequence is declared with bound 0, which means unbounded,
    // so a node may have any number of children.
    if (typeCode_ == null) {
       org.omg.CORBA.ORB orb = org.omg.CORBA.ORB.init();

       // "types" is a sequence of the enclosing struct (recursion offset 1)
       typeCode_ =
          orb.create_struct_tc(id(), "HepRepType", new org.omg.CORBA.StructMember[]
          {
             new org.omg.CORBA.StructMember("name", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
             new org.omg.CORBA.StructMember("version", orb.get_primitive_tc(org.omg.CORBA.TCKind.tk_string), null),
             new org.omg.CORBA.StructMember("types", orb.create_recursive_sequence_tc(0, 1), null),
             new org.omg.CORBA.StructMember("instances", HepRepInstanceListHelper.type(), null),
             new org.omg.CORBA.StructMember("primitives", HepRepPrimitiveListHelper.type(), null),
             new org.omg.CORBA.StructMember("points", HepRepPointListHelper.type(), null),
             new org.omg.CORBA.StructMember("attDefs", HepRepAttDefListHelper.type(), null),
             new org.omg.CORBA.StructMember("attValues", HepRepAttValueListHelper.type(), null)
          });
    }
    return typeCode_;
  }

  public static String id()
  {
    return "IDL:HepRepType:1.0";
  }

  public static HepRepType read(org.omg.CORBA.portable.InputStream input)
  {
    HepRepType result = new HepRepType();

    result.name = input.read_string();
    result.version = input.read_string();

    // For a root with one leaf child, the stream holds the root name, root version and 1. Then
    // come the child's name, version, 0 and its five lists, and only after that the root's five
    // lists.
    int size = input.read_ulong();
    result.types = new HepRepType[size];
    for (int i=0; i < size; ++i) {
       result.types[i] = read(input);
    }

    result.instances = HepRepInstanceListHelper.read(input);
    result.primitives = HepRepPrimitiveListHelper.read(input);
    result.points = HepRepPointListHelper.read(input);
    result.attDefs = HepRepAttDefListHelper.read(input);
    result.attValues = HepRepAttValueListHelper.read(input);

    return result;
  }

  public static void write(org.omg.CORBA.portable.OutputStream out, HepRepType val)
  {
    out.write_string(val.name);
    out.write_string(val.version);

    // val.types and each child must be non-null, since the length is read and every element is
    // written recursively. The tree must also be acyclic, because write follows each child without
    // tracking nodes already visited.
    int size = val.types.length;
    out.write_ulong(size);
    for (int i=0; i < size; ++i) {
       write(out, val.types[i]);
    }

    HepRepInstanceListHelper.write(out, val.instances);
    HepRepPrimitiveListHelper.write(out, val.primitives);
    HepRepPointListHelper.write(out, val.points);
    HepRepAttDefListHelper.write(out, val.attDefs);
    HepRepAttValueListHelper.write(out, val.attValues);
  }

}
