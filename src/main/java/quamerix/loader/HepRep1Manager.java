/*
 * Holds one HepRep1 event tree, taken either from a CORBA server object wrapped in HepRepAdapter
 * or read from an XML file or URL that may be gzip-compressed. Alongside the tree it keeps a
 * HepRep1TypeList of type names and their loading flags. openFileHepRep compares the type names of
 * each newly read file with the stored list and tells the EventLoader whether the data is the
 * first from this source. prepareToLoad uses that flag and the initialVisibility property to
 * choose which types load. The class also writes the current tree back to XML and registers
 * Physics attributes with the cut and label controls.
 */
package quamerix.loader;

import quamerix.application.Main;
import quamerix.control.CutControl;
import quamerix.control.LabelControl;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepType;
import quamerix.heprep.HepRepTypeInfo;
import quamerix.heprep.corba.HepRepAdapter;
import quamerix.heprep.corba.idl.HepRep;
import quamerix.heprep.corba.idl.HepRepHelper;
import quamerix.heprep.xml.XMLHepRepReader;
import quamerix.heprep.xml.XMLHepRepWriter;
import quamerix.view.View;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.zip.GZIPInputStream;

import javax.swing.JOptionPane;

import org.xml.sax.SAXException;

public class HepRep1Manager implements HepRepManager {
  private Main main;
  private EventLoader loader;
  /**
   * The raw CORBA handle is kept so refreshHepRepFromCorba can wrap it again in a fresh adapter.
   */
  HepRep corbaHepRep1;
  private quamerix.heprep.HepRep hepRep1;
  private boolean loadedSpecificTypes = false;
  private boolean handlingNoTypesVisible = false;
  private View directLoadedView;

  /**
   * Null until openCorbaHepRep, when not replacing a server, or openFileHepRep builds it;
   * prepareToLoad, haveInitialVisibility and noTypesVisible dereference it.
   */
  private HepRep1TypeList typeList;

  public HepRep1Manager(EventLoader loader, Main main) {
    this.loader = loader;
    this.main = main;
  }

  public quamerix.heprep.HepRep getHepRep() {
    return hepRep1;
    }

  public void setDirectLoadedView(View view) {
    directLoadedView = view;
    }

  public View getDirectLoadedView() {
    return directLoadedView;
    }

  public HepRep1TypeList getTypeList() {
    return typeList;
  }

  public void prepareToLoad(String eventID) {

    // For repeat data from the same source, the existing loading choices are reviewed first; if
    // the no-types-visible case is also being handled, both steps below then run.
    if (loader.dataIsFirstFromThisSource() == false) {
      typeList.reviewTypesToBeLoaded();
      }

    if ((loader.dataIsFirstFromThisSource() == true) || 
                   (handlingNoTypesVisible == true)) {
      // Explicit initial visibility for any known type takes precedence over each type's default
      // visibility flag.
      if (haveInitialVisibility()) {
        typeList.setTypeLoadingByInitialVisibility();
      } else {
        typeList.setTypeLoadingByDefaultVisibility();
        }
      }

    }

  /** Returns true if the case of no visible types is being handled
   */
  public boolean isHandlingNoTypesVisible() {
    return handlingNoTypesVisible;
  }
  
  public void setHandlingNoTypesVisible(boolean state) {
    handlingNoTypesVisible = state;
    }

  public boolean haveInitialVisibility() {
    String initialVisibility = main.getInitialVisibility();
    // A value of ";" means no initial visibility was given. A type matches when its name is
    // followed by ";" or "(", so "Track;Calo(" matches both Track and Calo.
    if (initialVisibility.equals(";") == false) {
      Vector typeNames = typeList.getTypeNames();
      for (int i=0; i<typeNames.size(); i++) {
        String typeName = (String)typeNames.elementAt(i);
        if (initialVisibility.indexOf(typeName+";") != -1 ||
            initialVisibility.indexOf(typeName+"(") != -1) {
          return (true);
          }
        }
      }
    return (false);
    }

  /** Returns true if there are no types left visible; doesn't reset loading
      to default
   */
  public boolean noTypesVisible() {
    return typeList.noTypesShouldBeLoaded();
  }
  
  public void refreshHepRepFromCorba() {
    hepRep1 = new HepRepAdapter(corbaHepRep1);
    }
  
  public void openCorbaHepRep(org.omg.CORBA.Object anyObj) {

    // Narrows the generic CORBA reference to the HepRep interface before wrapping it.
    corbaHepRep1 = HepRepHelper.narrow(anyObj);

    refreshHepRepFromCorba();

    // When a server is being replaced, the existing type list and its loading flags are kept as
    // they are.
    if (loader.replacingServer() == false) {
      typeList = new HepRep1TypeList();
      try {
        Enumeration e = hepRep1.getTypeInfo();
        while (e.hasMoreElements()) {
          HepRepTypeInfo hepRepTypeInfo = (HepRepTypeInfo) e.nextElement();
          // Each type's own visibility attribute sets its initial loading flag.
          typeList.addType(hepRepTypeInfo.getName(), hepRepTypeInfo.getVersion(),
            hepRepTypeInfo.getAttValue("visibility").getBoolean());
          }

        // Tokens with a slash, such as "Track/Hits", are added as visible subtypes only when the
        // part before the slash is already a listed type; tokens without a slash are not added
        // here.
        if (main.getProperty("initialVisibility").equals(";") == false) {
          StringTokenizer st = new StringTokenizer(
                           main.getProperty("initialVisibility"),";");
	        while(st.hasMoreTokens()) {
            String subTypeName = st.nextToken();
            int slashPos = subTypeName.indexOf('/');
            if (slashPos != -1) {
              String mainTypeName = subTypeName.substring(0, slashPos);
              Vector typeNames = typeList.getTypeNames();
              for (int i=0; i<typeNames.size(); i++) {
                if (((String)typeNames.elementAt(i)).equals(mainTypeName)) {
                  typeList.addType(subTypeName,"",true);
                }
                  }
                }
            }
          }
          
        }
      catch (Throwable throwable) {
        // Any failure while building the list is only printed, so typeList may be left partly
        // filled.
        throwable.printStackTrace();
        }
      }
    } 
  
  public void openFileHepRep(String fileSpec, boolean isURL) throws IOException, SAXException { 
    InputStream in = openInputStream(fileSpec, isURL);
    XMLHepRepReader reader = new XMLHepRepReader(in);
    try {
      hepRep1 = reader.readHepRep();
    } catch (OutOfMemoryError e) {
      String message = "Out of memory attempting to read HepRep file:"+fileSpec;
      if (main.getBooleanProperty("quiet")) {
        System.out.println(message);
      } else {
        JOptionPane.showMessageDialog(main, message,
                  "Insufficient Memory", JOptionPane.ERROR_MESSAGE);        
        }
      reader.close();
      in.close();
      hepRep1 = null;
      reader = null;
      in = null;
      System.gc();
      Iterator views = main.getViews().iterator();
      while(views.hasNext()) {
        View view = (View)views.next();
        view.markAsIncomplete("OutOfMemoryError");
        }
      return;
    } finally {
      // After the out-of-memory path, in is null, so the streams closed there are not closed a
      // second time.
      if (in != null) in.close();
      }

    // Registered as the current manager before the type comparison, whichever way that comparison
    // goes.
    loader.setCurrentHepRepManager(this);
    // A temporary list is built only to get its key string for comparing with the stored list.
    HepRep1TypeList tempTypeList = new HepRep1TypeList();
    Enumeration e = hepRep1.getTypes();
    while (e.hasMoreElements()) {
      HepRepType aType = (HepRepType)e.nextElement();
      noteTypes(aType, aType.getName(), tempTypeList);
      }

    String tempTypeListString = tempTypeList.getStringOfKeys();
    String typeListString;
    if (typeList == null) {
      // With no stored list the comparison is against an empty key string.
      typeListString = "";
    } else {
      typeListString = typeList.getStringOfKeys();
      }

    // An identical key string means the same set of types, so the stored list and its loading
    // flags are kept. Otherwise the types are walked again into a new list, and the data is marked
    // as the first from this source.
    if (tempTypeListString.equals(typeListString) == true) {
      loader.setDataIsFirstFromThisSource(false);
    } else {
      typeList = new HepRep1TypeList();
      Enumeration e1 = hepRep1.getTypes();
      while (e1.hasMoreElements()) {
        HepRepType aType = (HepRepType)e1.nextElement();
        noteTypes(aType, aType.getName(), typeList);
        }
      loader.setDataIsFirstFromThisSource(true);
      }

    }

  /**
   * Walks the types depth-first and joins full names with "/"; for example, type Hits under an
   * instance of Track is recorded as "Track/Hits". A full name that is already present is skipped
   * along with its subtree, so it is recorded once even when reached through several instances.
   */
  private void noteTypes(HepRepType type, String fullName, HepRep1TypeList typeList) {
    if (typeList.hasTypeName(fullName) == false) {
      typeList.addType(fullName, type.getVersion(), true);
      Enumeration instances = type.getInstances();
      while (instances.hasMoreElements()) {
        Enumeration types = ((HepRepInstance)instances.nextElement()).getTypes();
        while (types.hasMoreElements()) {
          HepRepType aType = (HepRepType)types.nextElement();
          noteTypes(aType, fullName+"/"+aType.getName(), typeList);
          }
        }
      }
    }

  public void setLoadedSpecificTypes(boolean state) {
    loadedSpecificTypes = state;
    }

  public boolean loadedSpecificTypes() {
    return loadedSpecificTypes;
    }

  public void saveEventToFile(String fileSpec) throws IOException {
    // When only specific types were loaded, the tree lacks the others, so the event is reloaded
    // first. Every view is then polled every 100 ms until none reports that a new event is
    // loading.
    if (loadedSpecificTypes == true) {
      loader.reloadCurrentEvent();
      boolean loading = true;
      while (loading) {
        loading = false;
        Iterator views = main.getViews().iterator();
        while(views.hasNext()) {
          View view = (View)views.next();
          if (view.isNewEventLoading()) {
            loading = true;
            }
          }
        if (loading) {
          try {
            Thread.sleep(100);
          } catch (Exception e) {
          e.printStackTrace();
          }
          }
        }
      }
    // The writer is closed even if writing fails; with no tree, the file is created but nothing is
    // written to it.
    XMLHepRepWriter writer = new XMLHepRepWriter(new FileWriter(fileSpec));
    try {
      if (hepRep1 != null) {
        writer.write(hepRep1);
        }
    } finally {
      writer.close();
      }
    }
  
  private InputStream openInputStream(String fileSpec, boolean isURL) 
  			throws FileNotFoundException, IOException, MalformedURLException {
    InputStream in;
    // The gzip header is read in the GZIPInputStream constructor, so non-gzip input fails there
    // and the source is opened again.
    if (isURL) {
      // GZIPInputStream reads the gzip header in its constructor, so a plain stream throws there,
      // is closed and the source is reopened uncompressed.
      InputStream url = new URL(fileSpec).openStream();
      try {
        in = new GZIPInputStream(url);
      } catch (Exception e) {
        url.close();
        in = new BufferedInputStream(new URL(fileSpec).openStream());
        }
    } else {
      // Local files get the same gzip-or-plain handling as URLs.
      InputStream file = new FileInputStream(fileSpec);
      try {
        in = new GZIPInputStream(file);
      } catch (Exception e) {
        file.close();
        in = new BufferedInputStream(new FileInputStream(fileSpec));
        }
    }
    return in;
    }

  /** Add cuts to CutControl for those variables that aren't already
      controlled.  (All Physics attributes are candidates.)
  */
  public void addCutControls(HepRepNode node) {
    CutControl cutControl = CutControl.getInstance();
    String nodeName;
    // Nodes that are not a HepRepType are filed under the name "Overall".
    if (node instanceof HepRepType) {
      nodeName = ((HepRepType)node).getName();
    } else {
      nodeName = "Overall";
    }
    // Each node name is initialised once; later calls return at once.
    if(cutControl.isInitialized(nodeName)) {
      return;
    }
    cutControl.setInitialized(nodeName);

    Enumeration attDefs = node.getAttDefs();
    while (attDefs.hasMoreElements()) {
      HepRepAttDef hepRepAttDef = (HepRepAttDef)attDefs.nextElement();
      String attName = hepRepAttDef.getName();
      // Only Physics attributes without an existing cut are added, under the key "node:attribute".
      if (hepRepAttDef.getType().equalsIgnoreCase("Physics") && cutControl.getCut(nodeName, attName) == null) {
        cutControl.setCut(nodeName + ":" + attName);
	    }
	  }
  }
  
  /** Add labels to LabelControl for those variables that aren't already
      controlled.  (All Physics attributes are candidates.)
  */
  public void addLabelControls(HepRepNode node) {
    LabelControl labelControl = LabelControl.getInstance();
    // The label property holds entries like "EmcCluster:E:13;", in the form type, attribute and
    // flag, each ending in ";".
    String initialLabels = main.getProperty("label");
    String nodeName;
    if (node instanceof HepRepType) {
      nodeName = ((HepRepType)node).getName();
    } else {
      nodeName = "Overall";
    }
    // A trailing ";" is added and stored back so the last entry is terminated for the search at
    // the end of the flag; this runs before the early return below.
    if ( initialLabels.equals("") == false && initialLabels.endsWith(";") == false) {
       initialLabels += ";";
       main.setUserProperty("label", initialLabels);
    }
    // Node types the label control already knows are skipped.
    if (labelControl.hasType(nodeName)) {
      return;
    }

    Enumeration attDefs = node.getAttDefs();
    while (attDefs.hasMoreElements()) {
      HepRepAttDef hepRepAttDef = (HepRepAttDef)attDefs.nextElement();
      if(hepRepAttDef.getType().equalsIgnoreCase("Physics")==false) {
        continue;
      }
      String attName = hepRepAttDef.getName();
      int labelFlag; 
      
      if (initialLabels == null) {
        labelFlag = -1;
      } else {
        labelFlag = 0;
        // For "EmcCluster:E:13;" with node EmcCluster and attribute E: begin is 0, firstColon 10,
        // secondColon 12 and end 15, so flagString is "13" and the flag becomes 13.
        int begin = initialLabels.indexOf(nodeName+":"+attName+":");
        if (begin != -1) {
          int firstColon = initialLabels.indexOf(":",begin+1);
          int secondColon =  initialLabels.indexOf(":",firstColon+1);
          int end = initialLabels.indexOf(";", secondColon);
          String flagString = initialLabels.substring(secondColon+1, end);
          try {
            labelFlag = Integer.parseInt(flagString);
          } catch (NumberFormatException nfe) {
          	System.out.println("label option format incorrect.");
          	System.out.println("Proper format is like label=KalmanTrk:nSvt:7;EmcCluster:E:13;");
          	System.out.println("Label defaulting to off.");
          }
        	// Flags must lie in 0 to 15; any other value is replaced by 0.
        	if (labelFlag < 0 || labelFlag > 15 ) {
        		System.out.println("Numeric part of label option should be between 0 and 15.");
        		System.out.println("Value supplied, "+labelFlag + ", has been ignored.  "+
        		                   "Label defaults to off.");
        		labelFlag = 0;
        	}
        }
      }
      // Every Physics attribute is registered, with flag 0 when the label property does not
      // mention it.
      labelControl.addLabelFlag(nodeName, attName, labelFlag);
    }
   }
}
