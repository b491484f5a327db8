/*
 * Plain data struct for a primitive: its points and its attribute definitions and values, stored
 * by reference in the constructor.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPrimitive {

    public HepRepPoint[] points;
    public HepRepAttDef[] attDefs;
    public HepRepAttValue[] attValues;

    public HepRepPrimitive() {
    }

    public HepRepPrimitive(HepRepPoint[] points,
                           HepRepAttDef[] attDefs, HepRepAttValue[] attValues) {
        this.points = points;
        this.attDefs = attDefs;
        this.attValues = attValues;
    }

}
