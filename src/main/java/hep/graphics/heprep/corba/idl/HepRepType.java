/*
 * Data holder for a type: strings, nested child types, attribute definitions and values.
 */
package hep.graphics.heprep.corba.idl;

public final class HepRepType {
    public String name;
    public String desc;
    public String infoURL;
    public HepRepType[] types;
    public HepRepAttDef[] attDefs;
    public HepRepAttValue[] attValues;

    public HepRepType() {
    }
}
