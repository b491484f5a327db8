/*
 * Plain data struct for type metadata: name, version, nested subtypes that form a tree, and
 * attribute definitions and values, with arrays kept by reference.
 */
package quamerix.heprep.corba.idl;

final public class HepRepTypeInfo {

    public String name;
    public String version;
    public HepRepTypeInfo[] subTypes;
    public HepRepAttDef[] attDefs;
    public HepRepAttValue[] attValues;

    public HepRepTypeInfo() {
    }

    public HepRepTypeInfo(String name, String version,
                          HepRepTypeInfo[] subTypes, HepRepAttDef[] attDefs, HepRepAttValue[] attValues) {
        this.name = name;
        this.version = version;
        this.subTypes = subTypes;
        this.attDefs = attDefs;
        this.attValues = attValues;
    }

}
