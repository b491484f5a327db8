/*
 * Writes a GoalSet and its goals to a character stream as a fixed set of XML-like tags, one field
 * per line, and rebuilds a GoalSet from such a stream. Saving escapes &, < and > in text fields so
 * that the loader, a hand-written scanner that splits the input only at '<' and '>', never takes
 * field text for a tag boundary. The loader keeps the text that follows a tag and assigns it to a
 * field when the next '<' arrives. Goals are created with no goal set, collected, and linked back
 * to the GoalSet once it has been built.
 */
package tortevan;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;

/**
  * This class deals specifically with saving GoalSets to streams and loading GoalSets from streams.
  * The GoalSets are stored in an XML format.
  */

public class XMLHandler {
    ProcMan procMan;

	/**
	  * Constructor.
	  * @param procMan ProcMan handle
	  */

    public XMLHandler(ProcMan procMan) {

        this.procMan = procMan;

    }

	/**
	  * Changes all & symbols to &amp; (the XML-safe equivalent) and likewise < and > as well.
	  * @param input The string to be made XML safe
	  * @return The newly-made-XML-safe string
	  */

    String escapeForXML (String input) {

        String output = "";

        // Each '&', '<' or '>' comes back as its own one-character token, so one equals test per
        // token finds it; runs of other characters come back whole.
        StringTokenizer st = new StringTokenizer(input, "&<>", true);	//true = return the delimiters too

        while (st.hasMoreTokens()) {

            String token = st.nextToken();

            // For "x<y & z" the output is "x&lt;y &amp; z". Only these three characters are
            // escaped; quotes pass through unchanged.
            if (token.equals("&"))
                output += "&" + "amp;";
            else if (token.equals("<"))
                output += "&" + "lt;";
            else if (token.equals(">"))
                output += "&" + "gt;";
            else
                output += token;
        }
        return output;
    }

	/**
	  * Changes all &amp; to & and likewise &lt; to < and &gt; to > as well.
	  * @param input The string to be made XML friendly again
	  * @return The newly-made-XML-friendly-again string
	  */

    String unEscapeFromXML (String input) {

        String output = "";

        // Without returnDelims the '&' characters are dropped and empty tokens are skipped, so
        // nothing is produced between the two characters of "&&". An empty input yields no tokens
        // and gives "".
        StringTokenizer st = new StringTokenizer(input, "&");					//assuming they are XML Escaped, break on
        // Text before the first '&' is taken as it is, even if it starts like an entity name.
        if (!input.startsWith("&") && st.hasMoreTokens()) output += st.nextToken();

        while (st.hasMoreTokens()) {                    	 					//...(and get rid of) all the &s

            String token = st.nextToken();

            // Each token here is the text after one '&'. For "a &lt;b&gt;" "a " is taken above, the
            // tokens are "lt;b" and "gt;", giving "a <b>".
            if (token.startsWith("amp;"))
                output += "&" + token.substring(4);
            else if (token.startsWith("lt;"))
                output += "<" + token.substring(3);
            else if (token.startsWith("gt;"))
                output += ">" + token.substring(3);
            else if (output.equals(""))
                output += token;

            else {
                // Reached for a token after '&' that is not amp;, lt; or gt; once output already
                // holds text; if output is still empty, the branch above takes the token with no
                // message. Either way the '&' itself is lost, so "a&b" gives "ab" and these two
                // lines are printed to standard output.
                System.out.println("XMLHandler.unEscapeFromXML: XML input has been accepted that was not well formed");
                System.out.println("since it had & without expected &amp;, &lt; or &gt;");
                output += token;
            }

        }
        // trim removes leading and trailing whitespace, so a saved name of " x " loads back as
        // "x".
        return output.trim();
    }

	/**
	  * Saves the specified GoalSet to the specified BufferedWriter.
      * @param out BufferedWriter
      * @param goalSet GoalSet
	  */

    void setSavedGoalSet(BufferedWriter out, GoalSet goalSet) throws IOException {

        // Any exception, including a null string field reaching escapeForXML, prints its message
        // and goes on to the caller; the output is left cut off at that point.
        try {

            // Tag order is part of the format: the goal set's Name, Desc and InfoURL must come
            // before the first Goal, because the loader tells them apart from goal fields only by
            // whether a Goal tag has been seen yet.
            out.write("<?xml version=" + "\"1.0\"" + " encoding=" + "\"UTF-8\"?>"); out.newLine();
            out.write("<" + "TorteVanGoalSet" + ">"); out.newLine();
            out.write("  <" + "Name>"); out.write(escapeForXML(goalSet.getName())); out.write("</" + "Name>"); out.newLine();
            out.write("  <" + "Desc>"); out.write(escapeForXML(goalSet.getDesc())); out.write("</" + "Desc>"); out.newLine();
            out.write("  <" + "InfoURL>"); out.write(escapeForXML(goalSet.getInfoURL())); out.write("</" + "InfoURL>"); out.newLine();
            out.write("  <" + "LogURL>"); out.write(escapeForXML(goalSet.getLogURL())); out.write("</" + "LogURL>"); out.newLine();
            // Numbers are written with Integer.toString and read back with Integer.parseInt, so
            // any int, negatives included, survives a save and load; booleans are written as the
            // exact words true and false that the loader compares against.
            out.write("  <" + "DebugLevel>"); out.write(Integer.toString(goalSet.getDebugLevel())); out.write("</" + "DebugLevel>"); out.newLine();
            out.write("  <" + "OutputToConsole>");
            if (goalSet.getOutputToConsole()) out.write("true"); else out.write("false");
            out.write("</" + "OutputToConsole>"); out.newLine();

            // Goals are written in Vector order and the loader appends them in the order read, so
            // their order is kept. An empty vector writes no Goal elements.
            Vector goals = goalSet.getGoals();
            for (int iGoal = 0; iGoal < goals.size(); iGoal++) {

                // Every element is expected to be a Goal; another type throws ClassCastException
                // with part of the output already written.
                Goal goal = (Goal) goals.elementAt(iGoal);
                out.write("  <" + "Goal>"); out.newLine();
                out.write("    <" + "Name>"); out.write(escapeForXML(goal.getName())); out.write("</" + "Name>"); out.newLine();
                out.write("    <" + "Desc>"); out.write(escapeForXML(goal.getDesc())); out.write("</" + "Desc>"); out.newLine();
                out.write("    <" + "InfoURL>"); out.write(escapeForXML(goal.getInfoURL())); out.write("</" + "InfoURL>"); out.newLine();
                out.write("    <" + "IsDown>"); if (goal.isDown()) out.write("true"); else out.write("false");
                out.write("</" + "IsDown>"); out.newLine();
                out.write("    <" + "OutageReason>"); out.write(escapeForXML(goal.getOutageReason())); out.write("</" + "OutageReason>"); out.newLine();
                out.write("    <" + "OutageEstEndTime>"); out.write(escapeForXML(goal.getOutageEstEndTime())); out.write("</" + "OutageEstEndTime>"); out.newLine();
                out.write("    <" + "StatusMonitored>"); if (goal.getStatusMonitored()) out.write("true"); else out.write("false");
                out.write("</" + "StatusMonitored>"); out.newLine();
                out.write("    <" + "MinToKeepReady>"); out.write(Integer.toString(goal.getMinToKeepReady())); out.write("</" + "MinToKeepReady>"); out.newLine();
                out.write("    <" + "TrackingPeriod>"); out.write(Integer.toString(goal.getTrackingPeriod())); out.write("</" + "TrackingPeriod>"); out.newLine();
                out.write("    <" + "MaxStartTime>"); out.write(Integer.toString(goal.getMaxStartTime())); out.write("</" + "MaxStartTime>"); out.newLine();
                out.write("    <" + "MaxReadyIdleTime>"); out.write(Integer.toString(goal.getMaxReadyIdleTime())); out.write("</" + "MaxReadyIdleTime>"); out.newLine();
                out.write("    <" + "MaxBusyIdleTime>"); out.write(Integer.toString(goal.getMaxBusyIdleTime())); out.write("</" + "MaxBusyIdleTime>"); out.newLine();
                out.write("    <" + "MaxProcsAllowed>"); out.write(Integer.toString(goal.getMaxProcsAllowed())); out.write("</" + "MaxProcsAllowed>"); out.newLine();
                out.write("    <" + "EstStartTime>"); out.write(Integer.toString(goal.getEstStartTime())); out.write("</" + "EstStartTime>"); out.newLine();
                out.write("    <" + "ReplacementDelayTime>"); out.write(Integer.toString(goal.getReplacementDelayTime())); out.write("</" + "ReplacementDelayTime>"); out.newLine();
                // The process fields come from the goal's ProcDef and are written flat inside the
                // Goal element; the loader builds one new ProcDef per goal from them.
                ProcDef procDef = goal.getProcDef();
                out.write("    <" + "Command>"); out.write(escapeForXML(procDef.getCommand())); out.write("</" + "Command>"); out.newLine();
                out.write("    <" + "StopCommand>"); out.write(escapeForXML(procDef.getStopCommand())); out.write("</" + "StopCommand>"); out.newLine();
                out.write("    <" + "OutputLevel>"); out.write(escapeForXML(procDef.getOutputLevel())); out.write("</" + "OutputLevel>"); out.newLine();
                out.write("    <" + "LogRetentionPeriod>"); out.write(Integer.toString(procDef.getLogRetentionPeriod())); out.write("</" + "LogRetentionPeriod>"); out.newLine();
                out.write("  </" + "Goal>"); out.newLine();

            }

            out.write("</" + "TorteVanGoalSet>"); out.newLine();
            // Closing here means the caller cannot write after the goal set; when an exception is
            // thrown earlier, this line is skipped and the writer stays open.
            out.close();

        }
        catch (Exception e) {System.out.println(e.getMessage()); throw e;}
    }

	/**
	  * Retrieves GoalSet from the specified BufferedReader.
      * @param in BufferedReader
      * @return retrieved GoalSet
	  */

    GoalSet getSavedGoalSet(BufferedReader in) {

        // Every field below starts at a default and keeps it if its tag never appears, so an empty
        // stream yields a GoalSet with empty strings, debug level 1, console output on and no
        // goals.
        Vector goals = new Vector();

        String goalSetName = "";
        String goalSetDesc = "";
        String goalSetInfoURL = "";
        String goalSetLogURL = "";
        int goalSetDebugLevel = 1;
        boolean goalSetOutputToConsole = true;

        // Goal fields are declared once and not reset after each goal, so a goal that lacks a tag
        // takes the previous goal's value for it, or the default here for the first goal.
        String name = "";
        String desc = "";
        String infoURL = "";
        boolean isDown = false;
        String outageReason = "";
        String outageEstEndTime = "";
        boolean statusMonitored = true;
        int minToKeepReady = 1;
        int trackingPeriod = 30;
        int maxStartTime = 10;
        int maxReadyIdleTime = 30;
        int maxBusyIdleTime = 30;
        int maxProcsAllowed = 10;
        int estStartTime = 3;
        int replacementDelayTime = 5;

        String command = "";
        String stopCommand = "";
        String outputLevel = "verbose";
        int logRetentionPeriod = 24;

        // key collects a tag's characters between '<' and '>', value the text between '>' and the
        // next '<'; inKey says which of the two the current character goes to.
        StringBuffer key = new StringBuffer();
        boolean inKey = false;
        // inGoal turns true at the first Goal start tag and stays true to the end, even after
        // "</Goal>", so any Name, Desc or InfoURL past that point is taken as a goal field.
        boolean inGoal = false;
        StringBuffer value = new StringBuffer();

        int c;
        // A value that parseInt rejects, such as " 5" with a space, throws NumberFormatException;
        // the catch below ends reading, and the GoalSet is built from what was read before that,
        // so later goals are lost without the caller being told.
        try {
            // read returns one character as an int and -1 at end of stream; the XML declaration
            // becomes a key that matches none of the names below, so it is ignored.
            while ((c = in.read()) != -1) {

                if (c == '<') {

                    inKey = true;

                    // The key tested here is the tag that ended at the previous '>', and value is
                    // the text after it, so "<Name>abc</Name>" assigns "abc" when the '<' of
                    // "</Name>" arrives. Keys compare without regard to case; closing tags other
                    // than "/Goal" match nothing and are just cleared.
                    if (key.toString().equalsIgnoreCase("Goal")) inGoal = true;
                    else if (key.toString().equalsIgnoreCase("Name")) {
                        // Name, Desc and InfoURL use the same tag names for the goal set and its
                        // goals, so inGoal picks which variable receives the text.
                        if (inGoal) name = unEscapeFromXML(value.toString());
                        else goalSetName = unEscapeFromXML(value.toString());
                    }
                    else if (key.toString().equalsIgnoreCase("Desc")) {
                        if (inGoal) desc = unEscapeFromXML(value.toString());
                        else goalSetDesc = unEscapeFromXML(value.toString());
                    }
                    else if (key.toString().equalsIgnoreCase("InfoURL")) {
                        if (inGoal) infoURL = unEscapeFromXML(value.toString());
                        else goalSetInfoURL = unEscapeFromXML(value.toString());
                    }
                    else if (key.toString().equalsIgnoreCase("LogURL")) goalSetLogURL = unEscapeFromXML(value.toString());
                    else if (key.toString().equalsIgnoreCase("DebugLevel")) goalSetDebugLevel = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("OutputToConsole")) goalSetOutputToConsole = value.toString().equalsIgnoreCase("true");
                    else if (key.toString().equalsIgnoreCase("IsDown")) isDown = value.toString().equalsIgnoreCase("true");
                    else if (key.toString().equalsIgnoreCase("OutageReason")) outageReason = unEscapeFromXML(value.toString());
                    else if (key.toString().equalsIgnoreCase("OutageEstEndTime")) outageEstEndTime = unEscapeFromXML(value.toString());
                    else if (key.toString().equalsIgnoreCase("StatusMonitored")) statusMonitored = value.toString().equalsIgnoreCase("true");
                    else if (key.toString().equalsIgnoreCase("MinToKeepReady")) minToKeepReady = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("TrackingPeriod")) trackingPeriod = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("MaxStartTime")) maxStartTime = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("MaxReadyIdleTime")) maxReadyIdleTime = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("MaxBusyIdleTime")) maxBusyIdleTime = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("MaxProcsAllowed")) maxProcsAllowed = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("EstStartTime")) estStartTime = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("ReplacementDelayTime")) replacementDelayTime = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("Command")) command = unEscapeFromXML(value.toString());
                    else if (key.toString().equalsIgnoreCase("StopCommand")) stopCommand = unEscapeFromXML(value.toString());
                    else if (key.toString().equalsIgnoreCase("OutputLevel")) outputLevel = unEscapeFromXML(value.toString());
                    else if (key.toString().equalsIgnoreCase("LogRetentionPeriod")) logRetentionPeriod = Integer.parseInt(value.toString());
                    else if (key.toString().equalsIgnoreCase("/Goal")) {

                        // This runs at the first '<' after "</Goal>", so a goal is only added if
                        // some tag follows its closing tag. The writer always emits
                        // "</TorteVanGoalSet>" after the last goal.
                        ProcDef procDef = new ProcDef(command, stopCommand, outputLevel, logRetentionPeriod);
                        // The goal gets null for its goal set; the loop after parsing sets it,
                        // because the GoalSet itself needs the finished goals vector first.
                        Goal goal = new Goal(
                            null, new Vector(), procDef, name, desc, infoURL, isDown, outageReason, outageEstEndTime,
                            statusMonitored, minToKeepReady, trackingPeriod, maxStartTime, maxReadyIdleTime,
                            maxBusyIdleTime, maxProcsAllowed, estStartTime, replacementDelayTime,
                            0
						);
                        goals.add(goal);
                    }
                    // Cleared at every '<' so the next tag's characters start fresh; value is
                    // cleared separately at the next '>'.
                    key = new StringBuffer();
                }

                else if (c == '>') {

                    inKey = false;
                    // Each '>' starts a fresh value, so a field's text is only what lies between
                    // its tag's '>' and the next '<'. The newlines and indentation between tags
                    // also land in value but go unused, since only closing or unknown tags come
                    // before them.
                    value = new StringBuffer();
                }

                else {

                    // A raw '<' or '>' inside field text would end the value early here, which is
                    // why the writer escapes both.
                    if (inKey) key.append((char) c);
                    else value.append((char) c);

                }
            }
        }
        catch (Exception e) {System.out.println(e.getMessage());}

        // Add goals vector to goalSet; add goalSet reference to goals

        GoalSet goalSet = new GoalSet(
            null,
            goals,
            goalSetName,
            goalSetDesc,
            goalSetInfoURL,
            goalSetLogURL,
            goalSetDebugLevel,
            goalSetOutputToConsole
        );

        // Walks the goals vector handed to the GoalSet constructor and points each goal at the new
        // GoalSet.
        for (int iGoal = 0; iGoal < goals.size(); iGoal ++) {

            Goal aGoal = (Goal) goals.elementAt(iGoal);
            aGoal.setGoalSet(goalSet);

        }
        // Returned even after a read or parse failure, holding whatever fields and goals were set
        // before it.
        return goalSet;
    }
}
