package quamerix.loader;

import java.io.IOException;

/**
 * What the EventLoader asks of the manager of the current HepRep source.
 */
public interface HepRepManager {

  /** The current HepRep, or null before any load. */
  public quamerix.heprep.HepRep getHepRep();

  /** The list of types of the current source and whether each is to be loaded. */
  public HepRep1TypeList getTypeList();

  /** Sets up the type list before the views load the event named by eventID. */
  public void prepareToLoad(String eventID);

  public boolean isHandlingNoTypesVisible();

  public void setHandlingNoTypesVisible(boolean state);

  /** True when no type is left to be loaded. */
  public boolean noTypesVisible();

  public void setLoadedSpecificTypes(boolean state);

  /** True when only some of the source's types were loaded. */
  public boolean loadedSpecificTypes();

  /** Writes the current event as HepRep XML. */
  public void saveEventToFile(String fileSpec) throws IOException;

}
