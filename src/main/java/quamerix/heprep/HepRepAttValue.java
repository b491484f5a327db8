package quamerix.heprep;

import quamerix.util.QuameRixColor;

import java.awt.Color;

/**
 * A named attribute value. The value is text when read from XML, and a String, Boolean or Number
 * when it came over CORBA; the getters convert either form. The label holds the 0-15 label flags.
 */
public class HepRepAttValue {
  private String name;
  private Object value;
  private int label;

  public HepRepAttValue(String name, Object value, int label) {
    this.name = name;
    this.value = value;
    this.label = label;
  }

  public String getName() {
    return name;
  }

  public String getString() {
    return value.toString();
  }

  /** True for Boolean true or for the text "true" in any case. */
  public boolean getBoolean() {
    if (value instanceof Boolean) {
      return ((Boolean)value).booleanValue();
    }
    return getString().trim().equalsIgnoreCase("true");
  }

  /** Text such as "2.0" is read as a double and truncated. */
  public int getInt() {
    if (value instanceof Number) {
      return ((Number)value).intValue();
    }
    return (int)Double.parseDouble(getString().trim());
  }

  public double getDouble() {
    if (value instanceof Number) {
      return ((Number)value).doubleValue();
    }
    return Double.parseDouble(getString().trim());
  }

  /** A color name as QuameRixColor knows them; other names give gray. */
  public Color getColor() {
    return new QuameRixColor(getString().trim().toLowerCase());
  }

  public int getLabel() {
    return label;
  }

  public String toString() {
    return getString();
  }
}
