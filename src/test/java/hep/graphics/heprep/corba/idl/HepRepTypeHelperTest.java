/*
 * Builds a nested HepRepType tree and checks that HepRepTypeHelper gives back an equal tree in
 * three ways: through an ORB output and input stream, through insert and extract on an Any, and
 * through that Any written to a stream and read back. Each check compares HepRepCorbaTest.dump
 * strings rather than the objects themselves.
 */
package hep.graphics.heprep.corba.idl;

import static org.junit.Assert.assertEquals;
import static quamerix.heprep.corba.idl.HepRepCorbaTest.dump;

import org.junit.Test;
import org.omg.CORBA.Any;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.OutputStream;

import quamerix.heprep.corba.idl.HepRepCorbaTest;

/** Job 10, hep.graphics side: a HepRepType with nested types through the ORB's streams and an Any, also sent. */
public class HepRepTypeHelperTest {

    /**
     * Each type gets two identical Energy attribute definitions and two values: a double Energy
     * and a string Color.
     */
    static HepRepType type(ORB orb, String name, HepRepType... types) {
        HepRepType t = new HepRepType();
        t.name = name;
        t.desc = "desc of " + name;
        t.infoURL = "http://example.org/" + name;
        t.types = types;
        HepRepAttDef d = new HepRepAttDef();
        d.name = "Energy";
        d.desc = "deposit";
        d.category = "Physics";
        d.extra = "GeV";
        t.attDefs = new HepRepAttDef[] {d, d};
        HepRepAttValue v = new HepRepAttValue();
        v.name = "Energy";
        v.value = orb.create_any();
        // The Energy value depends on the name, so nodes differ. For example, "Hits" gives 4 +
        // 0.25 = 4.25.
        v.value.insert_double(name.length() + 0.25);
        v.label = 3;
        HepRepAttValue w = new HepRepAttValue();
        w.name = "Color";
        w.value = orb.create_any();
        w.value.insert_string("blue");
        t.attValues = new HepRepAttValue[] {v, w};
        return t;
    }

    @Test
    public void writesReadsAndCarriesInAnAny() throws Exception {
        ORB orb = HepRepCorbaTest.localOrb();
        try {
            // Gives three levels: Event holds Tracks and Cal, and Tracks holds Hits.
            HepRepType t = type(orb, "Event", type(orb, "Tracks", type(orb, "Hits")), type(orb, "Cal"));
            OutputStream out = orb.create_output_stream();
            HepRepTypeHelper.write(out, t);
            assertEquals(dump(t), dump(HepRepTypeHelper.read(out.create_input_stream())));

            Any a = orb.create_any();
            HepRepTypeHelper.insert(a, t);
            // The Any's TypeCode must carry the helper's repository id.
            assertEquals(HepRepTypeHelper.id(), a.type().id());
            assertEquals(dump(t), dump(HepRepTypeHelper.extract(a)));

            // sent: the Any's TypeCode must resolve its recursive member
            OutputStream sent = orb.create_output_stream();
            // Writing the Any also writes its TypeCode, so reading it back tests the recursive
            // type description, not only the values.
            sent.write_any(a);
            assertEquals(dump(t), dump(HepRepTypeHelper.extract(sent.create_input_stream().read_any())));
        } finally {
            // shutdown(true) waits for pending work before destroy releases the ORB.
            orb.shutdown(true);
            orb.destroy();
        }
    }
}
