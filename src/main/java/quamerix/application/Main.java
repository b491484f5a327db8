package quamerix.application;

import quamerix.control.CutControl;
import quamerix.control.LabelControl;
import quamerix.control.TreeAction;
import quamerix.loader.Cache;
import quamerix.loader.EventLoader;
import quamerix.loader.GeometryURL;
import quamerix.loader.HepRep1Manager;
import quamerix.loader.Proxy;
import quamerix.loader.XMLGeometryLoader;
import quamerix.view.View;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.pipe.GraphicsPipe;
import quamerix.view.pipe.Pipe;
import quamerix.view.store.Store;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * The event display: views on the left, the control column on the right. Properties come from
 * the user properties file (~/.quamerix.properties), then from name=value arguments, which win.
 * Arguments it acts on: event=file or URL, ior=file, URL or IOR string, geometry=resource under
 * quamerix/resources/geometry/.
 */
public class Main extends JFrame {

  private static Main instance;

  private Properties userProperties = new Properties();
  private Properties properties = new Properties();
  private File userPropertiesFile;

  private EventLoader eventLoader;
  private Viewtop viewtop;
  private Controltop controltop;
  private HepRApptop apptop;
  private Vector views = new Vector();

  public Main(String[] args) {
    super("QuameRix");
    // Views, projections and IDs built below look the application up.
    instance = this;

    userPropertiesFile = new File(System.getProperty("user.home"), ".quamerix.properties");
    if (userPropertiesFile.exists()) {
      try {
        InputStream in = new FileInputStream(userPropertiesFile);
        userProperties.load(in);
        in.close();
      } catch (IOException e) {
        System.out.println("Main: could not read " + userPropertiesFile + ": " + e);
      }
    }
    properties.putAll(userProperties);
    for (int i = 0; i < args.length; i++) {
      int equals = args[i].indexOf('=');
      if (equals > 0) {
        properties.setProperty(args[i].substring(0, equals), args[i].substring(equals + 1));
      } else {
        System.out.println("Main: argument '" + args[i] + "' ignored; use name=value.");
      }
    }

    Cache.createInstance();
    eventLoader = new EventLoader(this);

    viewtop = new Viewtop(this);
    viewtop.setPreferredSize(new Dimension(700, 600));
    controltop = new Controltop();
    apptop = new HepRApptop(viewtop, controltop);
    getContentPane().add(apptop, BorderLayout.CENTER);

    addControlFrame(new ControlFrame(TreeAction.getInstance(this), true));
    addControlFrame(new ControlFrame(CutControl.getInstance(), true));
    addControlFrame(new ControlFrame(LabelControl.getInstance(), true));

    addView(new View());

    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        setUserProperty("dividerLocation", String.valueOf(apptop.getDividerLocation()));
      }
    });
    pack();
    setVisible(true);
    String divider = getProperty("dividerLocation");
    apptop.setDividerLocationForLater(divider.equals("") ? 0.75 : Double.parseDouble(divider));
    SwingUtilities.invokeLater(apptop);

    if (!getProperty("event").equals("")) eventLoader.openEvent(getProperty("event"));
    if (!getProperty("ior").equals("")) eventLoader.openCorbaServer(getProperty("ior"));
  }

  public static void main(final String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new Main(args);
      }
    });
  }

  public static Main getInstance() {
    return instance;
  }

  /**
   * The property's value; "" when unset.
   */
  public String getProperty(String name) {
    return properties.getProperty(name, "");
  }

  public boolean getBooleanProperty(String name) {
    return Boolean.valueOf(getProperty(name).trim()).booleanValue();
  }

  /**
   * Sets the property now and keeps it in the user properties file for later runs.
   */
  public void setUserProperty(String name, String value) {
    userProperties.setProperty(name, value);
    properties.setProperty(name, value);
    try {
      OutputStream out = new FileOutputStream(userPropertiesFile);
      userProperties.store(out, "QuameRix user properties");
      out.close();
    } catch (IOException e) {
      System.out.println("Main: could not write " + userPropertiesFile + ": " + e);
    }
  }

  /**
   * The "initialVisibility" property: types to show at first, ";" when none is named.
   */
  public String getInitialVisibility() {
    String initialVisibility = getProperty("initialVisibility");
    return initialVisibility.equals("") ? ";" : initialVisibility;
  }

  /**
   * A copy of the list of open views, safe to iterate from any thread.
   */
  public List getViews() {
    return new Vector(views);
  }

  public Viewtop getViewtop() {
    return viewtop;
  }

  public Controltop getControltop() {
    return controltop;
  }

  public HepRApptop getApptop() {
    return apptop;
  }

  /** Shows an error in a dialog, or prints it when the "quiet" property is set; from any thread. */
  public void showError(final String text, final String title) {
    if (getBooleanProperty("quiet")) {
      System.out.println(text);
      return;
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        JOptionPane.showMessageDialog(Main.this, text, title, JOptionPane.ERROR_MESSAGE);
      }
    });
  }

  public EventLoader getEventLoader() {
    return eventLoader;
  }

  public QuameRixCanvas createCanvas(View view) {
    return new QuameRixCanvas(view);
  }

  public Pipe createPipe(QuameRixCanvas canvas) {
    return new GraphicsPipe(this, canvas);
  }

  public Store createStore(Pipe pipe) {
    return new Store(pipe);
  }

  public Proxy createProxy(Store store) {
    return new Proxy(store);
  }

  /**
   * A new view changes which types the views show: the type list is reviewed once the views
   * in hand have been set up.
   */
  public void setHepRep1TypeListDueForReview() {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        HepRep1Manager manager = eventLoader.getHepRep1Manager();
        if (manager != null && manager.getTypeList() != null) {
          manager.getTypeList().reviewTypesToBeLoaded();
        }
      }
    });
  }

  public void addControlFrame(ControlFrame frame) {
    controltop.add(frame);
    frame.setVisible(true);
    controltop.revalidate();
  }

  /**
   * Puts the view into a new internal frame of the viewtop, selects it, and loads into it the
   * geometry property's resource and the view's event, if any.
   */
  public View addView(final View view) {
    final JInternalFrame frame = new JInternalFrame(view.getName(), true, true, true, true);
    frame.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
    frame.getContentPane().add(view, BorderLayout.CENTER);
    // The view destroys itself on "closed", the frame's property.
    frame.addPropertyChangeListener(JInternalFrame.IS_CLOSED_PROPERTY, view);
    view.addPropertyChangeListener("name", new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent e) {
        frame.setTitle(view.getName());
      }
    });
    frame.addInternalFrameListener(new InternalFrameAdapter() {
      public void internalFrameActivated(InternalFrameEvent e) {
        selectView(view, frame);
      }
      public void internalFrameClosed(InternalFrameEvent e) {
        removeView(view);
      }
    });
    views.add(view);

    Dimension size = viewtop.getSize();
    if (size.width == 0 || size.height == 0) size = viewtop.getPreferredSize();
    int offset = 30 * (viewtop.getInternalFrames().size() % 5);
    frame.setBounds(offset, offset, size.width - offset, size.height - offset);
    viewtop.add(frame);
    frame.setVisible(true);
    try {
      frame.setSelected(true);
    } catch (PropertyVetoException e) {
      // a view frame never vetoes
    }
    // A frame is selected only once showing; before that the view is selected directly.
    if (!frame.isSelected()) selectView(view, frame);

    String geometry = getProperty("geometry");
    if (!geometry.equals("")) {
      view.getStore().loadGeometry(new GeometryURL(geometry), new XMLGeometryLoader());
    }
    if (view.getEventID() != null) view.getStore().loadEventLater(view.getEventID());
    return view;
  }

  /**
   * Takes the view out of getViews() and closes its frame if still open (which destroys the
   * view); then the view of the frame left selected, if any, becomes the selected view.
   */
  public void removeView(View view) {
    views.remove(view);
    JInternalFrame frame = frameOf(view);
    if (frame != null && !frame.isClosed()) frame.doDefaultCloseAction();
    Iterator i = views.iterator();
    while (i.hasNext()) {
      View other = (View) i.next();
      JInternalFrame otherFrame = frameOf(other);
      if (otherFrame != null && otherFrame.isSelected()) selectView(other, otherFrame);
    }
  }

  private void selectView(View view, JInternalFrame frame) {
    Iterator i = views.iterator();
    while (i.hasNext()) {
      View other = (View) i.next();
      if (other != view && other.isSelected()) other.setSelected(false);
    }
    // View.setSelected also tells the viewtop, so the selected view is set last.
    view.setSelected(true);
    viewtop.setSelectedView(view);
    TreeAction.getInstance(this).selectedFrameChange(frame);
  }

  private static JInternalFrame frameOf(View view) {
    return (JInternalFrame) SwingUtilities.getAncestorOfClass(JInternalFrame.class, view);
  }

}
