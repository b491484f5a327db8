package quamerix.loader;

import quamerix.application.Main;
import quamerix.view.View;
import quamerix.view.representation.HepRepRepresentation;
import quamerix.view.store.TreeNode;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

/**
 * The Loader of events. It opens an event source (a HepRep XML file or URL, or a CORBA HepRep
 * server) through its HepRep1Manager in a background thread, then hands every view a new
 * EventURL; the views' stores load that ID through the Cache, which calls represent here.
 */
public class EventLoader implements Loader {

  private Main main;
  private HepRep1Manager hepRep1Manager;
  private HepRepManager currentManager;
  private boolean dataIsFirstFromThisSource = true;
  private boolean replacingServer = false;
  /** the file, URL or IOR source of the current event; null before the first one */
  private String currentSource;
  private boolean currentIsCorba = false;
  /** the ID handed to the views for the current event */
  private volatile EventURL currentEventURL;
  /** counts the opens, so every open or reload is a new ID */
  private int version = 0;
  private final Object versionLock = new Object();
  private ORB orb;

  public EventLoader(Main main) {
    this.main = main;
    hepRep1Manager = new HepRep1Manager(this, main);
    currentManager = hepRep1Manager;
  }

  public HepRep1Manager getHepRep1Manager() {
    return hepRep1Manager;
  }

  public void setCurrentHepRepManager(HepRepManager manager) {
    currentManager = manager;
  }

  public boolean dataIsFirstFromThisSource() {
    return dataIsFirstFromThisSource;
  }

  public void setDataIsFirstFromThisSource(boolean state) {
    dataIsFirstFromThisSource = state;
  }

  /** True while a CORBA server is opened in place of the previous CORBA server. */
  public boolean replacingServer() {
    return replacingServer;
  }

  /**
   * Builds the event tree of the current HepRep with the type list's choices. Only the current
   * event's ID can be built, as the manager holds no other.
   */
  public Data represent(View view, ID id) throws Exception {
    HepRepManager manager = currentManager;
    quamerix.heprep.HepRep hepRep = manager.getHepRep();
    if (hepRep == null || !id.equals(currentEventURL)) {
      throw new IOException("Event "+id.toShortString()+" is not the current event");
    }
    TreeNode node = HepRepRepresentation.createTree(hepRep, manager.getTypeList(),
                                                    getEventTitleLastPart());
    return new Data(node);
  }

  /**
   * Reads a HepRep XML file (plain or gzipped) or, for a spec containing "://", a URL, in a
   * background thread; then the views load it. A missing or malformed source gives a message.
   */
  public void openEvent(final String fileOrUrl) {
    inBackground(new Runnable() {
      public void run() {
        readEvent(fileOrUrl);
      }
    });
  }

  private synchronized void readEvent(String spec) {
    setWaitCursor(true);
    try {
      hepRep1Manager.openFileHepRep(spec, spec.indexOf("://") != -1);
    } catch (Throwable t) {
      main.showError("Could not read HepRep event "+spec+":\n"+t, "Event Not Loaded");
      return;
    } finally {
      setWaitCursor(false);
    }
    // an out of memory read leaves no HepRep; the manager has said so already
    if (hepRep1Manager.getHepRep() == null) return;
    currentSource = spec;
    currentIsCorba = false;
    setCurrentHepRepManager(hepRep1Manager);
    // a file is read whole, whatever types the views load
    hepRep1Manager.setLoadedSpecificTypes(false);
    prepareAndShow(spec);
  }

  /**
   * Connects to a CORBA HepRep server whose IOR is given as "IOR:..." text or read from a file or
   * URL, in a background thread; then the views load its event. A dead or wrong IOR gives a
   * message.
   */
  public void openCorbaServer(final String iorFileOrUrlOrString) {
    inBackground(new Runnable() {
      public void run() {
        readCorbaServer(iorFileOrUrlOrString);
      }
    });
  }

  private void inBackground(Runnable task) {
    Thread thread = new Thread(task, "EventLoader");
    thread.setDaemon(true);
    thread.start();
  }

  private synchronized void readCorbaServer(String spec) {
    setWaitCursor(true);
    try {
      String ior = readIOR(spec);
      if (orb == null) {
        // a dead server fails in seconds instead of the ORB's default minute of retries
        Properties properties = new Properties();
        properties.setProperty("com.sun.corba.ee.transport.ORBTCPConnectTimeouts", "250:5000:100:2000");
        orb = ORB.init(new String[0], properties);
      }
      org.omg.CORBA.Object object = orb.string_to_object(ior);
      // narrow does not reach the server, so a dead one is found here
      if (object._non_existent()) throw new IOException("no HepRep object is served there");
      replacingServer = currentIsCorba && hepRep1Manager.getTypeList() != null;
      hepRep1Manager.openCorbaHepRep(object);
    } catch (Throwable t) {
      main.showError("Could not open the HepRep server "+spec+":\n"+t, "Server Not Opened");
      return;
    } finally {
      setWaitCursor(false);
    }
    currentSource = spec;
    currentIsCorba = true;
    setCurrentHepRepManager(hepRep1Manager);
    setDataIsFirstFromThisSource(!replacingServer);
    replacingServer = false;
    prepareAndShow(spec);
  }

  /** The IOR text itself, or the trimmed contents of the file or URL naming it. */
  private String readIOR(String spec) throws IOException {
    if (spec.startsWith("IOR:")) return spec.trim();
    InputStream in;
    if (spec.indexOf("://") != -1) {
      in = new URL(spec).openStream();
    } else {
      in = new FileInputStream(spec);
    }
    StringBuffer text = new StringBuffer();
    Reader reader = new InputStreamReader(in);
    try {
      char[] buffer = new char[4096];
      int n;
      while ((n = reader.read(buffer)) > 0) text.append(buffer, 0, n);
    } finally {
      reader.close();
    }
    return text.toString().trim();
  }

  /**
   * Lets the manager choose the types to load; when none would be visible, chooses again as for
   * a first load. Then every view gets the new event ID.
   */
  private void prepareAndShow(String spec) {
    currentManager.prepareToLoad(spec);
    if (!currentManager.isHandlingNoTypesVisible() && currentManager.noTypesVisible()) {
      currentManager.setHandlingNoTypesVisible(true);
      currentManager.prepareToLoad(spec);
      currentManager.setHandlingNoTypesVisible(false);
    }
    if (currentIsCorba) noteSpecificTypes();
    setViewsEventID(spec);
  }

  /** A server only sends the types to be loaded, so a save needs a full reload first. */
  private void noteSpecificTypes() {
    HepRep1TypeList typeList = currentManager.getTypeList();
    boolean specific = false;
    if (typeList != null) {
      Vector typeNames = typeList.getTypeNames();
      for (int i=0; i<typeNames.size(); i++) {
        if (!typeList.isToBeLoaded((String)typeNames.elementAt(i))) specific = true;
      }
    }
    currentManager.setLoadedSpecificTypes(specific);
  }

  private void setViewsEventID(String spec) {
    EventURL id;
    synchronized (versionLock) {
      version++;
      id = new EventURL(spec, String.valueOf(version));
      currentEventURL = id;
    }
    Iterator views = main.getViews().iterator();
    while (views.hasNext()) {
      ((View)views.next()).setEventIDLater(id);
    }
  }

  /**
   * Loads the current source again as a new ID, with the types the views show; a server is asked
   * again.
   */
  public void reloadCurrentEvent() {
    if (currentSource == null) return;
    if (currentManager.getTypeList() != null) currentManager.getTypeList().reviewTypesToBeLoaded();
    if (currentIsCorba) {
      try {
        hepRep1Manager.refreshHepRepFromCorba();
      } catch (Throwable t) {
        main.showError("Could not reload from the HepRep server "+currentSource+":\n"+t, "Server Not Reloaded");
        return;
      }
      noteSpecificTypes();
    }
    setViewsEventID(currentSource);
    // off the event thread (a save), returns once every view is loading the new ID: each view
    // takes it in one queued step and its store starts the load in the next
    for (int i=0; i<2 && !SwingUtilities.isEventDispatchThread(); i++) {
      try {
        SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
      } catch (Exception e) {
        return;
      }
    }
  }

  /** The last part of the current source's name, e.g. "event.xml" for "/data/event.xml". */
  public String getEventTitleLastPart() {
    String source = currentSource;
    if (source == null) return "";
    if (source.startsWith("IOR:")) return "HepRep server";
    while (source.endsWith("/") && source.length() > 1) {
      source = source.substring(0, source.length()-1);
    }
    int slash = Math.max(source.lastIndexOf('/'), source.lastIndexOf('\\'));
    return source.substring(slash+1);
  }

  private void setWaitCursor(final boolean flag) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        Iterator views = main.getViews().iterator();
        while (views.hasNext()) {
          View view = (View)views.next();
          if (view.getCanvas() != null) view.setWaitCursor(flag);
        }
      }
    });
  }

}
