/*
 * Remote reference type joining the ProcManServerOperations methods with CORBA object behaviour.
 */
package tortevan.corba.idl;

public interface ProcManServer extends ProcManServerOperations, org.omg.CORBA.Object, org.omg.CORBA.portable.IDLEntity {

}
