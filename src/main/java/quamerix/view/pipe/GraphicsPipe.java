/*
 * Connects a canvas to a set of projections, a store created by the canvas's view, and a
 * background GraphicsThread that receives rerepresent, reproject, reorder and redraw requests.
 * Mouse events go to the current mouse projection or, when none is set, to a MouseHandler looked
 * up by the current mode name in a table that is filled while the mouse-mode menu is built. The
 * menu builders read the projections array, so setProjection must run before createMouseModeMenu,
 * createBarModeMenu or createActionMenu. destroy stops the thread, destroys the projections and
 * store, and drops the canvas; after that the request methods do nothing because the thread is
 * null.
 */
package quamerix.view.pipe;

import quamerix.application.Main;
import quamerix.control.Action;
import quamerix.control.Menu;
import quamerix.control.MenuHeading;
import quamerix.view.View;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.drawable.AbstractDrawable;
import quamerix.view.store.Store;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.Constructor;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

public class GraphicsPipe implements Pipe 
{
  /**
   * Started in the constructor and set to null by destroy; each re* request method checks it for
   * null first.
   */
  private GraphicsThread thread;
  private QuameRixCanvas canvas;
  /**
   * Null until setProjection; the menu builders, getProjection(int) and changedProjections index
   * it without a null check.
   */
  private Projection[] projections;
  private Store store;
  /**
   * Used only while no mouse projection is set, and also the key into mouseHandlers.
   */
  private String mouseMode;
  /**
   * Maps a general mode name to the MouseHandler built for it in createMouseModeMenu; it stays
   * empty until that menu is built, so mouse events that fall through before then return false.
   */
  private Hashtable mouseHandlers;
  /**
   * When non-null, this projection takes every mouse event and keeps its own mouse mode.
   */
  private Projection mouseProjection;
  /**
   * Projection whose vertical and horizontal bars are shown in the view, or null for none.
   */
  private Projection barProjection;
  /**
   * Defaults to the first name returned by AbstractDrawable.getOrderings().
   */
  private String orderName = AbstractDrawable.getOrderings()[0];
  private Main main;
  /**
   * Applied only when createMouseModeMenu finds a projection mode or general mode with the same
   * name.
   */
  private String initialMouseMode;

  public GraphicsPipe(Main main, QuameRixCanvas canvas)
  {
    this.main = main;
    this.canvas = canvas;
    // The view builds the store with this pipe passed in, so the store exists before the thread
    // starts.
    store = canvas.getView().createStore(this);        
    mouseHandlers = new Hashtable();
    initialMouseMode = main.getProperty("mouseMode");
    // Only an empty property string triggers the fallback to Scaling.
    if (initialMouseMode.equals(""))
      initialMouseMode = "Scaling";
    projections = null;
    thread = new GraphicsThread(main, this);
    // Started at the end of construction, while projections is still null.
    thread.start();
  }

  /**
   * Tears down in order: thread, projections, store, then the canvas reference. Each step checks
   * for null first, so a second call only clears canvas again.
   */
  public void destroy()
  {
    if (thread != null)
    {
      thread.exit();
      thread = null;
    }
    if (projections != null)
    {
      for (int i = 0; i < projections.length; ++i)
        projections[i].destroy();
      projections = null;
    }
    if (store != null)
    {
      store.destroy();
      store = null;
    }
    canvas = null;
  }

  public QuameRixCanvas getCanvas()
  {
    return canvas;
  }

  public Store getStore()
  {
    return store;
  }

  public final Projection[] getProjection()
  {
    // Returns the field itself, so callers see and can change the pipe's own array.
    return projections;
  }

  public final Projection getProjection(int n)
  {
    return projections[n];
  }

  public void setProjection(Projection projection)
  {
    // Wraps a single projection in a one-element array and then follows the same path as the array
    // form.
    projections = new Projection[1];
    projections[0] = projection;
    changedProjections();
  }

  public void setProjection(Projection[] projections)
  {
    // The array must hold at least one projection, because changedProjections reads element 0.
    this.projections = projections;
    changedProjections();
  }

  public String getMouseMode()
  {
    // Reads the mode from the mouse projection when one is set, so the local mouseMode matters
    // only for the general picking modes.
    if (getMouseProjection() != null)
      return getMouseProjection().getMouseMode();
    else
      return this.mouseMode;
  }

  public void setMouseMode(String mode)
  {
    // Writes to the mouse projection when one is set. Otherwise it stores the name locally, where
    // mouse events use it to choose a handler.
    if (getMouseProjection() != null)
      getMouseProjection().setMouseMode(mode);
    else
      this.mouseMode = mode;
  }

  /**
   * Each mouse event method routes the same way: a set mouse projection gets the event; otherwise
   * the handler registered under mouseMode gets it, and a mode with no registered handler returns
   * false.
   */
  public boolean mouseClick(int px, int py, int m,
                                                          Rectangle aperture)
  {
    if (getMouseProjection() != null)
      return getMouseProjection().mouseClick(px, py, m, aperture);
    else
    {
      MouseHandler handler = (MouseHandler)mouseHandlers.get(mouseMode);
      if (handler != null)
        return handler.mouseClick(px, py, m, aperture);
      else
        return false;
    }
  }

  public boolean mouseRelease(int px, int py, int m,
                                                             Rectangle aperture)
  {
    if (getMouseProjection() != null)
      return getMouseProjection().mouseRelease(px, py, m, aperture);
    else
    {
      MouseHandler handler = (MouseHandler)mouseHandlers.get(mouseMode);
      if (handler != null)
        return handler.mouseRelease(px, py, m, aperture);
      else
        return false;
    }
  }

  public boolean mousePress(int px, int py, int m, Rectangle aperture)
  {
    if (getMouseProjection() != null)
      return getMouseProjection().mousePress(px, py, m, aperture);
    else
    {
      MouseHandler handler = (MouseHandler)mouseHandlers.get(mouseMode);
      if (handler != null)
        return handler.mousePress(px, py, m, aperture);
      else
        return false;
    }
  }

  /**
   * ppx and ppy are passed unchanged, together with px and py, to whichever receiver is chosen.
   */
  public boolean mouseDrag(int px, int py, int ppx, int ppy, int m,
                                                          Rectangle aperture)
  {
    if (getMouseProjection() != null)
      return getMouseProjection().mouseDrag(px, py, ppx, ppy, m, aperture);
    else
    {
      MouseHandler handler = (MouseHandler)mouseHandlers.get(mouseMode);
      if (handler != null)
        return handler.mouseDrag(px, py, ppx, ppy, m, aperture);
      else
        return false;
    }
  }

  public boolean mouseDragEnded(int px, int py, int m,
                                                               Rectangle aperture)
  {
    if (getMouseProjection() != null)
      return getMouseProjection().mouseDragEnded(px, py, m, aperture);
    else
    {
      MouseHandler handler = (MouseHandler)mouseHandlers.get(mouseMode);
      if (handler != null)
        return handler.mouseDragEnded(px, py, m, aperture);
      else
        return false;
    }
  }

  /**
   * Builds one section per projection that has mouse modes, then the general picking modes, then
   * four canvas toggles. All mode items share one ButtonGroup, so at most one mode is checked.
   * Building this menu also applies initialMouseMode and registers the general handlers.
   */
  public JMenu createMouseModeMenu()
  {
    JMenu mouseFunction = new JMenu("Mouse Function");
    ButtonGroup group = new ButtonGroup();

    for (int i = 0; i < projections.length; ++i)
    {
      Projection projection = projections[i];
      Vector modes = projection.getMouseModes();
      // Projections without modes get no heading and no items.
      if (!modes.isEmpty())
      {
        String modeString = "Pick to Modify " + projection.getName();
        mouseFunction.add(new MenuHeading(modeString));
        // The initial mode is applied, and its projection takes the mouse, before the items are
        // built, so the checked state set below reflects it.
        for (int j = 0; j < modes.size(); ++j)
        {
          String mode = (String) modes.elementAt(j);
          if (mode.equals(initialMouseMode))
          {
            setMouseProjection(projection);
            projection.setMouseMode(initialMouseMode);
          }
        }
        for (int j = 0; j < modes.size(); ++j)
        {
          final String mode = (String) modes.elementAt(j);
          JCheckBoxMenuItem item = new JCheckBoxMenuItem(mode);
          mouseFunction.add(item);
          group.add(item);
          // An item starts checked only when its projection holds the mouse and is in that mode.
          if ((projection == getMouseProjection()) && projection.getMouseMode().equals(mode)) 
            item.setState(true);
          // Selecting hands the mouse to this projection, sets its mode and asks the thread to
          // redraw. Deselection, which the ButtonGroup fires when another item is chosen, does
          // nothing.
          item.addItemListener
            (new ItemListener() {
              public void itemStateChanged(ItemEvent e)
              {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                  setMouseProjection(projection);
                  setMouseMode(mode);
                  redraw();
                }
              }
            });
        }
      }  
    }

    // The menu items appear in the order of this array.
    String[] generalModes = new String[]
    {
      "PickRectangle",
      "PickWedge",
      "PickCircle",
      "PickPolygon",
      "PickToMeasure",
      "PickToOffsetLabel"
    };

    if (generalModes.length > 0)
    {
      mouseFunction.add(new MenuHeading("Or Pick to Select Data"));
      for (int i = 0; i < generalModes.length; ++i)
      {
        String mode = generalModes[i];
        if (mode.equals(initialMouseMode))
        {
          // When the initial mode is a general one, it overrides any projection chosen above. The
          // mouse projection is cleared first so that setMouseMode stores the mode locally instead
          // of passing it to a projection. For example, the default Scaling matches no name here,
          // so a projection that lists Scaling keeps the mouse.
          setMouseProjection(null);
          setMouseMode(initialMouseMode);
        }
      }
      for (int i = 0; i < generalModes.length; ++i)
      {
        final String mode = generalModes[i];
        JCheckBoxMenuItem item = new JCheckBoxMenuItem(mode);
        mouseFunction.add(item);
        group.add(item);
        // This is tested only when no projection holds the mouse, so getMouseMode returns the
        // local mode.
        if ((getMouseProjection() == null) && getMouseMode().equals(mode)) 
          item.setState(true);
        try
        {
          // handler classes are looked up by name: <mode>Handler with a (Pipe) constructor
          Class handlerClass = Class.forName("quamerix.view.pipe." + mode + "Handler");
          // The handler receives this pipe through a public constructor that takes a Pipe. A class
          // without one ends in NoSuchMethodException and a disabled item.
          Class[] cl = new Class[]{ Pipe.class };
          Constructor constructor = handlerClass.getConstructor(cl);
          Object[] params = new Object[] { this };
          MouseHandler handler = (MouseHandler)constructor.newInstance(params);
          // A new handler instance is made each time the menu is built and replaces any earlier
          // entry for that mode.
          mouseHandlers.put(mode, handler);
          // The listener is attached only after the handler is built, so a disabled item has none.
          item.addItemListener
            (new ItemListener() {
              public void itemStateChanged(ItemEvent e)
              {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                  setMouseProjection(null);
                  setMouseMode(mode);
                  redraw();
                }
              }
            });
        }
        catch (ClassNotFoundException ex)
        {
          // A failed lookup leaves the item visible but disabled; only the catch-all branch also
          // prints the stack trace.
          item.setEnabled(false);
        }
        catch (NoSuchMethodException ex)
        {
          item.setEnabled(false);
        }
        catch (SecurityException ex)
        {
          item.setEnabled(false);
        }
        catch (Exception ex)
        {
          item.setEnabled(false);
          ex.printStackTrace();
        }
      }
    }

    // The remaining items are independent toggles outside the ButtonGroup. Each starts from a
    // canvas flag and writes its state back to it.
    mouseFunction.add(new MenuHeading("When Data is Selected"));

    JCheckBoxMenuItem showAttributes = new JCheckBoxMenuItem("Show Attributes", 
      canvas.isShowingAttributes());
    showAttributes.addItemListener
      (new ItemListener() {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            canvas.setShowingAttributes(true);
          }
          else
          {
            canvas.setShowingAttributes(false);
          }
        }
      });
    mouseFunction.add(showAttributes);

    JCheckBoxMenuItem viewInTree = new JCheckBoxMenuItem
      ("Highlight in Data Visibility Tree", canvas.isViewableInTree());
    viewInTree.addItemListener
      (new ItemListener() {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            canvas.setViewInTree(true);
          }
          else
          {
            canvas.setViewInTree(false);
          }
        }
      });
    mouseFunction.add(viewInTree);

    JCheckBoxMenuItem transform = new JCheckBoxMenuItem("Transform View (if object has info)", 
      canvas.isTransformingView());
    transform.addItemListener
      (new ItemListener() {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            canvas.setTransformingView(true);
          }
          else
          {
            canvas.setTransformingView(false);
          }
        }
      });
    mouseFunction.add(transform);

    JCheckBoxMenuItem showDaughters = new JCheckBoxMenuItem("Show Daughters (if object has info)", 
      canvas.isShowingDaughters());
    showDaughters.addItemListener
      (new ItemListener() {
        public void itemStateChanged(ItemEvent e)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            canvas.setShowingDaughters(true);
          }
          else
          {
            canvas.setShowingDaughters(false);
          }
        }
      });
    mouseFunction.add(showDaughters);

    if (mouseFunction.getItemCount() == 0)
      mouseFunction.setEnabled(false);
    return mouseFunction;
  }

  /**
   * Offers None plus one radio item for each projection with a bar; choosing an item swaps the
   * bars shown in the view.
   */
  public JMenu createBarModeMenu()
  {
    JMenu barModeMenu = new JMenu("Orientation Toolbar");
    ButtonGroup group = new ButtonGroup();
    JCheckBoxMenuItem item = new JCheckBoxMenuItem("None");
    barModeMenu.add(item);
    group.add(item);
    // None starts checked, matching the null bar projection set by changedProjections.
    item.setState(true);
    item.addItemListener
            (new ItemListener() {
              public void itemStateChanged(ItemEvent e)
              {
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                  setBarProjection(null);
                }
              }
            });
    for (int i = 0; i < projections.length; ++i)
    {
      Projection projection = projections[i];
      if (projection.isBarAvailable())                                          
      {
        item = new JCheckBoxMenuItem(projection.getName());
        barModeMenu.add(item);
        group.add(item);
        if (projection == getBarProjection()) 
          item.setState(true);
        item.addItemListener
          (new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
              if (e.getStateChange() == ItemEvent.SELECTED)
              {
                setBarProjection(projection);
              }
            }
          });
        // With the orientationToolbar property set, each bar-capable projection is applied in
        // turn, so the last one ends up shown and checked, and the ButtonGroup unchecks None. For
        // example, with bars on projections 0 and 2, projection 2's bars are shown.
        if (main.getBooleanProperty("orientationToolbar"))
        {
          setBarProjection(projection);
          item.setState(true);
        }
      }
    }
    return barModeMenu;
  }
  /**
   * Reads the projection array when the action runs, so it resets whatever projections are current
   * then, not those present when the pipe was built.
   */
  private Action resetAction = new Action("Reset", 
               "Reset all (cascaded) projections in this view" )
  {
    public void actionPerformed(ActionEvent e)
    {
      Projection[] projections = getProjection();
      for (int i = 0; i < projections.length; ++i)
        projections[i].reset();
    }
  };  

  public Action getResetAction()
  {
    return resetAction;
  }

  /**
   * Lists the reset action first, then a heading and the actions of each projection that has any;
   * projections without actions add nothing.
   */
  public JMenu createActionMenu()
  {
    final Menu actionMenu = new Menu("Orientation Actions");
    actionMenu.add(new MenuHeading("All Projections"));
    actionMenu.add(resetAction);
    for (int i = 0; i < projections.length; ++i)
    {
      Projection projection = projections[i];
      Vector actions = projection.getActions();
      if (!actions.isEmpty())
      {
        actionMenu.add(new MenuHeading(projection.getName()));
        for (int j = 0; j < actions.size(); ++j)
        {
          Action action = (Action) actions.elementAt(j);
          actionMenu.add(action);
        }
      }
    }
    return actionMenu;
  }

  public Projection getMouseProjection()
  {
    return mouseProjection;
  }
                                                     
  /**
   * Only changes which receiver gets mouse events; neither mode value is touched.
   */
  private void setMouseProjection(Projection projection)
  {
    mouseProjection = projection;
  }

  private Projection getBarProjection()
  {
    return barProjection;
  }

  /**
   * Null passes null for both bars. The view is then laid out and revalidated so the new bars take
   * effect.
   */
  private void setBarProjection(Projection projection)
  {
    barProjection = projection;
    View view = canvas.getView();
    if (projection == null)
    {
      view.addVerticalBar(null);
      view.addHorizontalBar(null);
    }
    else
    {
      view.addVerticalBar(projection.getVerticalBar());
      view.addHorizontalBar(projection.getHorizontalBar());
    }
    view.doLayout();
    view.revalidate();
  }

  /**
   * Every projection change gives the mouse to the first projection, clears the toolbar and queues
   * a reprojection. A general mode chosen earlier stays stored but is unused until its item is
   * selected again.
   */
  private void changedProjections()
  {
    setMouseProjection(projections[0]);
    setBarProjection(null);
    reproject();
  }

  public void setOrder(String orderName)
  {
    // The name is stored as given and is not checked against AbstractDrawable.getOrderings().
    this.orderName = orderName;
    reorder();
  }

  public String getOrder()
  {
    return orderName;
  }

  /**
   * The four request methods forward to the thread and do nothing once destroy has cleared it.
   */
  public void rerepresent()
  {
    if (thread != null)
      thread.rerepresent();
  }

  public void reproject()
  {
    if (thread != null)
      thread.reproject();
  }

  public void reorder()
  {
    if (thread != null)
      thread.reorder();
  }

  public void redraw()
  {
    if (thread != null)
      thread.redraw();
  }

}
