// Stand-in for the FreeHEP HepRep point interface (hep.graphics.heprep.HepRepPoint), which is not
// available from a registry here. Only the members this project calls are declared.
package hep.graphics.heprep;

/**
 * A point of a HepRep primitive.
 */
public interface HepRepPoint {
  public double getX();
  public double getY();
  public double getZ();
}
