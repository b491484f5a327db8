/*
 * Builds a Swing panel that holds one drawing canvas and a status panel that starts hidden, and
 * places them with a layout keyed by constraint strings. The canvas is created through the
 * application singleton; the pipe, store and proxy are then reached through the canvas.
 * Construction runs init, then picks a projection group named by the "projection" property. Each
 * group maps a name to a comma-separated list of class names, which are created by reflection with
 * the pipe as their argument and then handed to the pipe; the popup menu is rebuilt after each
 * change. Event IDs are set either directly or deferred onto the event thread, and either way the
 * store is asked to load the event. Status messages are also posted to the event thread, and a
 * "closed" property change from the canvas tears the view down.
 */
package quamerix.view;

import quamerix.application.Main;
import quamerix.control.PopupMenu;
import quamerix.control.TreeAction;
import quamerix.loader.DisconnectedFromCacheException;
import quamerix.loader.EventID;
import quamerix.loader.Proxy;
import quamerix.view.canvas.QuameRixCanvas;
import quamerix.view.pipe.Pipe;
import quamerix.view.pipe.Projection;
import quamerix.view.store.DetectorTree;
import quamerix.view.store.DetectorTreeModel;
import quamerix.view.store.Store;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 *  View class for the digital drawing area.
 */
public class View extends JPanel implements PropertyChangeListener, Serializable, Runnable, Cloneable {

    /**
     * Set to null by destroy; getTree checks it, but getPipe, getStore and the other delegates
     * assume it is set.
     */
    protected QuameRixCanvas canvas;
    protected boolean selected;
    protected boolean selectable;
    protected boolean newEventLoading;
    protected boolean newEventDrawing;
    protected boolean drawing;
    /**
     * Set by markAsIncomplete, shown once by labelIfIncomplete, and cleared when a new event
     * starts loading.
     */
    private boolean incomplete;
    private String incompletenessReason;
    /**
     * Taken from the shared counter by post-increment, so the first view gets 0 and the next gets
     * 1.
     */
    public int viewNumber;
    protected static int viewCounter = 0;
    protected int borderThickness;

    protected Main main;
    protected EventID eventID;
    /**
     * Holds the ID between setEventIDLater and run; a single slot, so only the latest pending ID
     * survives.
     */
    private EventID futureEventID;
    
    /**
     * Maps a projection group name to a comma-separated list of fully qualified Projection class
     * names.
     */
    protected Hashtable projections;
    protected String projectionName;
    protected JPanel status;
    protected JLabel statusLabel;
    protected JButton statusButton;
    /**
     * The view this one was built from by clone, or null for a view made with the no-argument
     * constructor.
     */
    private View clonedFromView;
    
    /**
     * Constructor.
     */
    public View(View clonedFromView) 
    {
        super();

        // The layout must be in place before init adds children under the "status" and "canvas"
        // constraints.
        setLayout(new ViewLayout());        
        
        main = Main.getInstance();
        this.clonedFromView = clonedFromView;
        
        // init has to run first because setProjectionName needs the projections table and the
        // canvas and pipe built there.
        init(this);
        
        String defaultProjection = main.getProperty("projection");
        // An empty property falls back to "Parallel", which is one of the keys
        // createStandardProjections registers.
        if (defaultProjection.equals("")) defaultProjection = "Parallel";
        this.setProjectionName(defaultProjection);
        
    }
    
    public View() {
        this(null);
    }
    
    /**
     * Works on the given view rather than implicitly on this; the constructor passes itself.
     */
    public void init(final View view)
    {
        view.eventID = null;
        view.selected = false;
        view.selectable = false;
        view.newEventLoading = false;
        view.newEventDrawing = false;
        view.drawing = false;
    
        // border       
        view.borderThickness = 0;
        view.viewNumber = viewCounter++;
        view.setBorder(BorderFactory.createLineBorder(Color.black,view.borderThickness));

        // selectable was just set false, so this draws a black border and also registers this view
        // as the selected view.
        view.setSelected(true);

        // The projection table and canvas must exist before any projection is set, because
        // setProjection goes through the canvas to the pipe.
        view.projections = view.createStandardProjections();
        view.canvas = view.createCanvas();
        // Lets the view react when the canvas reports "closed" (see propertyChange).
        view.canvas.addPropertyChangeListener(view);
        
        // Status panel

        view.status = new JPanel();
        view.status.setLayout( new BoxLayout(view.status, BoxLayout.Y_AXIS) );
        view.status.setBackground(Color.lightGray);
        view.status.setOpaque(true);
        view.status.setBorder(BorderFactory.createRaisedBevelBorder());

        view.status.add(Box.createVerticalStrut(10));

        Box h = Box.createHorizontalBox();
        h.add(Box.createHorizontalStrut(20));
        h.add(Box.createHorizontalGlue());
        h.add(view.statusLabel = new JLabel("No Message"));
        h.add(Box.createHorizontalGlue());
        h.add(Box.createHorizontalStrut(20));
        view.status.add(h);

        view.status.add(Box.createVerticalStrut(20));
 
        h = Box.createHorizontalBox();
        h.add(Box.createHorizontalStrut(20));
        h.add(Box.createHorizontalGlue());

        view.statusButton = new JButton("Cancel");
        h.add(view.statusButton);
        
        h.add(Box.createHorizontalGlue());
        h.add(Box.createHorizontalStrut(20));
        view.status.add(h);
        view.status.add(Box.createVerticalStrut(10));

        // Starts hidden; StatusText makes it visible when a message is shown.
        view.status.setVisible(false);
            
        // Cancel hides the status panel also when the store is disconnected.
        view.statusButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try{
                    view.getStore().stopLoadingEvent();
                } catch (DisconnectedFromCacheException dfce) {
                    // quietly ignore this error
                }
                view.status.setVisible(false);
            }
        });

        // The constraint strings name the slot each child takes, and addImpl passes them on to the
        // layout.
        view.add(view.status,"status");
        view.add(view.canvas,"canvas");
    }

    /**
     * Delegates to the canvas, so printing excludes the status panel and the border.
     */
    public void print (Graphics g){
        canvas.print(g);
    }
    
    
    /**
     * The copy gets its own canvas, pipe and store from the constructor. eventID is copied by
     * field assignment, so no "eventID" change fires and the copy's store is not asked to load;
     * only the projection and the name are refreshed.
     */
    public Object clone(){
        View clonedView = new View(this);
        clonedView.setProjectionName(this.projectionName);
        clonedView.eventID = this.eventID;
        clonedView.setName();
        this.main.setHepRep1TypeListDueForReview();
        return clonedView;
    }
    
    public View cloneFrom(){
        return clonedFromView;
    }
    
    public QuameRixCanvas createCanvas() {
        return main.createCanvas(this);
    }
    
    /**
     * Object instantiation methods that views may override
     */
    
    public Pipe createPipe(QuameRixCanvas canvas){
        return main.createPipe(canvas);
    }
    
    public Store createStore(Pipe pipe){
        return main.createStore(pipe);
    }
    
    public Proxy createProxy(Store store){
        return main.createProxy(store);
    }
    
    /**
     * The name comes from the application's event loader title, not from this view's own eventID.
     * A null ID gives "no data loaded". A "name" change event fires with the old and new names.
     */
    public void setName(){
        String oldName = this.getName();
        String eventName; 
        if (getEventID()==null)
            eventName = "no data loaded";
        else
            eventName = main.getEventLoader().getEventTitleLastPart();
        super.setName(eventName);
        firePropertyChange("name", oldName, eventName);
    }
    
    /**
     * clean up and get rid of this frame.
     */
    public void destroy()
    {
        try {
            getStore().stopLoadingEvent();
            getStore().loadEvent(null);   
        } catch (DisconnectedFromCacheException dfce) {
            // ignore disconnected from cache exceptions on view close.
        } catch (Exception e) {}
        // Must come before the canvas is nulled, because getStore goes through the canvas.
        getStore().getProxy().disconnect();
        if (canvas != null) {
            canvas.destroy();
            canvas = null;
        }
        // Clears the global view selection and tells the tree action that no frame is selected.
        main.getViewtop().setSelectedView(null);
        TreeAction.getInstance(main).selectedFrameChange(null);
    }
    
    /**
     * Accessor chain canvas → pipe → store; each getter below requires a live canvas.
     */
    public QuameRixCanvas  getCanvas() { return canvas; }
    public Pipe getPipe() { return getCanvas().getPipe(); }
    public Store getStore() { return getPipe().getStore(); }
    public Projection[] getProjection() { return getPipe().getProjection(); }
    /**
     * Resets the mouse projection's mode to 0, then rebuilds the popup so its projection menu
     * checks the current projectionName.
     */
    public void setProjection(Projection[] p) {
        getPipe().setProjection(p);
        getPipe().getMouseProjection().setMouseMode(0);
        buildPopupMenu();
    }
    
    /**
     * Set the projection group for the view.
     * @param proj the name of the projection to set, eg. FishEye or Perspective
     */
    public void setProjectionName(String proj) {

        // build a list of projection objects from the keyword
        String cList = (String) projections.get(proj);
        // An unknown group name only prints a message, leaving the current projections unchanged.
        if (cList == null) {
            System.out.println
                ("View:setProjectionName: Projection '"+proj+"' not found");
            return;
        }
        // tokenize the keyword
        StringTokenizer st = new StringTokenizer(cList, ",");
        // create a projection array the Pipe likes
        Projection projs[] = new Projection[st.countTokens()];
        // pull the classes apart and instantiate them
        
        int i = 0;
        // Each class needs a public constructor that takes a Pipe. Successful instances fill the
        // array from index 0, so a failed class leaves a null in the last slot. For example,
        // "Rho-Phi" sizes the array to 3; if its middle class fails, the array holds FishEye,
        // Parallel and then null.
        while ( st.hasMoreTokens() ) {
            String className = st.nextToken();
            try {
                Class[] parClass = {
                    Pipe.class
                };
                Class projClass = Class.forName(className);                
                Constructor constructor = projClass.getConstructor(parClass);
                Object[] args = new Object[1];
                args[0] = getPipe();
                projs[i] = (Projection)constructor.newInstance(args);
                i++;
            } catch (ClassNotFoundException cnfe) {
                System.out.println
                    ("ERROR: Projection class '"+className+"' not found");
            } catch (NoSuchMethodException nsme) {
                System.out.println
                    ("ERROR: Constructor (Pipe) in class '"+className+"' not found");
            } catch (SecurityException se) {
                System.out.println
                    ("ERROR: Security exception for class '"+className+"'");
            } catch (Exception ex) {
                System.out.println
                    ("ERROR: General exception for class '"+className+"'");
            }
        }
        // Hands the built array to the overload that records the name and updates the pipe.
        setProjectionName(proj, projs);
    }
    
    
    /**
     * projectionName is assigned before setProjection, so the popup menu rebuilt there checks the
     * new name. Listeners get "projectionName" and then "name".
     */
    public void setProjectionName(String proj, Projection[] projs) {
        // tell the listeners
        String oldName = this.getProjectionName();
        projectionName = proj;          
        firePropertyChange("projectionName", oldName, proj);       
        setName();
       
        // tell the Pipe
        setProjection(projs);
    }
    
    /**
     * All four scale setters act only on projection 0, the first class in the group; for "Rho-Phi"
     * that is FishEyeProjection.
     */
    public void setScale(double arg) {
        getProjection(0).scale(arg);
    }
    public void setScaleX(double arg) {
        getProjection(0).scaleX(arg);
    }
    public void setScaleY(double arg) {
        getProjection(0).scaleY(arg);
    }
    public void setScaleZ(double arg) {
        getProjection(0).scaleZ(arg);
    }
    
    public Projection getProjection(int index) { return getPipe().getProjection(index); }
    public String getProjectionName() { return projectionName;}
    
    /**
     * Registers this view as the selected view even when state is false. The border is cyan or
     * blue only when selectable is true; otherwise it is always black.
     */
    public void setSelected(boolean state){
        selected = state;
        main.getViewtop().setSelectedView(this);
        if (selectable) {            
            if (state)
                setBorder(
                BorderFactory.createLineBorder(Color.cyan,borderThickness));
            else
                setBorder(BorderFactory.createLineBorder(Color.blue,borderThickness));
        } else {
            setBorder(BorderFactory.createLineBorder(Color.black,borderThickness));
        }
        repaint();
    }
 
    public boolean isSelected(){
        return selected;
    }
    
    /**
     * Picks are cleared and the incomplete flag reset only on a false→true change, so repeated
     * true calls do nothing more.
     */
    public void setNewEventLoading(boolean state){
        // Reset the (global) picks if we are loading a new event
        if(state & !newEventLoading) {
            clearPicks();
            incomplete = false;
        }
        newEventLoading = state; 
    }

    public boolean isNewEventLoading(){
        return newEventLoading;
    }

    public void setNewEventDrawing(boolean state){
        newEventDrawing = state;
    }

    public boolean isNewEventDrawing(){
        return newEventDrawing;
    }

    public void setDrawing(boolean state){
        drawing = state;
    }

    public boolean isDrawing(){
        return drawing;
    }
    
    public int getViewNumber(){
        return viewNumber;
    }

    /**
     * Enables lightweight popups through a static setter, which applies to all popups. Builds five
     * submenus in a fixed order and installs the popup on the canvas.
     */
    public javax.swing.JPopupMenu buildPopupMenu()
    {        
        javax.swing.JPopupMenu.setDefaultLightWeightPopupEnabled(true);
    
        javax.swing.JPopupMenu popup = new PopupMenu("View Menu");

         JMenu actionMenu = getPipe().createActionMenu();
         popup.add( actionMenu );

         JMenu barModeMenu = getPipe().createBarModeMenu();
         popup.add(barModeMenu);

         JMenu projectionMenu = createProjectionMenu();
         popup.add( projectionMenu );

         JMenu mouseModeMenu = getPipe().createMouseModeMenu();
         popup.add( mouseModeMenu );

         JMenu drawingMenu = createDrawingMenu();
         popup.add( drawingMenu );

         canvas.setPopup(popup);
         return popup;
         
    }
    
    public void setOrder(String order){
        getPipe().setOrder(order);
    }
    public String getOrder(){       
        return getPipe().getOrder();
    }
    public EventID getEventID(){
        return eventID;
    }
    /**
     * Lets the layout shrink the view no smaller than 100×100 pixels.
     */
    public java.awt.Dimension getMinimumSize(){
                return new java.awt.Dimension(100,100);
            }
    public String getMouseMode(){
        return getPipe().getMouseMode();
    }
    public void setMouseMode(String mouseMode){
        getPipe().setMouseMode(mouseMode);
    }
    
    /**
     * Only the "closed" property is acted on; any other property name is ignored.
     */
    public void propertyChange(PropertyChangeEvent e){        
        if (e.getPropertyName().equals("closed"))
                destroy();
        
    }
    /**
     * A null ID returns at once, with no event and no load. Otherwise the old ID is reported in
     * the change event before the name is refreshed and the store loads the event later.
     */
    public void setEventID(EventID id){
        if (id == null) return;        
        EventID oldValue = getEventID();
        eventID = id;
        firePropertyChange("eventID",oldValue, id);
        setName();
        getStore().loadEventLater(eventID);

        
    }
    /**
     * Posts this view as a Runnable; if called twice before the event thread runs, both runs load
     * the second ID.
     */
    public void setEventIDLater(EventID id){
        futureEventID = id;
        SwingUtilities.invokeLater(this);
    }
    /**
     * Runs on the event thread after setEventIDLater and applies the stored ID.
     */
    public void run(){
        setEventID(futureEventID);
    }
    
    /**
     * Changes the cursor on the canvas only, not on the status panel.
     */
    public void setWaitCursor(boolean flag){
        if(flag) {
            canvas.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            canvas.setCursor(Cursor.getDefaultCursor());
        }        
    }

    /**
     * Registers ten groups, matching the initial capacity. The first class in each list becomes
     * projection 0, which the scale setters use. Hashtable key order is not insertion order, so
     * the projection menu may list the groups in any order.
     */
    private Hashtable createStandardProjections()
    {
        Hashtable projections;
        projections = new Hashtable(10);

        // The basic projection groups
        projections.put("Rho-Phi", 
            "quamerix.view.projection.FishEyeProjection," 
          + "quamerix.view.projection.RhoPhiProjection," 
          + "quamerix.view.projection.ParallelProjection");


        projections.put("Z-Phi", 
            "quamerix.view.projection.Z_FishEyeProjection," 
          + "quamerix.view.projection.ZPhiProjection," 
          + "quamerix.view.projection.FlatProjection");

        projections.put("Rho-Z", 
            "quamerix.view.projection.FishEyeProjection," 
          + "quamerix.view.projection.RhoZProjection," 
          + "quamerix.view.projection.FlatProjection");

        projections.put("Phi-Theta", 
            "quamerix.view.projection.PhiThetaProjection," 
          + "quamerix.view.projection.FlatProjection");

        projections.put("X-FishEye", 
            "quamerix.view.projection.X_FishEyeProjection," 
          + "quamerix.view.projection.ParallelProjection");

        projections.put("Y-FishEye", 
            "quamerix.view.projection.Y_FishEyeProjection," 
          + "quamerix.view.projection.ParallelProjection");

        projections.put("Z-FishEye", 
            "quamerix.view.projection.Z_FishEyeProjection," 
          + "quamerix.view.projection.ParallelProjection");

        projections.put("FishEye", 
            "quamerix.view.projection.FishEyeProjection," 
          + "quamerix.view.projection.ParallelProjection");

        projections.put("Perspective", 
            "quamerix.view.projection.PerspectiveProjection");

        projections.put("Parallel", 
            "quamerix.view.projection.ParallelProjection");

        return projections;
    }

    /**
     * Return the tree of objects in the detector view.
     */
    public DetectorTree getTree() {
        // Returns null after destroy has released the canvas; otherwise asks the store.
        if (canvas == null) return null;
        return getStore().getTree();            
    }

    /**
     * Loading and ready notices map directly onto showing and hiding the status message.
     */
    public void eventReady(String message) {
        hideMessage(message);
    }
    public void eventLoading(String message) {
        showMessage(message);
    }
    /**
     * Posted to the event thread, because callers may be on a loader thread.
     */
    public void showMessage(String message){
        SwingUtilities.invokeLater(new StatusText(message,true));
    }
    /**
     * StatusText hides the panel only if the label still shows this exact text. For example,
     * hiding "A" after "B" was shown leaves "B" visible.
     */
    public void hideMessage(String message){
        SwingUtilities.invokeLater(new StatusText(message,false));
    }
    
    public void markAsIncomplete(String incompletenessReason) {
        this.incomplete = true;
        this.incompletenessReason = incompletenessReason;
    }

    /**
     * Shows the reason once and then clears the flag, so a second call shows nothing until
     * markAsIncomplete runs again.
     */
    public void labelIfIncomplete() {
        if (incomplete) {
            showMessage("Display is incomplete due to "+incompletenessReason);
            incomplete = false;
        }
    }


    /**
     * Updates the status panel when run on the event thread; show picks between setting the text
     * and hiding.
     */
    class StatusText implements Runnable {
        private boolean show;
        private String msg;
        public StatusText(String msg, boolean show) {
            this.show = show;
            this.msg = msg;
        }
        public void run() {
            // In quiet mode the message only goes to standard output, and the panel is never
            // touched.
            if(main.getBooleanProperty("quiet")) {
                System.out.println(msg);
                return;
            }
            try{
                if (show) {
                    if (statusLabel != null) {
                        statusLabel.setText(msg);
                        status.setVisible(true);
                        // Revalidates the canvas so it is laid out again now that the status panel
                        // is visible.
                        if (canvas != null) canvas.validate();
                    }
                } else {
                    if (statusLabel != null && msg.equals(statusLabel.getText()))
                        status.setVisible(false);
                }    
                View.this.validate();
            } catch(Exception ex){
                // Any exception while updating the UI is printed, so it does not reach the event
                // thread.
                System.out.println("Status show exception:"+ex);
            }
        }
    }

    /**
     * A null projectionList means no group is filtered out. The ButtonGroup makes the items
     * mutually exclusive, and only the item matching projectionName starts checked.
     */
    private JMenu createProjectionMenu()
    {
        JMenu menu = new JMenu("Projection");
        ButtonGroup group = new ButtonGroup();
        List projectionList = null; // no constraint

        Enumeration e = projections.keys();
        while ( e.hasMoreElements() ) {
            final String name = (String)e.nextElement();
            // only create if it is a valid projection
            if (projectionList == null || projectionList.contains(name)) {
                // and add it to the projection menu
                JCheckBoxMenuItem menuItem = new JCheckBoxMenuItem(name);
                if (name.equals(projectionName)) menuItem.setState(true);
                menu.add( menuItem );
                group.add( menuItem );
                menuItem.addItemListener(
                    new ItemListener(){
                        public void itemStateChanged(ItemEvent event)
                        {
                            // Only SELECTED events act; the deselect event fired for the previous
                            // item is ignored. setProjectionName then rebuilds the popup, which
                            // replaces this menu.
                            if(event.getStateChange() == event.SELECTED)
                                setProjectionName(name);
                        }// itemStateChanged
                    }// ItemListener        
                );// addItemListener
            }
        }// end while
        return menu;
    }

    /**
     * Each of the four check boxes starts from the canvas's current setting. A toggle updates the
     * canvas and stores the choice as a user property, "true" or "false".
     */
    private JMenu createDrawingMenu()
    {
        JMenu drawing = new JMenu("Drawing Options");

         JCheckBoxMenuItem shadowBox = new JCheckBoxMenuItem("Show Shadows", canvas.isShowingShadows());
         shadowBox.addItemListener(
            new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (e.getStateChange() ==  e.SELECTED){
                        canvas.setShowingShadows(true);
                        main.setUserProperty("showShadows", "true");
                    } else {
                        canvas.setShowingShadows(false);
                        main.setUserProperty("showShadows", "false");
                    }
                }
            }
         );
         drawing.add(shadowBox);

         JCheckBoxMenuItem aaBox = new JCheckBoxMenuItem("AntiAlias", canvas.isAntiAlias());
         aaBox.addItemListener(
            new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (e.getStateChange() ==  e.SELECTED){
                        canvas.setAntiAlias(true);
                        main.setUserProperty("antiAlias", "true");
                    } else {
                        canvas.setAntiAlias(false);
                        main.setUserProperty("antiAlias", "false");
                    }
                }
            }
         );
         drawing.add(aaBox);

        JCheckBoxMenuItem fastBox = new JCheckBoxMenuItem("Always use FastMode (line width = 1, no anti-alias)", canvas.isFastMode());
         fastBox.addItemListener(
            new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (e.getStateChange() ==  e.SELECTED){
                        canvas.setFastMode(true);
                        main.setUserProperty("fastMode", "true");
                    } else {
                        canvas.setFastMode(false);
                        main.setUserProperty("fastMode", "false");
                   }
                }
            }
         );
         drawing.add(fastBox);

        JCheckBoxMenuItem statusBox = new JCheckBoxMenuItem("Show Status", canvas.isShowingStatus());
         statusBox.addItemListener(
            new ItemListener(){
                public void itemStateChanged(ItemEvent e){
                    if (e.getStateChange() ==  e.SELECTED){
                        canvas.setShowingStatus(true);
                        main.setUserProperty("showStatus", "true");
                    } else {
                        canvas.setShowingStatus(false);
                        main.setUserProperty("showStatus", "false");
                    }
                }
            }
         );
         drawing.add(statusBox);

        return drawing;
    }


    /**
     * Adds a component as the horizontal bar.
     */
    public void addHorizontalBar(Component c) {
        // The "horizontal" and "vertical" constraints hand the component to the layout slots of
        // those names.
        add(c,"horizontal");
    }

    public void addVerticalBar(Component c) {
        add(c,"vertical");
    }

    /**
     * A null component never enters the container's child list; it is only passed to the layout
     * under its constraint, which must be a String. A real component is added normally and
     * invalidated so the next validation lays it out again.
     */
    protected void addImpl(Component comp, Object constraints, int index) {
        if (comp == null) {
            getLayout().addLayoutComponent((String)constraints,comp);        
        } else {
            super.addImpl(comp,constraints,index);
            comp.invalidate();
        }
    }

    /**
     * Needs a live tree, so it relies on the canvas not yet being destroyed. It drops all picked
     * nodes and closes any open attribute dialog.
     */
    public void clearPicks() {
        DetectorTree tree = getTree();
        DetectorTreeModel treeModel =
                (DetectorTreeModel)tree.getModel();
        // and drop the previous picked data nodes
        treeModel.dropAllNodes();
        // close any previously displayed attribute dialog box
        treeModel.hideAttributeDialog();
    }

}
