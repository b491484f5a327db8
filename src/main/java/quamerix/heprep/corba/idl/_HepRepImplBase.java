/*
 * Server-side base for the HepRep interface built on the CORBA Dynamic Skeleton Interface. The ORB
 * passes each incoming ServerRequest to invoke, which finds the operation name in a sorted table
 * by binary search and hands off to one private handler per operation. Each handler declares typed
 * Anys for the in-arguments, lets the ORB fill them through params, extracts the values, and calls
 * the matching abstract method that a subclass implements. It then wraps the returned value in an
 * Any for result. Names not in the table raise BAD_OPERATION.
 */
package quamerix.heprep.corba.idl;

public abstract class _HepRepImplBase extends org.omg.CORBA.DynamicImplementation implements quamerix.heprep.corba.idl.HepRep
{
  // Constructor
  public _HepRepImplBase ()
  {
    super ();
  }

  private final void opGetAttDefs (org.omg.CORBA.ServerRequest $request)
  {
    // No arguments are expected, but the empty list must still be passed to params before result
    // may be set.
    org.omg.CORBA.NVList $paramList = _orb().create_list (0);
    $request.params($paramList);
    quamerix.heprep.corba.idl.HepRepAttDef[] $result = null;
    $result = this.getAttDefs ();
    org.omg.CORBA.Any $return_value = _orb().create_any ();
    quamerix.heprep.corba.idl.HepRepAttDefListHelper.insert ($return_value, $result);
    $request.result ($return_value);
  } // op_getAttDefs

  private final void opGetAttValues (org.omg.CORBA.ServerRequest $request)
  {
    org.omg.CORBA.NVList $paramList = _orb().create_list (0);
    $request.params($paramList);
    quamerix.heprep.corba.idl.HepRepAttValue[] $result = null;
    $result = this.getAttValues ();
    org.omg.CORBA.Any $return_value = _orb().create_any ();
    quamerix.heprep.corba.idl.HepRepAttValueListHelper.insert ($return_value, $result);
    $request.result ($return_value);
  } // op_getAttValues

  private final void opGetTypeInfo (org.omg.CORBA.ServerRequest $request)
  {
    org.omg.CORBA.NVList $paramList = _orb().create_list (0);
    $request.params($paramList);
    quamerix.heprep.corba.idl.HepRepTypeInfo[] $result = null;
    $result = this.getTypeInfo ();
    org.omg.CORBA.Any $return_value = _orb().create_any ();
    quamerix.heprep.corba.idl.HepRepTypeInfoListHelper.insert ($return_value, $result);
    $request.result ($return_value);
  } // op_getTypeInfo

  private final void opGetRepresentablesUncut (org.omg.CORBA.ServerRequest $request)
  {
    org.omg.CORBA.NVList $paramList = _orb().create_list (0);
    org.omg.CORBA.Any $arg0 = _orb().create_any();
    // Each Any gets its TypeCode before being added, since the ORB unmarshals the incoming
    // arguments into these typed slots when params is called.
    $arg0.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    // The empty names do no harm, because arguments are matched by position and not by name.
    $paramList.add_value ("", $arg0, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg1 = _orb().create_any();
    $arg1.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    $paramList.add_value ("", $arg1, org.omg.CORBA.ARG_IN.value);
    $request.params($paramList);
    String typeName;
    // Extraction must come after params, because only then are the argument values filled in.
    typeName = $arg0.extract_string ();
    String version;
    version = $arg1.extract_string ();
    quamerix.heprep.corba.idl.HepRepType $result = null;
    $result = this.getRepresentablesUncut (typeName, version);
    org.omg.CORBA.Any $return_value = _orb().create_any ();
    quamerix.heprep.corba.idl.HepRepTypeHelper.insert ($return_value, $result);
    // Setting result sends the HepRepType back to the caller and must follow params.
    $request.result ($return_value);
  } // op_getRepresentablesUncut

  private final void opGetRepresentables (org.omg.CORBA.ServerRequest $request)
  {
    org.omg.CORBA.NVList $paramList = _orb().create_list (0);
    org.omg.CORBA.Any $arg0 = _orb().create_any();
    $arg0.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    $paramList.add_value ("", $arg0, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg1 = _orb().create_any();
    $arg1.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_string));
    $paramList.add_value ("", $arg1, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg2 = _orb().create_any();
    // Sequence arguments take the helper's TypeCode rather than a primitive one, so the ORB knows
    // the element layout.
    $arg2.type (quamerix.heprep.corba.idl.HepRepCutListHelper.type ());
    $paramList.add_value ("", $arg2, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg3 = _orb().create_any();
    $arg3.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $paramList.add_value ("", $arg3, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg4 = _orb().create_any();
    $arg4.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $paramList.add_value ("", $arg4, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg5 = _orb().create_any();
    $arg5.type (_orb().get_primitive_tc (org.omg.CORBA.TCKind.tk_boolean));
    $paramList.add_value ("", $arg5, org.omg.CORBA.ARG_IN.value);
    org.omg.CORBA.Any $arg6 = _orb().create_any();
    $arg6.type (quamerix.heprep.corba.idl.HepRepAttNameListHelper.type ());
    $paramList.add_value ("", $arg6, org.omg.CORBA.ARG_IN.value);
    $request.params($paramList);
    String typeName;
    typeName = $arg0.extract_string ();
    String version;
    version = $arg1.extract_string ();
    quamerix.heprep.corba.idl.HepRepCut cut[];
    cut = quamerix.heprep.corba.idl.HepRepCutListHelper.extract ($arg2);
    boolean ignoreCutNull;
    ignoreCutNull = $arg3.extract_boolean ();
    boolean ignoreZeroValues;
    ignoreZeroValues = $arg4.extract_boolean ();
    boolean removeNonePrimaryType;
    removeNonePrimaryType = $arg5.extract_boolean ();
    quamerix.heprep.corba.idl.HepRepAttName attNames[];
    attNames = quamerix.heprep.corba.idl.HepRepAttNameListHelper.extract ($arg6);
    quamerix.heprep.corba.idl.HepRepType $result = null;
    // The seven extracted values are passed in the same order they were added to the list.
    $result = this.getRepresentables (typeName, version, cut, ignoreCutNull, ignoreZeroValues, removeNonePrimaryType, attNames);
    org.omg.CORBA.Any $return_value = _orb().create_any ();
    quamerix.heprep.corba.idl.HepRepTypeHelper.insert ($return_value, $result);
    $request.result ($return_value);
  } // op_getRepresentables

  // Type-specific CORBA::Object operations
  static final String[] _ob_ids_ = { 
    "IDL:HepRep:1.0"};

  /**
   * Returns the repository id array that identifies this servant's interface, the same id the
   * client proxy reports.
   */
  public String[] _ids ()
  {
    return _ob_ids_;
  }

  public final void invoke (org.omg.CORBA.ServerRequest $request)
  {
    String opName = $request.op_name ();
    // The array must stay in ascending String.compareTo order for the binary search, and the case
    // numbers below must equal each name's index; "getRepresentables" sorts before
    // "getRepresentablesUncut" because a prefix compares lower.
    String[] ops = { 
      "getAttDefs", "getAttValues", "getRepresentables", "getRepresentablesUncut", "getTypeInfo"}; // operations list in sorted order

    // binary search of the operation
    int left = 0;
    int right = ops.length;
    int mid = -1;
    int opsIndex = -1;
    while (left < right)
    {
      // For op "getTypeInfo": left 0 and right 5 give mid 2, and "getRepresentables" compares
      // below it, so left becomes 3; then mid is 4, which matches and gives index 4.
      mid = (left + right) / 2;
      int res = ops[mid].compareTo (opName);
      if (res == 0)
      {
        opsIndex = mid;
        break;
      }
      else
        if (res > 0)
          right = mid;
        else
          left = mid + 1;
    }
    // An opsIndex still at -1 means no name matched, so control falls to BAD_OPERATION.
    switch (opsIndex)
    {
      case 0:  // getAttDefs
         opGetAttDefs ($request); break;
      case 1:  // getAttValues
         opGetAttValues ($request); break;
      case 2:  // getRepresentables
         opGetRepresentables ($request); break;
      case 3:  // getRepresentablesUncut
         opGetRepresentablesUncut ($request); break;
      case 4:  // getTypeInfo
         opGetTypeInfo ($request); break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();

    }
  }

}  // class _HepRepImplBase
