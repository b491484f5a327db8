/*
 * CORBA object interface returning attribute definitions, attribute values and type info, or a
 * HepRepType looked up by type name and version, with or without cuts.
 */
package quamerix.heprep.corba.idl;

public interface HepRep extends org.omg.CORBA.Object
{
  HepRepAttDef[] getAttDefs ();
  HepRepAttValue[] getAttValues ();
  HepRepTypeInfo[] getTypeInfo ();
  HepRepType getRepresentablesUncut (String typeName, String version);
  HepRepType getRepresentables (String typeName, String version, HepRepCut[] cuts, boolean bAnd, boolean bInvertValue, boolean bInvertCuts, HepRepAttName[] shallRetrieveValue);
}
