/*
 * Plain data struct for one point: three double coordinates plus its attribute definitions and
 * values. The constructor stores the given arrays by reference.
 */
package quamerix.heprep.corba.idl;

final public class HepRepPoint {

    public double x;
    public double y;
    public double z;
    public HepRepAttDef[] attDefs;
    public HepRepAttValue[] attValues;

    public HepRepPoint() {
    }

    public HepRepPoint(double x, double y,
                       double z, HepRepAttDef[] attDefs, HepRepAttValue[] attValues) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.attDefs = attDefs;
        this.attValues = attValues;
    }

}
