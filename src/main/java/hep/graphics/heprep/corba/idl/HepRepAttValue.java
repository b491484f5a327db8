/*
 * Plain data holder for one attribute value: name, CORBA Any, label.
 */
package hep.graphics.heprep.corba.idl;

public final class HepRepAttValue {
    public String name;
    public org.omg.CORBA.Any value;
    public int label;

    public HepRepAttValue() {
    }
}
