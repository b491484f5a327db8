/*
 * Checks that the HepRep CORBA bindings carry every operation's data intact from a server ORB to a
 * separate client ORB on the loopback address. A Servant and a Factory are connected to the server
 * ORB. Their stringified references become stubs on the client, and each result is compared with
 * the same structure built locally by the helpers any, defs, vals, point, typeInfo and tree. dump
 * flattens both sides into strings by reflection, so nested structures compare field by field
 * without equals methods. start must run before the tests, because heprep() and the factory test
 * use the shared server, client and servant fields.
 */
package quamerix.heprep.corba.idl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.TCKind;

/** Job 10: a HepRep servant and a factory served by one ORB on 127.0.0.1, called from a second ORB. */
public class HepRepCorbaTest {
    /**
     * The two ORBs are shared by both tests and closed in stop. Calls made through client must
     * cross to server, which is why heprep() asserts a stub rather than the servant itself.
     */
    private static ORB server, client;
    /**
     * Connected once in start and returned by every Factory, so factory calls reach this same
     * object.
     */
    private static Servant servant;

    /** An ORB that listens on 127.0.0.1 only. */
    public static ORB localOrb() {
        Properties p = new Properties();
        // Both the server host and the initial host are set to the loopback address, keeping the
        // test's ORBs on 127.0.0.1.
        p.setProperty("com.sun.corba.ee.ORBServerHost", "127.0.0.1");
        p.setProperty("org.omg.CORBA.ORBInitialHost", "127.0.0.1");
        // An empty argument array leaves the properties as the only configuration.
        return ORB.init(new String[0], p);
    }

    @BeforeClass
    public static void start() {
        server = localOrb();
        client = localOrb();
        servant = new Servant();
        // The servant must be connected before object_to_string can produce a reference for it.
        server.connect(servant);
    }

    @AfterClass
    public static void stop() {
        // The client is shut down first, waiting for pending work, and then destroyed; the server
        // follows.
        client.shutdown(true);
        client.destroy();
        server.shutdown(true);
        server.destroy();
    }

    /**
     * Picks the insert method by the value's runtime class: Integer goes in as IDL long, for
     * example any(orb, -7) gives a tk_long holding -7. Any class other than String, Double or
     * Integer is cast to Boolean.
     */
    static Any any(ORB orb, Object v) {
        Any a = orb.create_any();
        if (v instanceof String) a.insert_string((String) v);
        else if (v instanceof Double) a.insert_double((Double) v);
        else if (v instanceof Integer) a.insert_long((Integer) v);
        else a.insert_boolean((Boolean) v);
        return a;
    }

    static HepRepAttDef[] defs(String n) {
        // The second definition uses empty strings, so an empty description and unit must also
        // survive the transfer.
        return new HepRepAttDef[] {new HepRepAttDef(n, "desc of " + n, "Physics", "GeV"), new HepRepAttDef("Color", "", "Draw", "")};
    }

    static HepRepAttValue[] vals(ORB orb, String n) {
        // Covers the four Any kinds that dump decodes (double 4.25, string red, long -7, boolean
        // true), with a different last argument on each so a swapped field shows up.
        return new HepRepAttValue[] {new HepRepAttValue(n, any(orb, 4.25), 1), new HepRepAttValue("Color", any(orb, "red"), 0),
            new HepRepAttValue("Layer", any(orb, -7), 2), new HepRepAttValue("Visible", any(orb, true), 0)};
    }

    static HepRepPoint point(ORB orb, double x) {
        // For x = 2 the point is (2, -2, 0.5), so both the sign and the order of coordinates are
        // checked.
        return new HepRepPoint(x, -x, 0.5, defs("P"), vals(orb, "P"));
    }

    static HepRepTypeInfo[] typeInfo(ORB orb) {
        HepRepTypeInfo leaf = new HepRepTypeInfo("Hits", "1.1", new HepRepTypeInfo[0], defs("E"), vals(orb, "E"));
        // Event holds Hits as a nested entry, and Detector has no children or definitions but does
        // have values, so empty arrays appear at several positions.
        return new HepRepTypeInfo[] {new HepRepTypeInfo("Event", "1.0", new HepRepTypeInfo[] {leaf}, defs("Id"), new HepRepAttValue[0]),
            new HepRepTypeInfo("Detector", "2.0", new HepRepTypeInfo[0], new HepRepAttDef[0], vals(orb, "Z"))};
    }

    /** Two levels of types; the inner one holds an instance with primitives, points and Any-valued attributes. */
    static HepRepType tree(ORB orb, String name) {
        // The same prim object is used in both the instance and the leaf type, and inst is listed
        // twice, so the sequences hold repeated elements.
        HepRepPrimitive prim = new HepRepPrimitive(new HepRepPoint[] {point(orb, 1), point(orb, 2)}, defs("Prim"), vals(orb, "Prim"));
        HepRepInstance inst = new HepRepInstance(new Any[] {any(orb, "Hits"), any(orb, 3)}, new HepRepPrimitive[] {prim},
                new HepRepPoint[] {point(orb, 3)}, defs("I"), vals(orb, "I"));
        HepRepType leaf = new HepRepType("Hits", "1.1", new HepRepType[0], new HepRepInstance[] {inst, inst},
                new HepRepPrimitive[] {prim}, new HepRepPoint[] {point(orb, 4)}, defs("H"), vals(orb, "H"));
        // A type whose sequences are all empty and whose version is an empty string.
        HepRepType empty = new HepRepType("Empty", "", new HepRepType[0], new HepRepInstance[0],
                new HepRepPrimitive[0], new HepRepPoint[0], new HepRepAttDef[0], new HepRepAttValue[0]);
        // The root carries the caller's name; the servant builds that name from its arguments, so
        // the tests can see exactly what arrived.
        return new HepRepType(name, "1.0", new HepRepType[] {leaf, empty}, new HepRepInstance[0],
                new HepRepPrimitive[0], new HepRepPoint[0], defs("T"), vals(orb, "T"));
    }

    /** Every public field, array element and Any value, for comparing received data with sent data. */
    public static String dump(Object o) {
        // An Any's content is not in public fields, so it is decoded by TypeCode kind. A kind
        // other than the four listed dumps only as "kind" plus its number.
        if (o instanceof Any) {
            Any a = (Any) o;
            switch (a.type().kind().value()) {
                case TCKind._tk_string: return "s:" + a.extract_string();
                case TCKind._tk_double: return "d:" + a.extract_double();
                case TCKind._tk_long: return "l:" + a.extract_long();
                case TCKind._tk_boolean: return "b:" + a.extract_boolean();
                default: return "kind" + a.type().kind().value();
            }
        }
        // null, strings and boxed scalars print via String.valueOf, so null gives "null".
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return String.valueOf(o);
        StringBuilder b = new StringBuilder();
        if (o.getClass().isArray()) {
            b.append('[');
            // Each element is dumped recursively and followed by a comma; a double[] {1.5, 2}
            // gives "[1.5,2.0,]".
            for (int i = 0; i < Array.getLength(o); i++) b.append(dump(Array.get(o, i))).append(',');
            return b.append(']').toString();
        }
        // Other objects print as their simple class name plus name=value; for each public field,
        // for example "HepRepAttName{name=Energy;}", which the test looks for.
        b.append(o.getClass().getSimpleName()).append('{');
        try {
            for (Field f : o.getClass().getFields()) b.append(f.getName()).append('=').append(dump(f.get(o))).append(';');
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        return b.append('}').toString();
    }

    static class Servant extends _HepRepImplBase {
        public HepRepAttDef[] getAttDefs() { return defs("Energy"); }
        /**
         * _orb() is the ORB the servant is connected to, so Any values are created there. start
         * connects the servant before any call arrives.
         */
        public HepRepAttValue[] getAttValues() { return vals(_orb(), "Energy"); }
        public HepRepTypeInfo[] getTypeInfo() { return typeInfo(_orb()); }
        public HepRepType getRepresentablesUncut(String heprepName, String eventName) {
            return tree(_orb(), heprepName + "/" + eventName);
        }
        public HepRepType getRepresentables(String treePath, String heprepName, HepRepCut[] cuts,
                boolean a, boolean b, boolean c, HepRepAttName[] names) {
            // the arguments as received come back in the root type's name
            return tree(_orb(), treePath + "/" + heprepName + "/" + dump(cuts) + "/" + a + b + c + "/" + dump(names));
        }
    }

    static class Factory extends _HepRepFactoryImplBase {
        /**
         * Returns the servant connected to the server ORB, so the client receives a remote
         * reference.
         */
        public HepRep getHepRep() { return servant; }
    }

    private static HepRep heprep() {
        // The reference is stringified on the server ORB and resolved on the client ORB, so the
        // narrowed object is a stub that makes real calls.
        HepRep h = HepRepHelper.narrow(client.string_to_object(server.object_to_string(servant)));
        assertTrue(h instanceof StubForHepRep);
        return h;
    }

    @Test
    public void servantAnswersEveryOperationThroughTheOrb() {
        HepRep h = heprep();
        assertEquals(dump(defs("Energy")), dump(h.getAttDefs()));
        assertEquals(dump(vals(client, "Energy")), dump(h.getAttValues()));
        // The expected values are built with the client ORB; dump ignores which ORB created an
        // Any, so both sides give the same text.
        assertEquals(dump(typeInfo(client)), dump(h.getTypeInfo()));
        // The servant joins "ev" and "7" with "/", so the expected root name is "ev/7".
        assertEquals(dump(tree(client, "ev/7")), dump(h.getRepresentablesUncut("ev", "7")));

        HepRepCut[] cuts = {new HepRepCut("Energy", ">", any(client, 1.5)), new HepRepCut("Color", "==", any(client, "red"))};
        HepRepAttName[] names = {new HepRepAttName("Energy"), new HepRepAttName("Layer")};
        HepRepType t = h.getRepresentables("Event/Hits", "ev", cuts, true, false, true, names);
        // The flags true, false, true appear as "truefalsetrue" in the expected name, mirroring
        // the servant's concatenation.
        assertEquals(dump(tree(client, "Event/Hits/ev/" + dump(cuts) + "/truefalsetrue/" + dump(names))), dump(t));
        // The name also contains the dumped cut values, showing that the cut Anys arrived with
        // their kinds: d:1.5 and s:red.
        assertTrue(t.name, t.name.contains("{name=Energy;}") && t.name.contains("d:1.5") && t.name.contains("s:red"));
    }

    @Test
    public void factoryHandsOutItsHepRep() {
        Factory f = new Factory();
        // A new factory must be connected before it can be stringified. It is disconnected after
        // use so the next case starts with only the servant registered.
        server.connect(f);
        HepRepFactory stub = HepRepFactoryHelper.narrow(client.string_to_object(server.object_to_string(f)));
        assertTrue(stub instanceof StubForHepRepFactory);
        // The factory's answer is itself a remote reference to the servant, so its calls reach the
        // server.
        HepRep h = stub.getHepRep();
        assertTrue(h instanceof StubForHepRep);
        assertEquals(dump(defs("Energy")), dump(h.getAttDefs()));
        assertEquals(dump(tree(client, "a/b")), dump(h.getRepresentablesUncut("a", "b")));
        server.disconnect(f);

        // a server that names its factory by the short id of the sibling types
        Factory s = new Factory() { public String[] _ids() { return new String[] {"IDL:HepRepFactory:1.0"}; } };
        server.connect(s);
        // narrow must accept a reference whose only type id is the short form and still return a
        // factory stub.
        assertTrue(HepRepFactoryHelper.narrow(client.string_to_object(server.object_to_string(s))) instanceof StubForHepRepFactory);
        server.disconnect(s);
    }
}
