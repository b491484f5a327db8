/*
 * CORBA interface with one operation that hands out a HepRep object reference.
 */
package quamerix.heprep.corba.idl;

public interface HepRepFactory extends org.omg.CORBA.Object
{
  HepRep getHepRep ();
}
