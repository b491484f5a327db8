/*
 * Plain data struct for a type node. It holds name and version strings, nested child types that
 * form a tree, and the instances, primitives, points and attributes attached at this level. The
 * constructor keeps the caller's arrays by reference.
 */
package quamerix.heprep.corba.idl;

final public class HepRepType {

    public String name;
    public String version;
    public HepRepType[] types;
    public HepRepInstance[] instances;
    public HepRepPrimitive[] primitives;
    public HepRepPoint[] points;
    public HepRepAttDef[] attDefs;
    public HepRepAttValue[] attValues;

    public HepRepType() {
    }

    public HepRepType(String name, String version,
                      HepRepType[] types, HepRepInstance[] instances,
                      HepRepPrimitive[] primitives, HepRepPoint[] points,
                      HepRepAttDef[] attDefs, HepRepAttValue[] attValues) {
        this.name = name;
        this.version = version;
        this.types = types;
        this.instances = instances;
        this.primitives = primitives;
        this.points = points;
        this.attDefs = attDefs;
        this.attValues = attValues;
    }

}
