/*
 * Client-side proxy for HepRepFactory whose single call, getHepRep, sends a dynamic Request with
 * no arguments and decodes the HepRep in the reply with HepRepHelper.
 */
package quamerix.heprep.corba.idl;

public class StubForHepRepFactory extends org.omg.CORBA.portable.ObjectImpl implements quamerix.heprep.corba.idl.HepRepFactory
{

  public quamerix.heprep.corba.idl.HepRep getHepRep ()
  {
         org.omg.CORBA.Request $req = _request ("getHepRep");
    $req.set_return_type (quamerix.heprep.corba.idl.HepRepHelper.type ());
    $req.invoke ();
    java.lang.Exception $ex = $req.env ().exception ();
    if ($ex != null)
    {
      throw (org.omg.CORBA.SystemException) $ex;
    }
    org.omg.CORBA.Any $result = $req.return_value ();
    // HepRepHelper decodes an object reference for the HepRep interface from the reply Any.
    return quamerix.heprep.corba.idl.HepRepHelper.extract ($result);
  } // getHepRep

  // Type-specific CORBA::Object operations
  static final String[] _ob_ids_ = { 
    "IDL:HepRepFactory:1.0"};

  public String[] _ids ()
  {
    return _ob_ids_;
  }
} // class StubForHepRepFactory
