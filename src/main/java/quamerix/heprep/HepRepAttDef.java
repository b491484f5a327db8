package quamerix.heprep;

/**
 * Defines an attribute: its name, description, category (e.g. "Physics") and extra text such as
 * the unit.
 */
public class HepRepAttDef {
  private String name;
  private String description;
  private String type;
  private String extra;

  public HepRepAttDef(String name, String description, String type, String extra) {
    this.name = name;
    this.description = description;
    this.type = type;
    this.extra = extra;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /** The category, e.g. "Physics". */
  public String getType() {
    return type;
  }

  public String getExtra() {
    return extra;
  }
}
