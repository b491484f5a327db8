/*
 * Server-side base for HepRepFactory built on the Dynamic Skeleton Interface: the ORB hands each
 * incoming request to invoke, which looks up the operation name and forwards to a private handler.
 * That handler calls the abstract getHepRep supplied by a subclass and stores the returned
 * reference in the request.
 */
package quamerix.heprep.corba.idl;

public abstract class _HepRepFactoryImplBase extends org.omg.CORBA.DynamicImplementation implements quamerix.heprep.corba.idl.HepRepFactory
{
  // Constructor
  public _HepRepFactoryImplBase ()
  {
    super ();
  }

  private final void opGetHepRep (org.omg.CORBA.ServerRequest $request)
  {
    // An empty parameter list is still registered, because a ServerRequest must receive params
    // before result is set.
    org.omg.CORBA.NVList $paramList = _orb().create_list (0);
    $request.params($paramList);
    quamerix.heprep.corba.idl.HepRep $result = null;
    $result = this.getHepRep ();
    org.omg.CORBA.Any $return_value = _orb().create_any ();
    quamerix.heprep.corba.idl.HepRepHelper.insert ($return_value, $result);
    $request.result ($return_value);
  } // op_getHepRep

  // Type-specific CORBA::Object operations
  static final String[] _ob_ids_ = { 
    "IDL:HepRepFactory:1.0"};

  public String[] _ids ()
  {
    return _ob_ids_;
  }

  public final void invoke (org.omg.CORBA.ServerRequest $request)
  {
    String opName = $request.op_name ();
    String[] ops = { 
      "getHepRep"}; // operations list in sorted order

    // binary search of the operation
    int left = 0;
    int right = ops.length;
    int mid = -1;
    int opsIndex = -1;
    while (left < right)
    {
      // With a single entry, left 0 and right 1 give mid 0, so the search takes one comparison.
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
    switch (opsIndex)
    {
      case 0:  // getHepRep
         opGetHepRep ($request); break;
      default:
        throw new org.omg.CORBA.BAD_OPERATION ();

    }
  }

}  // class _HepRepFactoryImplBase
