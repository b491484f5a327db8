/*
 * Struct grouping one instance's types as Any values together with its primitives, points,
 * attribute definitions and attribute values. Every array is null on a fresh instance.
 */
package quamerix.heprep.corba.idl;

public final class HepRepInstance {
    public org.omg.CORBA.Any[] types = null;
    public HepRepPrimitive[] primitives = null;
    public HepRepPoint[] points = null;
    public HepRepAttDef[] attDefs = null;
    public HepRepAttValue[] attValues = null;

    public HepRepInstance() {
    } // ctor

    /**
     * Stores the given array references directly, so later changes to those arrays show through
     * this instance.
     */
    public HepRepInstance(org.omg.CORBA.Any[] _types, HepRepPrimitive[] _primitives,
            HepRepPoint[] _points, HepRepAttDef[] _attDefs, HepRepAttValue[] _attValues) {
        types = _types;
        primitives = _primitives;
        points = _points;
        attDefs = _attDefs;
        attValues = _attValues;
    } // ctor

} // class HepRepInstance
