/*
 * Client-side proxy for the HepRep interface that makes each remote call through the CORBA Dynamic
 * Invocation Interface. Every method follows the same path: create a Request named after the
 * operation, append in-arguments as Anys in declaration order, declare the expected return
 * TypeCode, invoke synchronously, rethrow any exception recorded in the request's environment, and
 * decode the returned Any with the matching helper. It keeps no state of its own beyond what
 * ObjectImpl holds.
 */
package quamerix.heprep.corba.idl;

public class StubForHepRep extends org.omg.CORBA.portable.ObjectImpl implements quamerix.heprep.corba.idl.HepRep
{

  public quamerix.heprep.corba.idl.HepRepAttDef[] getAttDefs ()
  {
    // The operation name must match an entry in the server's dispatch table exactly, or the server
    // answers with BAD_OPERATION.
    org.omg.CORBA.Request $req = _request ("getAttDefs");
    // The ORB uses this TypeCode to decode the reply body into the result Any.
    $req.set_return_type (quamerix.heprep.corba.idl.HepRepAttDefListHelper.type ());
    // Blocks until the reply arrives.
    $req.invoke ();
    // Failures reported by the remote side are stored in the request's environment and must be
    // checked before the return value is read.
    java.lang.Exception $ex = $req.env ().exception ();
    if ($ex != null)
    {
      throw (org.omg.CORBA.SystemException) $ex;
    }
    org.omg.CORBA.Any $result = $req.return_value ();
    return quamerix.heprep.corba.idl.HepRepAttDefListHelper.extract ($result);
  } // getAttDefs

  public quamerix.heprep.corba.idl.HepRepAttValue[] getAttValues ()
  {
    org.omg.CORBA.Request $req = _request ("getAttValues");
    $req.set_return_type (quamerix.heprep.corba.idl.HepRepAttValueListHelper.type ());
    $req.invoke ();
    java.lang.Exception $ex = $req.env ().exception ();
    if ($ex != null)
    {
      throw (org.omg.CORBA.SystemException) $ex;
    }
    org.omg.CORBA.Any $result = $req.return_value ();
    return quamerix.heprep.corba.idl.HepRepAttValueListHelper.extract ($result);
  } // getAttValues

  public quamerix.heprep.corba.idl.HepRepTypeInfo[] getTypeInfo ()
  {
    org.omg.CORBA.Request $req = _request ("getTypeInfo");
    $req.set_return_type (quamerix.heprep.corba.idl.HepRepTypeInfoListHelper.type ());
    $req.invoke ();
    java.lang.Exception $ex = $req.env ().exception ();
    if ($ex != null)
    {
      throw (org.omg.CORBA.SystemException) $ex;
    }
    org.omg.CORBA.Any $result = $req.return_value ();
    return quamerix.heprep.corba.idl.HepRepTypeInfoListHelper.extract ($result);
  } // getTypeInfo

  public quamerix.heprep.corba.idl.HepRepType getRepresentablesUncut (String typeName, String version)
  {
    org.omg.CORBA.Request $req = _request ("getRepresentablesUncut");
    // Arguments are matched by position, so they must go in the skeleton's NVList order:
    // typeName, then version.
    org.omg.CORBA.Any $value = $req.add_in_arg ();
    $value.insert_string (typeName);
    $value = $req.add_in_arg ();
    $value.insert_string (version);
    $req.set_return_type (quamerix.heprep.corba.idl.HepRepTypeHelper.type ());
    $req.invoke ();
    java.lang.Exception $ex = $req.env ().exception ();
    if ($ex != null)
    {
      throw (org.omg.CORBA.SystemException) $ex;
    }
    org.omg.CORBA.Any $result = $req.return_value ();
    return quamerix.heprep.corba.idl.HepRepTypeHelper.extract ($result);
  } // getRepresentablesUncut

  /**
   * Sends seven in-arguments: the cut and attribute-name arrays are encoded by their list helpers,
   * while the three flags go as plain booleans, and the order must match the seven-entry NVList
   * the server side builds.
   */
  public quamerix.heprep.corba.idl.HepRepType getRepresentables (String typeName, String version, quamerix.heprep.corba.idl.HepRepCut[] cuts, boolean ignoreCutNull, boolean ignoreZeroValues, boolean removeNonePrimaryType, quamerix.heprep.corba.idl.HepRepAttName[] attNames)
  {
    org.omg.CORBA.Request $req = _request ("getRepresentables");
    org.omg.CORBA.Any $value = $req.add_in_arg ();
    $value.insert_string (typeName);
    $value = $req.add_in_arg ();
    $value.insert_string (version);
    $value = $req.add_in_arg ();
    quamerix.heprep.corba.idl.HepRepCutListHelper.insert ($value, cuts);
    $value = $req.add_in_arg ();
    $value.insert_boolean (ignoreCutNull);
    $value = $req.add_in_arg ();
    $value.insert_boolean (ignoreZeroValues);
    $value = $req.add_in_arg ();
    $value.insert_boolean (removeNonePrimaryType);
    $value = $req.add_in_arg ();
    quamerix.heprep.corba.idl.HepRepAttNameListHelper.insert ($value, attNames);
    $req.set_return_type (quamerix.heprep.corba.idl.HepRepTypeHelper.type ());
    $req.invoke ();
    java.lang.Exception $ex = $req.env ().exception ();
    if ($ex != null)
    {
      throw (org.omg.CORBA.SystemException) $ex;
    }
    org.omg.CORBA.Any $result = $req.return_value ();
    return quamerix.heprep.corba.idl.HepRepTypeHelper.extract ($result);
  } // getRepresentables

  // Type-specific CORBA::Object operations
  static final String[] _ob_ids_ = { 
    "IDL:HepRep:1.0"};

  /**
   * Returns the shared repository id array naming the HepRep interface, the same id the
   * server-side base class reports.
   */
  public String[] _ids ()
  {
    return _ob_ids_;
  }
} // class StubForHepRep
