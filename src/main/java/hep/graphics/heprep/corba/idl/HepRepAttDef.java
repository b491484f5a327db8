/*
 * Plain data holder for an attribute definition: four public string fields.
 */
package hep.graphics.heprep.corba.idl;

public final class HepRepAttDef {
    public String name;
    public String desc;
    public String category;
    public String extra;

    public HepRepAttDef() {
    }
}
