/*
 * Serves an HTML page for viewing and controlling a process-manager server. Each request reads the
 * server reference path, refresh settings and a pass phrase into instance fields, then connects a
 * ProcManClient. It applies the single action named by the action parameter to a GoalSet and
 * renders the result with update. doGet keeps each user's goal set and view flags in the HTTP
 * session, copying them into the shared fields at the start and back at the end, while doGetStatus
 * only fetches the live state and renders it with authorized false. Both hold the servlet's lock
 * because every request shares these fields, and each rendered form submits back with hidden
 * fields carrying the server reference and refresh settings.
 */
package tortevan;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * ControlServlet request parameters include:
 *      iorfile        ior file of process loop to be checked; only a file under logs/ is read
 *
 */

public class ControlServlet extends HttpServlet {
    /**
     * Connection for the current request only: getProcManClient sets it, and doGet and doGetStatus
     * set it back to null once their server calls are done.
     */
    ProcManClient procManClient;
    // goalSet, goalSetName, showingCurrentGoalSet and editHeader are the requesting user's:
    // doGet reads them from the user's session and stores them back there
    GoalSet goalSet;
    
    /**
     * Name used by the show-goal-named and save-goal-as forms; doGet falls back to "default" when
     * the session has none.
     */
    String goalSetName = "default";
    /**
     * Resolved to logs/default/procmanserver.ior when the parameter is absent or empty, and
     * written into every form by addHiddenValues.
     */
    String iorfile;               // iorfile describing server to query
    /**
     * Raw autorefresh parameter, "no" when absent; addHiddenValues writes this text back, but only
     * when it equals yes.
     */
    String autoRefreshString;     // If true, refresh the output with a
    /**
     * Raw refreshrate parameter, kept only until it is parsed into refreshRate.
     */
    String refreshRateString;
    /**
     * When true, update writes a meta refresh tag and addHiddenValues carries the refresh settings
     * into the next request.
     */
    boolean autoRefresh = false;  
    /**
     * Seconds between reloads: 10 when absent or unparsable, and raised to 5 when smaller, so 2
     * becomes 5 while 30 stays 30.
     */
    int refreshRate = 10;         //   period refreshRate 
    
    /**
     * True on the running-state view with process proxies; false while a goal set is being edited,
     * which hides proxies, shows apply goal, clone goal and the add-goal form, and keeps
     * changegoal and removegoal from reaching the server.
     */
    boolean showingCurrentGoalSet = true;
    /**
     * True renders the goal set header as an editable form that submits changeheader, in place of
     * the plain title.
     */
    boolean editHeader = false;
    /**
     * doGet sets this to true and doGetStatus sets it to false just before rendering, so it
     * records which entry point built the page.
     */
    boolean authorized = false; // true means show change buttons

    /**
     * Only delegates to HttpServlet so the config is kept; no fields are set up here.
     */
    public void init(ServletConfig config) throws ServletException {
        super.init(config);
    }
    
    /**
     * Refills the shared request fields and connects procManClient to the server named by iorfile,
     * passing the first line of phrase.txt. The refresh fields are reset on every call, so a form
     * that omits them turns auto refresh off. It throws ServletException when iorfile resolves
     * outside logs/, and a failure while building the client is only printed.
     */
    private void getProcManClient(HttpServletRequest request) throws ServletException, IOException {
        iorfile = request.getParameter("iorfile");
        // An empty parameter counts the same as a missing one.
        if (iorfile == null || iorfile.equals("")) {
            iorfile = "logs/default/procmanserver.ior";
        }
        autoRefreshString = request.getParameter("autorefresh");
        if (autoRefreshString == null) {
            autoRefreshString = "no";
        }
        // Only the exact text yes turns auto refresh on; YES or on leave it off.
        autoRefresh = autoRefreshString.equals("yes");
        refreshRateString = request.getParameter("refreshrate");
        if (refreshRateString == null) {
            refreshRate = 10;
        } else {
            try {
                refreshRate = Integer.parseInt(refreshRateString);
                // Zero and negative values are raised too, so the page reloads at most once every
                // five seconds.
                if (refreshRate < 5) {
                    refreshRate = 5;
                }
            } catch (NumberFormatException nfe) {
                // Fall back to the default refresh rate
                refreshRate = 10;
            }
        }
        
        
        // Read the pass phrase from phrase.txt and hand it to the ProcManClient
        String passPhrase;
        // Only the first line is the phrase, and try-with-resources closes the reader even when
        // readLine throws.
        try (BufferedReader reader = new BufferedReader(new FileReader("phrase.txt"))) {
            passPhrase = reader.readLine();
            if (passPhrase == null) {
                passPhrase = "";   // an empty file gives an empty phrase, as a missing one does
            }
        } catch (Exception e) {
            // Any exception lands here, not only a missing file; the empty phrase still lets the
            // client be built below.
            System.out.println("phrase.txt file missing or empty.");
            System.out.println("ControlServlet will be able to show goals but not control them.");
            passPhrase="";
        }
        
        // The pass phrase goes only to servers whose reference was written here, under logs/:
        // a URL or a path outside logs/ is refused
        if (!new File(iorfile).getCanonicalPath().startsWith(new File("logs").getCanonicalPath() + File.separator)) {
            // Canonical paths resolve dot-dot segments and symbolic links before the prefix test,
            // and the appended separator stops a sibling directory whose name merely begins with
            // logs from passing. For example, logs/../phrase.txt resolves outside logs/ and is
            // refused.
            throw new ServletException("iorfile must be a file under logs/: " + iorfile);
        } else  {
            try {
                // Relative paths, including the default, resolve against the container's working
                // directory, the same base used for phrase.txt.
                File procManFile = new File(iorfile);
                procManClient = new ProcManClient(procManFile, passPhrase);
            } catch (Exception e) {
                System.out.println(" iorfile starts with file but is not a proper file specification.");
                System.out.println(" The iorfile argument was:"+iorfile);
            }
        }
    }

    /**
     * Handles every control-page request: connect, restore this user's state from the session, run
     * one action, save the state back and render. The whole method holds the servlet's lock
     * because goalSet and the flags are instance fields shared by all users; without it, two
     * requests could interleave between restore and render. Actions that change only the session
     * goal set need a later apply or save to reach the server.
     */
    public synchronized void doGet(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        // Must come first, because every action branch and update rely on iorfile, the refresh
        // fields and procManClient being set.
        getProcManClient(request);
        HttpSession session = request.getSession();
        // A new or expired session yields null here, which the action check below handles.
        goalSet = (GoalSet) session.getAttribute("goalSet");
        goalSetName = session.getAttribute("goalSetName") == null ? "default" : (String) session.getAttribute("goalSetName");
        // A missing attribute counts as true, so a fresh session starts on the running-state view;
        // only a stored FALSE selects the editing layout.
        showingCurrentGoalSet = !Boolean.FALSE.equals(session.getAttribute("showingCurrentGoalSet"));
        // Only a stored TRUE keeps header editing on; a missing attribute means off.
        editHeader = Boolean.TRUE.equals(session.getAttribute("editHeader"));
        
        String action = request.getParameter("action");
        // A request without an action, such as a first visit or the update status button, shows
        // the running state.
        if (action ==null) {
            action = "getprocs";
        }
        // Actions that start with get or stop, and setoutput, fetch fresh state or act on the
        // server, so they run without a session goal set. Every other action edits goalSet and is
        // turned into getprocs. For example, stopprocman passes, while changegoal in a new session
        // becomes getprocs.
        if (goalSet == null && !action.startsWith("get") && !action.startsWith("stop") && !action.equals("setoutput")) {
            action = "getprocs";   // no goal set loaded in this session yet (or it timed out): show the state first
        }
        
        // Only sets the flag, so the session goal set is rendered again with its header as a form.
        if (action.equals("editheader")) {
            editHeader = true;
            
        } else if (action.equals("getprocs")) {
            showingCurrentGoalSet = true;
            editHeader = false;
            // Live view: reloads the goal set with its process proxies from the server and clears
            // both editing states.
            goalSet = procManClient.getGoalSetWithProcs();
            
        } else if (action.equals("getcurrentgoalset")) {
            showingCurrentGoalSet = false;
            editHeader = false;
            // Loads the server's current goal set as an editable copy; clearing
            // showingCurrentGoalSet switches the page to the editing layout, which offers apply
            // goal.
            goalSet = procManClient.getCurrentGoalSet();
            
        } else if (action.equals("setcurrentgoalset")) {
            // Sends the edited session copy to the server as its current goal set; the flags stay
            // as they are, so the page stays on the edit screen.
            procManClient.setCurrentGoalSet(goalSet);
            
            // continue to display current goal editing screen
            
        } else if (action.equals("getsavedgoalset")) {
            showingCurrentGoalSet = false;
            editHeader = false;
            // The typed name is kept in the session and prefilled into both name boxes on the next
            // page.
            goalSetName = request.getParameter("goalsetname");
            goalSet = procManClient.getSavedGoalSet(goalSetName);
        
        } else if (action.equals("setsavedgoalset")) {
            // Stores the session goal set on the server under the typed name without making it
            // current.
            goalSetName = request.getParameter("goalsetname");
            procManClient.setSavedGoalSet(goalSetName, goalSet);
            
            // continue to display saved goal editing screen
        
        } else if (action.equals("changeheader")) {
            // Fields come from the header edit form. debuglevel must parse as an int and
            // outputtoconsole must be present, or the exception ends the request before the
            // session is updated.
            goalSet.setName(request.getParameter("name"));
            goalSet.setDesc(request.getParameter("desc"));
            goalSet.setInfoURL(request.getParameter("infourl"));
            goalSet.setDebugLevel(Integer.parseInt(request.getParameter("debuglevel")));
            goalSet.setOutputToConsole(request.getParameter("outputtoconsole").equals("yes"));
            // Only called via editing the current goal set. Thus the following update:
            procManClient.setCurrentGoalSet(goalSet);
            
            // continue to display editing screen
            
        } else if (action.equals("addgoal")) {
            // Command and stop command pass through unEscapeFromHTML, which turns &amp;, &lt; and
            // &gt; back into characters and trims surrounding whitespace.
            ProcDef newProcDef = new ProcDef(
                                    unEscapeFromHTML(request.getParameter("command")),
                                    unEscapeFromHTML(request.getParameter("stopcommand")),
                                    request.getParameter("outputlevel"),
                                    Integer.parseInt(request.getParameter("logretentionperiod")));
            // The new goal points back at goalSet and starts with an empty process list; every
            // numeric field must parse as an int, or the request fails before the goal is added.
            Goal goal = new Goal(
                                    goalSet,
                                    new Vector(),
                                    newProcDef,
                                    request.getParameter("goalname"),
                                    request.getParameter("desc"),
                                    request.getParameter("infourl"),
                                    request.getParameter("outage").equals("Down"),
                                    request.getParameter("outagereason"),
                                    request.getParameter("outageestendtime"),
                                    request.getParameter("statusmonitored").equals("yes"),
                                    Integer.parseInt(request.getParameter("mintokeepready")),
                                    Integer.parseInt(request.getParameter("trackingperiod")), //trackingperiod
                                    5, // max start time
                                    Integer.parseInt(request.getParameter("maxreadyidletime")),
                                    Integer.parseInt(request.getParameter("maxbusyidletime")),
                                    Integer.parseInt(request.getParameter("maxprocsallowed")),
                                    Integer.parseInt(request.getParameter("maxreadyidletime")), //eststarttime follows maxreadyidletime, as in changegoal
                                    Integer.parseInt(request.getParameter("replacementdelaytime")),
                                    0 // max procs recently busy
                                );                        
            // Only the session copy changes; the server gets the goal through apply goal or save
            // goal as.
            goalSet.addGoal(goal);
            
            // continue to display editing screen
            
        } else if (action.equals("changegoal")) {
            String goalName = request.getParameter("goalname");
            // Looks up the goal by the name from the hidden goalname field, because newgoalname
            // may rename it a few lines below.
            Goal goal = goalSet.findGoal(goalName);
            // The goal's ProcDef is changed in place, so the goal set already holds the new values
            // without being stored again.
            ProcDef procDef = goal.getProcDef();
            procDef.setCommand( unEscapeFromHTML(request.getParameter("command")));
            procDef.setStopCommand( unEscapeFromHTML(request.getParameter("stopcommand")));
            procDef.setOutputLevel( request.getParameter("outlevel"));
            procDef.setLogRetentionPeriod( Integer.parseInt(request.getParameter("logretentionperiod")));
            goal.setName( request.getParameter("newgoalname"));
            goal.setDesc( request.getParameter("desc"));
            goal.setInfoURL( request.getParameter("infourl"));
            goal.setDown( request.getParameter("outage").equals("down") );
            goal.setOutageReason( request.getParameter("outagereason"));
            goal.setOutageEstEndTime( request.getParameter("outageestendtime"));
            goal.setStatusMonitored( request.getParameter("statusmonitored").equals("yes") );
            goal.setMinToKeepReady( Integer.parseInt(request.getParameter("mintokeepready")) );
            goal.setTrackingPeriod( Integer.parseInt(request.getParameter("trackingperiod")) );
            goal.setMaxReadyIdleTime( Integer.parseInt(request.getParameter("maxreadyidletime")) );
            goal.setMaxBusyIdleTime( Integer.parseInt(request.getParameter("maxbusyidletime")) );
            goal.setMaxProcsAllowed( Integer.parseInt(request.getParameter("maxprocsallowed")) );
            goal.setEstStartTime( Integer.parseInt(request.getParameter("maxreadyidletime")) );
            goal.setReplacementDelayTime(Integer.parseInt(request.getParameter("replacementdelaytime")) );
            // On the running-state view an edit reaches the server at once; while a goal set is
            // being edited, it waits for apply goal or save goal as.
            if (showingCurrentGoalSet) {
                procManClient.setCurrentGoalSet(goalSet);
            }
            
            // continue to display editing screen
            
        } else if (action.equals("removegoal")) {
            String goalName = request.getParameter("goalname");
            // Removes the goal object found under the submitted name, then pushes the set only on
            // the live view, as changegoal does.
            goalSet.removeGoal( goalSet.findGoal( goalName ));
            if (showingCurrentGoalSet) {
                procManClient.setCurrentGoalSet(goalSet);
            }
            
            // continue to display editing screen
            
        } else if (action.equals("stopall")) {
            // The whole-goal stop passes process id 0, where stopprocess passes a proxy's own id;
            // the live state is then reloaded so the page shows the effect.
            procManClient.stopProcess(request.getParameter("goalname"), 0);
            goalSet = procManClient.getGoalSetWithProcs();
            
            // continue to display current launching screen
            
        } else if (action.equals("clonegoal")) {
            String goalName = request.getParameter("goalname");
            // Appends a copy of the named goal to the session goal set only; nothing is sent to
            // the server.
            goalSet.addGoal((Goal)(goalSet.findGoal(goalName).clone()) );
            
            // continue to display editing screen
        
        } else if (action.equals("setoutput")) {
            String outputLevel =request.getParameter("outlevel");
            String newOutputLevel =request.getParameter("newoutlevel");
            // The hidden outlevel and logretentionperiod fields hold the values shown when the
            // page was built, so the server is called only for a field the user changed. For
            // example, an old value of 1440 with a new value of 1440 sends nothing, while a new
            // value of 60 calls setLogRetentionPeriod with 60.
            if (!outputLevel.equals(newOutputLevel)) {
                procManClient.setOutputLevel(request.getParameter("goalname"),
                                    Integer.parseInt(request.getParameter("procid")),
                                    newOutputLevel);
            }
            String logRetentionPeriod =request.getParameter("logretentionperiod");
            String newLogRetentionPeriod =request.getParameter("newlogretentionperiod");
            if (!logRetentionPeriod.equals(newLogRetentionPeriod)) {
                procManClient.setLogRetentionPeriod(request.getParameter("goalname"),
                                    Integer.parseInt(request.getParameter("procid")),
                                    Integer.parseInt(newLogRetentionPeriod));
            }
            // Reloaded so the page shows the settings the server now reports.
            goalSet = procManClient.getGoalSetWithProcs();
            
            // continue to display current launching screen
            
        } else if (action.equals("stopprocess")) {
            // Stops the single proxy whose procid was written into this form.
            procManClient.stopProcess(request.getParameter("goalname"),
                                    Integer.parseInt(request.getParameter("procid")));
            
            goalSet = procManClient.getGoalSetWithProcs();
            
            // continue to display current launching screen
            
        } else if (action.equals("stopprocman")) {
            // goalSet is not reloaded afterwards, so the page shows the state held before the
            // stop.
            procManClient.stopProcMan();
            
            // continue to display current launching screen
        }
        
        // The field stops referring to the connection between requests; the next request builds a
        // new one in getProcManClient.
        procManClient = null;
        // Saving the state lets the user's next request resume from here; if an action above
        // threw, none of this runs and the session keeps its earlier state.
        session.setAttribute("goalSet", goalSet);
        session.setAttribute("goalSetName", goalSetName);
        session.setAttribute("showingCurrentGoalSet", showingCurrentGoalSet);
        session.setAttribute("editHeader", editHeader);
        // Pages built by doGet get the change buttons, while doGetStatus clears this for its
        // read-only page.
        authorized = true;
        // Renders from the fields just set, still inside doGet's lock.
        update(request, response);

    }

    /**
     * Read-only status page: connects, loads the live goal set with its proxies and renders with
     * authorized false, so no change buttons appear. It neither reads nor writes the session.
     * Because it overwrites the shared goalSet and flags, the next doGet restores that user's own
     * copy from the session.
     */
    public synchronized void doGetStatus(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {
        getProcManClient(request);
        
        // Always the live view; any action parameter is ignored here.
        goalSet = procManClient.getGoalSetWithProcs();
        procManClient = null;
        showingCurrentGoalSet = true;
        editHeader = false;
        authorized = false;
        update(request, response);
    }
        
    /**
     * Writes the whole page from the shared fields: the header, either plain or as an edit form,
     * then the goal-set buttons when authorized, then a two-column grid with one cell per goal,
     * and while editing the add-goal form and example commands. It reads goalSet for the name and
     * goals without checking it, so it must follow a call that sets goalSet, as doGet and
     * doGetStatus both do.
     */
    public void update(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException {

        // now that we have the right set of procs, we can write an HTML representation.
        
        response.setContentType("text/html");
	    PrintWriter out = response.getWriter();
        out.println("<html>");
        out.println("<body>");
        out.println("<head>");
        out.println("<title>ProcMan Status</title>");
        // The meta tag makes the browser reload the current URL every refreshRate seconds.
        if (autoRefresh) {
            out.println("<meta http-equiv=\"refresh\" content=\""+refreshRate+"\">");
        }
        out.println("</head>");
        out.println("<body>");
        out.println("<center>");

        out.println("<table cellpadding=0>");
        out.println("<tbody>");
        out.println("<tr>");
        out.println("<td><a href=\"http://www.tortevan.example/tortevan/index.html\"><img height=70 border=0 src=javaman.gif></a></td>");
        out.println("<td><center>");
   
        // Header edit mode: a small table holding the stop ProcMan and submit changes buttons,
        // followed by the header fields.
        if (editHeader) {
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            out.println("<tr><td>");
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            
            out.println("<form action=../control method=GET>");
            out.println("<input type=hidden name=action value=stopprocman>");
            
            addHiddenValues(out);
            
            out.println("<tr><td><input type=submit value=\"stop ProcMan\"></td>");
            
            out.println("</form>");
            // This changeheader form stays open past the button table and closes only after the
            // refresh inputs, so the debug level, console, name, description, info URL and refresh
            // fields all submit with it.
            out.println("<form action=../control method=GET>");
            out.println("<input type=hidden name=action value=changeheader>");
            
            // Only iorfile is added as a hidden field here: this form carries its own autorefresh
            // and refreshrate inputs below, and addHiddenValues would add second copies.
            if (iorfile != null) {
                out.println("<input type=hidden name=iorfile value=\""+escapeForHTML(iorfile)+"\">");
            }
            out.println("<td><input type=submit value=\"submit changes\"></td></tr>");
            out.println("</tbody>");
            out.println("</table>");

            out.println("<td></tr>");

            
            // tortevan.log is appended directly to the log URL, so that URL must end with a
            // separator for the link to point inside it.
            out.println("<tr><td><a href=\""+escapeForHTML(goalSet.getLogURL())+"tortevan.log\">ProcMan Log</a>");
            int debugLevel = goalSet.getDebugLevel();
            out.println(" Debug Level <select name=debuglevel SIZE=1>");
            // The option matching the stored level from 0 to 4 is preselected; any other level
            // leaves none selected, and the browser then submits the first option.
            if (debugLevel==0) {
                out.println("<option value=0 selected>TorteVan Start and Stop Info</option>");
            } else {
                out.println("<option value=0>TorteVan Start and Stop Info</option>");
            }
            if (debugLevel==1) {
                out.println("<option value=1 selected>+Managed Process Status Changes</option>");
            } else {
                out.println("<option value=1>+Managed Process Status Changes</option>");
            }
            if (debugLevel==2) {
                out.println("<option value=2 selected>+TorteVan Goal Adjustments</option>");
            } else {
                out.println("<option value=2>+TorteVan Goal Adjustments</option>");
            }
            if (debugLevel==3) {
                out.println("<option value=3 selected>+TorteVan Goal Internal States</option>");
            } else {
                out.println("<option value=3>+TorteVan Goal Internal States</option>");
            }
            if (debugLevel==4) {
                out.println("<option value=4 selected>+Managed Process Complete Output</option>");
            } else {
                out.println("<option value=4>+Managed Process Complete Output</option>");
            }
            out.println("</select>");
            
            String outputToConsole = null;
            // Preselects yes or no to match the goal set; changeheader treats only yes as true.
            if (goalSet.getOutputToConsole()) {
                outputToConsole = "<option value=yes selected>yes</option><option value=no>no</option>";
            } else {
                outputToConsole = "<option value=yes>yes</option><option value=no selected>no</option>";
            }
            out.println(", Console Out<select name=outputtoconsole SIZE=1>"+outputToConsole+"</select>");
            out.println("</td></tr>");
            
            // escapeForHTML keeps a quote in the name from ending the value attribute early.
            out.println("<tr><td>Name <input name=name size=57 value=\""+escapeForHTML(goalSet.getName())+"\"></td></tr>");
            out.println("<tr><td><nobr>Desc <input name=desc size=58 value=\""+escapeForHTML(goalSet.getDesc())+"\"></nobr></td></tr>");
            out.println("<tr><td><nobr><a href=\""+escapeForHTML(goalSet.getInfoURL())+"\">InfoURL</a> <input name=infourl size=55 value=\""+escapeForHTML(goalSet.getInfoURL())+"\"></nobr></td></tr>");
            String autoRefreshOptString=null;
            // Preselects the current choice, so resubmitting the header keeps auto refresh as it
            // is unless the user changes it.
            if (autoRefresh) {
                autoRefreshOptString = "<option value=yes selected>yes</option><option value=no>no</option>";
            } else {
                autoRefreshOptString = "<option value=yes>yes</option><option value=no selected>no</option>";
            }
            out.println("<tr><td><nobr>Auto Refresh<select name=autorefresh SIZE=1>"+autoRefreshOptString+"</select>");
            out.println(" every <input name=refreshrate size=8 value=\""+refreshRate+"\"> seconds</nobr></td></tr>");
            out.println("<tr><td>"+(new Date()).toString()+"</td></tr>");
            out.println("</form>");
            out.println("</tbody>");
            out.println("</table>");
            
        } else {
            // Plain header: the goal set name is the title; when authorized it links to the log
            // and an edit button submits editheader.
            out.println("<form action=../control method=GET>");
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            out.println("<tr><td>");
            out.println("<h2>");
            if (authorized) {
                out.println("<a href=\""+escapeForHTML(goalSet.getLogURL())+"tortevan.log\">"+escapeForHTML(goalSet.getName())+"</a>");
                out.println("<input type=hidden name=action value=editheader>");
                addHiddenValues(out);
                out.println("<input type=submit value=\"edit\">");
            } else {
                out.println(escapeForHTML(goalSet.getName()));
            }
            out.println("</h2>");
            out.println("</td></tr>");
            out.println("</tbody>");
            out.println("</table>");
            out.println("</form>");
            // The goal set's description is shown as a link to its info URL.
            out.println("<a href=\""+escapeForHTML(goalSet.getInfoURL())+"\">"+escapeForHTML(goalSet.getDesc())+"</a>");
            out.println("<br>"+(new Date()).toString());
        }
        out.println("</center></td>");
        out.println("<td><a href=\"http://www.tortevan.example/tortevan/index.html\"><img height=80 border=0 src=croppeduml.gif></a></td>");
        out.println("</tr>");
        out.println("</tbody>");
        out.println("</table>");
        out.println("</center>");


        // Only doGet pages get this row; each button is its own form so that it can send its own
        // action.
        if (authorized) {
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            out.println("<tr>");

            out.println("<form action=../control method=GET>");
            out.println("<input type=hidden name=action value=getprocs>");
            addHiddenValues(out);
            out.println("<td><input type=submit value=\"show state\"></td>");
            out.println("</form>");
            
            out.println("<form action=../control method=GET>");
            out.println("<input type=hidden name=action value=getcurrentgoalset>");
            addHiddenValues(out);
            out.println("<td><input type=submit value=\"show current goal\"></td>");
            out.println("</form>");
            
            out.println("<form action=../control method=GET>");
            out.println("<input type=hidden name=action value=getsavedgoalset>");
            addHiddenValues(out);
            out.println("<td><input type=submit value=\"show goal named\">");
            // Both name boxes are prefilled with the last name used, which is held in the session.
            out.println("<input type=text size=10 name=goalsetname value=\""+escapeForHTML(goalSetName)+"\"></td>");
            out.println("</form>");
            
            out.println("<form action=../control method=GET>");
            out.println("<input type=hidden name=action value=setsavedgoalset>");
            addHiddenValues(out);
            out.println("<td><input type=submit value=\"save goal as\">");
            out.println("<input type=text size=10 name=goalsetname value=\""+escapeForHTML(goalSetName)+"\"></td>");
            out.println("</form>");
            
            // Apply goal appears only while editing, since the live view already shows the current
            // goal set.
            if (! showingCurrentGoalSet ) {
                out.println("<form action=../control method=GET>");
                out.println("<input type=hidden name=action value=setcurrentgoalset>");
                addHiddenValues(out);
                out.println("<td><input type=submit value=\"apply goal\"></td>");
                out.println("</form>");
            } // if (! showingCurrentGoalSet )
            out.println("</tr>");
            out.println("</tbody>");
            out.println("</table>");
        } // if (authorized)  

        out.println("<table border=2 cellpadding=0>");
        out.println("<tbody>");
        out.println("<tr><td>");
        out.println("<table border=1 cellpadding=0>");
        out.println("<tbody>");
        out.println("<tr valign=top>");
        
        // Flips after each displayed goal, so the row is closed after every second cell, giving
        // two columns. For example, goals A, B and C give the rows A B and C.
        boolean makeNewRow=false;
        // Stays true when there are no goals or every goal is a skipped WebServer goal, which
        // prints the no-goals note after the grid.
        boolean noGoalsSet=true;
        Vector goals = goalSet.getGoals();
        for(int iGoal=0; iGoal<goals.size(); iGoal++) {
            Goal goal = (Goal) goals.elementAt(iGoal);
            // The escaped name also fills the hidden goalname fields; browsers decode entities in
            // attribute values, so doGet receives the raw name.
            String goalName = escapeForHTML(goal.getName());   // only written into the page
            ProcDef procDef = goal.getProcDef();
            
            Vector procProxies = goal.getProcProxies();
            
            // Do not display the default webserver goal
            if (goalName.equalsIgnoreCase("WebServer")) {
                // A goal named WebServer in any letter case is skipped before makeNewRow flips, so
                // it leaves no gap in the grid.
                continue;
            } else {
                noGoalsSet = false;
            }

            out.println("<td>");
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            out.println("<tr><td>");
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            out.println("<tr>");
            
            // Update status sends no action field, so it becomes getprocs on the control path;
            // unauthorized pages send it to the status path instead.
            if (showingCurrentGoalSet) {
                if (authorized) {
                    out.println("<form action=../control method=GET>");
                    addHiddenValues(out);
                } else {
                    out.println("<form action=../status method=GET>");
                    addHiddenValues(out);
                }
                out.println("<td><input type=submit value=\"update status\"></td>");
                out.println("</form>");
            }
            if (authorized) {
                // Clone goal appears only while editing, because cloning changes only the session
                // copy.
                if (!showingCurrentGoalSet ) {
                    out.println("<form action=../control method=GET>");
                    out.println("<input type=hidden name=goalname value=\""+goalName+"\">");

                    out.println("<input type=hidden name=action value=clonegoal>");

                    addHiddenValues(out);
                    out.println("<td><input type=submit value=\"clone goal\"></td>");
                    out.println("</form>");
                }
                

                out.println("<form action=../control method=GET>");
                out.println("<input type=hidden name=goalname value=\""+goalName+"\">");

                out.println("<input type=hidden name=action value=removegoal>");

                addHiddenValues(out);
                // A goal whose outage reason is exactly "Removed from service" shows a note in
                // place of the remove button; the form is still written.
                if (goal.getOutageReason().equals("Removed from service")) {
                    out.println("<td>This goal has been removed from service</td>");
                } else {
                    out.println("<td><input type=submit value=\"remove goal\"></td>");
                }
                out.println("</form>");
    
    
                out.println("<form action=../control method=GET>");
                out.println("<input type=hidden name=goalname value=\""+goalName+"\">");

                out.println("<input type=hidden name=action value=stopall>");
    
                addHiddenValues(out);
                out.println("<td><input type=submit value=\"soft stop all\"></td>");
                out.println("</form>");
                
                
                
                out.println("<form action=../control method=GET>");
                out.println("<input type=hidden name=goalname value=\""+goalName+"\">");
                // This changegoal form is left open, so the goal fields written below, up to the
                // closing tag after the output level selector, are its inputs.
                out.println("<input type=hidden name=action value=changegoal>");
                addHiddenValues(out);
                out.println("<td><input type=submit value=\"submit changes\"></td>");
            } else {
                // Not authorized to change the goal
                // Still, pass the goal name and action so doGet(...) can still work
                out.println("<form action=../control method=GET>");
                // With no submit button the fields are for display only, but the form is still
                // opened so the closing tag written later has a match.
                out.println("<input type=hidden name=goalname value=\""+goalName+"\">");
                out.println("<input type=hidden name=action value=changegoal>");
                addHiddenValues(out);
            }
            out.println("</tr>");
            out.println("</tbody>");
            out.println("</table>");
            out.println("</td></tr>");
            // The index counts every goal, including a skipped WebServer goal, so the displayed
            // numbers can have gaps.
            out.println("<tr><td>Goal "+iGoal+", Name <input name=newgoalname size=19 value=\""+goalName+"\">");

            // A second goalname field with the same value follows the one written when the form
            // opened; getParameter returns the first.
            out.println("<input type=hidden name=goalname value=\""+goalName+"\">");
        
                            
            String outage=null;
            // The option values are lower-case up and down, and changegoal compares against down.
            if (goal.isDown()) {
                outage = "<option value=up>Up</option><option value=down selected>Down</option>";
            } else {
                outage = "<option value=up selected>Up</option><option value=down>Down</option>";
            }
            out.println(", Status <select name=outage SIZE=1>"+outage+"</select>");
            out.println("</td></tr>");
            
            if (authorized) {
                out.println("<tr><td>Description <input name=desc size=37 value=\""+escapeForHTML(goal.getDesc())+"\"></td></tr>");
            } else {
                out.println("<tr><td><a href=\""+escapeForHTML(goal.getInfoURL())+"\">"+escapeForHTML(goal.getDesc())+"</a></td></tr>");
            }
            out.println("<tr><td>Command</td></tr>");
            out.println("<tr><td><textarea name=command rows=5 cols=44 wrap=soft>"+escapeForHTML(procDef.getCommand())+"</textarea></td></tr>");
            out.println("<tr><td><nobr>Stop Command <input name=stopcommand size=33 value=\""+escapeForHTML(procDef.getStopCommand())+"\"></nobr></td></tr>");
            
            // Unauthorized pages leave out the info URL input and show the description as a link
            // to it instead.
            if (authorized) {
                out.println("<tr><td>InfoURL <input name=infourl size=38 value=\""+escapeForHTML(goal.getInfoURL())+"\"></td></tr>");
            }
                out.println("<tr><td>Down until <input type=text size=7 name=outageestendtime value=\""+escapeForHTML(goal.getOutageEstEndTime())+"\"> ");
                out.println("<input type=text size=28 name=outagereason value=\""+escapeForHTML(goal.getOutageReason())+"\"></td></tr>");
            
            String statusMonitored=null;
            if (goal.getStatusMonitored()) {
                statusMonitored = "<option value=yes selected>monitored</option><option value=no>not monitored</option>";
            } else {
                statusMonitored = "<option value=yes>monitored</option><option value=no selected>not monitored</option>";
            }
            out.println("<tr><td>Process output is <select name=statusmonitored SIZE=1>"+statusMonitored+"</select></td></tr>");
            
            // The numeric values are written unquoted; they are ints, so they contain no spaces or
            // quotes.
            out.println("<tr><td>Min procs to keep ready <input type=text size=2 name=mintokeepready value="+
                            goal.getMinToKeepReady()+">");
            out.println(", Tracking period: <input type=text size=2 name=trackingperiod value="+
                            goal.getTrackingPeriod()+"> minutes</td></tr>");
            
            // The peak busy count is shown only on the live view, and only for goals whose output
            // is monitored.
            if (showingCurrentGoalSet) {
                if (goal.getStatusMonitored()) {
                    out.println("<tr><td>Max procs busy in tracking period was "+goal.getMaxProcsRecentlyBusy()+"</tr></td>");
                }
            }
            
            out.println("<tr><td>Max ready idle <input type=text size=4 name=maxreadyidletime value="+
                            goal.getMaxReadyIdleTime()+"> minutes");
            out.println(", Max busy idle <input type=text size=2 name=maxbusyidletime value="+
                            goal.getMaxBusyIdleTime()+"> minutes</td></tr>");
            
            out.println("<tr><td>Max procs allowed <input type=text size=2 name=maxprocsallowed value="+
                            goal.getMaxProcsAllowed()+">");
                            
            out.println(", Replacement delay time <input type=text size=2 name=replacementdelaytime value="+
                            goal.getReplacementDelayTime()+"></td></tr>");

            out.println("<tr><td>Keep logs <input type=text size=2 name=logretentionperiod value="+
                            procDef.getLogRetentionPeriod()+"> minutes");
            
            
            
            String outLevelSelector;
            // Any level other than silent or brief preselects verbose.
            if (procDef.getOutputLevel().equals("silent")) {
                outLevelSelector = "<option value=silent selected>silent</option><option value=brief>brief</option><option value=verbose>verbose</option>";
            } else if (procDef.getOutputLevel().equals("brief")) {
                outLevelSelector = "<option value=silent>silent</option><option value=brief selected>brief</option><option value=verbose>verbose</option>";
            } else {
                outLevelSelector = "<option value=silent>silent</option><option value=brief>brief</option><option value=verbose selected>verbose</option>";
            }
            out.println(", Output level <select name=outlevel SIZE=1>"+outLevelSelector+"</select></td></tr>");
            
            
            // Closes the goal's changegoal form; each proxy below gets its own separate forms.
            out.println("</form>");
            
            // Do not show the towers of procmanproxies subprocesses if we're editing 
            // a goal set and not showing the running processes
            if ( showingCurrentGoalSet ) {
                // Proxies are listed from the highest index down to zero, so three proxies appear
                // as Proxy 2, 1 and 0.
                for (int iProxy=procProxies.size()-1; iProxy>-1; iProxy--) {
                    ProcProxy iProcProxy = (ProcProxy) procProxies.elementAt(iProxy);
               
                    out.println("<tr><td>");
                    out.println("<table cellpadding=0>");
                    out.println("<tbody>");
                    out.println("<tr><td><hr></td></tr>");
                    
                    // Hard stop form: it sends stopprocess with this proxy's procid.
                    out.println("<form action=../control method=GET>");
                    out.println("<input type=hidden name=goalname value=\""+goalName+"\">");
                    out.println("<input type=hidden name=procid value="+iProcProxy.getProcId()+">");
 
                    out.println("<tr><td>");
                    out.println("<table cellpadding=0>");
                    out.println("<tbody>");
                    out.println("<tr>");
 
                    out.println("<input type=hidden name=action value=stopprocess>");
    
                    addHiddenValues(out);
                  
                    String status = iProcProxy.getStatus();
                    // Hard stop is offered only when authorized and the status is not done, not
                    // startDelayed and does not begin with failed.
                    if (authorized && ! (  status.equals("done") || 
                                           status.equals("startDelayed") || 
                                           status.startsWith("failed")
                                        )
                       ) {
                        out.println("<td><input type=submit value=\"hard stop\"></td>");
                    }
                    out.println("<td>Proxy "+iProxy+", ProcId "+iProcProxy.getProcId()+", Status "+escapeForHTML(iProcProxy.getStatus()));
                    // Reports only whether the proxy has a reference, by comparing it with the
                    // literal undefined, and never shows the reference itself.
                    if ((iProcProxy.getIOR()).equals("undefined")) {
                        out.println(", IOR not set</td>");
                    } else {
                        out.println(", IOR set</td>");
                    }
                    out.println("</form>");
                    
                    out.println("</tr>");
                    out.println("</tbody>");
                    out.println("</table>");
                    out.println("</td></tr>");
    
                    // Maps the status to a cell colour, and unlisted statuses get none. For
                    // example, busy gives aqua, and any status beginning with failed gives red.
                    String bgcolor = "";
                    if (status.equals("startDelayed")) {
                        bgcolor = "BGCOLOR=\"yellow\"";
                    } else if (status.equals("starting")) {
                        bgcolor = "BGCOLOR=\"yellow\"";
                    } else if (status.equals("ready")) {
                        bgcolor = "BGCOLOR=\"green\"";
                    } else if (status.equals("busy")) {
                        bgcolor = "BGCOLOR=\"aqua\"";
                    } else if (status.equals("stopping")) {
                        bgcolor = "BGCOLOR=\"red\"";
                    } else if (status.equals("stopped")) {
                        bgcolor = "BGCOLOR=\"magenta\"";
                    } else if (status.startsWith("failed")) {
                        bgcolor = "BGCOLOR=\"red\"";
                    }

                    out.println("<tr><td "+bgcolor+">"+escapeForHTML(iProcProxy.getStatusDetail())+"</td></tr>");
                    out.println("<tr><td>"+iProcProxy.getTime()+"</td></tr>");
                    
                    // The second proxy form submits setoutput with the old values in hidden fields
                    // beside the new inputs, so doGet can send only what changed.
                    out.println("<form action=../control method=GET>");
                    out.println("<input type=hidden name=goalname value=\""+goalName+"\">");
                    out.println("<input type=hidden name=procid value="+iProcProxy.getProcId()+">");
                    out.println("<input type=hidden name=action value=setoutput>");
                    addHiddenValues(out);
                    out.println("<tr><td>");
                    out.println("<table cellpadding=0>");
                    out.println("<tbody>");
                    out.println("<tr>");
                    
                    // A start-delayed proxy shows the word log as plain text with no link.
                    if (iProcProxy.getStatus().equals("startDelayed")) {
                        out.println("<td>log");
                    } else {
                        out.println("<td><a href=\""+escapeForHTML(iProcProxy.getLogURL())+"\">log</a>");
                    }
                    
                    out.println(" kept <input type=text size=2 name=newlogretentionperiod value="+
                                iProcProxy.getProcDef().getLogRetentionPeriod()+"> minutes");
                    
                    
                    
                    
                    String proxyOutSelector;
                    if (iProcProxy.getProcDef().getOutputLevel().equals("silent")) {
                        proxyOutSelector = "<option name=silent selected>silent</option><option name=brief>brief</option><option name=verbose>verbose</option>";
                    } else if (iProcProxy.getProcDef().getOutputLevel().equals("brief")) {
                        proxyOutSelector = "<option name=silent>silent</option><option name=brief selected>brief</option><option name=verbose>verbose</option>";
                    } else {
                        proxyOutSelector = "<option name=silent>silent</option><option name=brief>brief</option><option name=verbose selected>verbose</option>";
                    }
                    out.println("<td>, Output Level <select name=newoutlevel SIZE=1>"+proxyOutSelector+"</select></td>");
                    
                    // Save the original values in case they were not changed.
                    out.println("<input type=hidden name=outlevel value=\""+escapeForHTML(iProcProxy.getProcDef().getOutputLevel())+"\">");
                    out.println("<input type=hidden name=logretentionperiod value="+
                                iProcProxy.getProcDef().getLogRetentionPeriod()+">");
                    // The change button is hidden for done or failed proxies; unlike hard stop,
                    // startDelayed proxies still get it.
                    if (authorized && ! ( iProcProxy.getStatus().equals("done") ||
                                          iProcProxy.getStatus().startsWith("failed")
                        ) 
                       ) {
                        out.println("<td><input type=submit value=change></td>");
                    }
                    
                    
                    out.println("</tr>");
                    out.println("</tbody>");
                    out.println("</table>");
                    out.println("</td></tr>");
                    out.println("</form>");
                    
                    
                    
                    out.println("</tbody>");
                    out.println("</table>");
                    out.println("</td></tr>");

                }
            }

                // Closes the per-goal table and cell opened at the start of this loop pass.
                out.println("</tbody>");
                out.println("</table>");
                out.println("</td>");
            
            
            // Closes the current row after the second goal of each pair and opens the next row.
            if(makeNewRow) {
                out.println("</tr>");
                out.println("<tr valign=top>");
            } 
            makeNewRow = !makeNewRow;
        } // for(int iGoal=0; iGoal<goals.size(); iGoal++)
        // True after an odd number of displayed goals, for example one goal, so the row holding
        // that last cell is closed here.
        if (makeNewRow) {
            out.println("</tr>");
        }
        
        out.println("</tbody>");
        out.println("</table>");
        out.println("</td></tr>");
        out.println("</tbody>");
        out.println("</table>");
        
        // Printed below the grid when no goal was displayed.
        if (noGoalsSet) {
            out.println("No goals have been set");
        }
        
        
        
        // Editing-layout extras: a blank add-goal form with starting values, then a table of
        // example commands.
        if (! showingCurrentGoalSet) {
            // Ask for a new goal and show example commands
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            // The field names match those the addgoal branch reads, and every numeric field has a
            // default, so parseInt succeeds unless the user clears a field.
            out.println("<form action=../control method=GET>");
            out.println("<tr><td><input type=submit value=\"add goal to set\">");
            out.println("<input type=hidden name=action value=addgoal>");
            addHiddenValues(out);
            out.println("Name <input type=text size=19 name=goalname>");
            out.println("Description <input type=text size=40 name=desc></td></tr>");
            out.println("<tr><td>");
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
            out.println("<tr><td>Command</td><td>Stop Command</td></tr>");
            out.println("<tr><td><textarea name=command rows=5 cols=44 wrap=soft></textarea></td>");
            out.println("<td><textarea name=stopcommand rows=5 cols=44 wrap=soft></textarea></td></tr>");
            out.println("</tbody>");
            out.println("</table>");
            out.println("</td></tr>");
            out.println("<tr><td>InfoURL <input type=text size=87 name=infourl></td></tr>");        
            out.println("<tr><td>");
            out.println("<table cellpadding=0>");
            out.println("<tbody>");
              
            out.println("<tr><td>Status <select name=outage SIZE=1>");
            // The status values are capitalised Up and Down, and addgoal compares against Down.
            out.println("<option value=Up selected>Up</option><option value=Down>Down</option>");
            out.println("</select></td>");
            out.println("<td>OutageEstEndTime <input type=text size=7 name=outageestendtime></td>");
            out.println("<td>OutageReason <input type=text size=28 name=outagereason></td></tr>");

            out.println("</tbody>");
            out.println("</table>");
            out.println("</td></tr>");
            
            out.println("<tr><td>Min number of procs to keep ready:<input type=text size=2 name=mintokeepready value=1>");
            out.println(", Max procs busy should be monitored:<select name=statusmonitored size=1><option value=yes selected>yes</option>");
            out.println("<option value=no>no</option></select>");
            out.println(" for tracking period:<input type=text size=2 name=trackingperiod value=1>minutes</td></tr>");
            out.println("<tr><td>Max ready idle time <input type=text size=4 name=maxreadyidletime value=1440>minutes,");
            out.println("Max busy idle time <input type=text size=2 name=maxbusyidletime value=60>minutes,");
            out.println("Max procs allowed <input type=text size=2 name=maxprocsallowed value=10>,");
            out.println("Log retention period <input type=text size=4 name=logretentionperiod value=1440>minutes</td></tr>");
            
            // The selector is named outputlevel, which is the name addgoal reads.
            out.println("<tr><td>Output level <select name=outputlevel size=1><option value=silent>silent</option>,");
            out.println("<option value=brief>brief</option><option value=verbose selected>verbose</option></select>");
            out.println("Replacement delay time <input type=text size=2 name=replacementdelaytime value=5>minutes</td></tr>");
            out.println("</form>");
            out.println("</tbody>");
            out.println("</table>");
            out.println("<table border=1>");
            out.println("<tbody>");
            out.println("<tr><th>example</th><th>command (enclose arguments in quotes if they include spaces)</th></tr>");
            out.println("<tr><td>hep event server on Unix</td><td>tcsh -c \"cd /afs/lab.example/u/user/ceswork/hes/workdir;srtpath 10.0.2b SunOS5;simuboot;bin/SunOS5/HesMiniApp ../HepRepServer/HesMini.tcl firstevent '/goals/SP/0055/0600/M9.10.3aV02x15F-R9.10.3aV01/00550673/allevents 1'\"</td></tr>");
            out.println("<tr><td>calculator on NT</td><td>calc.exe</td></tr>");
            out.println("<tr><td>xclock on Unix</td><td>xclock -bg green</td></tr>");
            out.println("<tr><td>directory on NT</td><td>cmd.exe /C Dir \"c:\\mydir\\my other dir\\\"</td></tr>");
            out.println("<tr><td>directory on Unix/td><td>ls -l /u/user</td></tr>");
            out.println("<tr><td>tomcat webserver on NT</td><td>cmd.exe /C c:\\tomcat\\bin\\tomcat run</td></tr>");
            out.println("<tr><td>Java process</td><td>java tortevan/JPMNotifySimulator</td></tr>");

            out.println("</tbody>");
            out.println("</table>");
            
        }        
        
        out.println("</body>");
    } //  update
    
    
    // formats an input string into a valid XML/HTML string
    String escapeForHTML(String input) {
        // Splits the input around the four special characters, keeping each as its own token, and
        // replaces each with its entity while copying other text as it is. For example, a<"b"
        // becomes a&lt;&quot;b&quot;. The input must not be null, because StringTokenizer rejects
        // null.
        String output = "";
        StringTokenizer st = new StringTokenizer(input, "\"&<>", true);
        while ( st.hasMoreTokens() ) {
            String token = st.nextToken();
            if ( token.equals("\"") ) {
                output += "&quot;";
            } else if ( token.equals("&") ) {
                output += "&amp;";
            } else if ( token.equals("<") ) {
                output += "&lt;";
            } else if ( token.equals(">") ) {
                output += "&gt;";
            } else  {
                output += token;
            }
         }
        return output;
    }
        
    
    // Carries the iorfile and refresh settings along with each form
    private void addHiddenValues(PrintWriter out) {
        // iorfile is a path and may hold quotes or spaces, so it is escaped and quoted; the
        // refresh fields are reached only when autoRefreshString equals yes, and refreshRate is an
        // int.
        if (iorfile != null) {
            out.println("<input type=hidden name=iorfile value=\""+escapeForHTML(iorfile)+"\">");
        }
        // Nothing is written when auto refresh is off, so the next request resets it to off with a
        // rate of 10.
        if (autoRefresh) {
            out.println("<input type=hidden name=autorefresh value="+autoRefreshString+">");
            out.println("<input type=hidden name=refreshrate value="+refreshRate+">");
        }
    }
    
    // formats an HTML string into a plain string; an ampersand that starts no entity is kept
    String unEscapeFromHTML(String input) {
        // A limit of -1 keeps trailing empty pieces, so a trailing & survives. Each piece after
        // the first followed an ampersand: amp;, lt; and gt; become their characters, and anything
        // else gets its & back. For example, "a &amp;&amp; b&x" splits into "a ", "amp;", "amp; b"
        // and "x" and gives "a && b&x".
        String[] tokens = input.split("&", -1);
        String output = tokens[0];
        for (int i = 1; i < tokens.length; i++) {
            String token = tokens[i];
            if (token.startsWith("amp;")) {
                output += "&"+token.substring(4);
            } else if (token.startsWith("lt;")) {
                output += "<"+token.substring(3);
            } else if (token.startsWith("gt;")) {
                output += ">"+token.substring(3);
            } else {
                output += "&"+token;
            }
        }
        // Trimming drops leading and trailing whitespace, so a command pasted with a trailing
        // newline is stored without it.
        return output.trim();
    }

} // class ControlServlet
