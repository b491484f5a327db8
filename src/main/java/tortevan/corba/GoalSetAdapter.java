package tortevan.corba;

import java.util.Vector;

//----------------------------------------------------------------------------
/** The Goal Set Adapter is dedicated to logic for converting between objects
    managed by TorteVan and their CORBA equivalent.
 **/
//----------------------------------------------------------------------------

public class GoalSetAdapter {
//----------------------------------------------------------------------------
/**     This method contains logic for converting objects from CORBA
        into the generic TorteVan versions which are expected internally.
        <p>
        Note that we also link the generated TorteVan objects with one another.
        This is because the CORBA-generated forms do not do this (of course).
**/                     // getFromCorba
//----------------------------------------------------------------------------

  public tortevan.GoalSet getFromCorba(tortevan.corba.idl.GoalSet corbaGoalSet) {
  
    //------------------------------------------------------------------------
    // Before starting, construct a list which will contain
    // the goals in the GoalSet
    //------------------------------------------------------------------------

    Vector goals = new Vector();

    //------------------------------------------------------------------------
    // Iterate through the CORBA GoalSet.  For each Goal, recreate the Goal
    // in TorteVan form.
    //------------------------------------------------------------------------

    for(int iGoal=0; iGoal < corbaGoalSet.goals.length; iGoal++) {
      // GoalSetHelper.read always builds a non-null goals array, so a set read from the stream can
      // be walked directly. A hand-built set whose goals are null fails at the loop test.
      tortevan.corba.idl.Goal corbaGoal = corbaGoalSet.goals[iGoal];

      //----------------------------------------------------------------------
      // Start with the ProcProxies which are part of the Goal.  We construct
      // a list of ProcProxies and link each one to the Goal of which they
      // are a part.
      //----------------------------------------------------------------------

      tortevan.corba.idl.ProcProxy[] corbaProcProxies = corbaGoal.procProxies;
      // A fresh Vector is made for each goal, so proxies never carry over from one goal to the
      // next.
      Vector procProxies = new Vector();

      for(int iProxy=0; iProxy < corbaProcProxies.length; iProxy++) {
        tortevan.corba.idl.ProcProxy corbaProcProxy = corbaProcProxies[iProxy];
        tortevan.corba.idl.ProcDef corbaProxyProcDef = corbaProcProxy.procDef;
        // Each proxy gets its own internal ProcDef built from the CORBA fields.
        tortevan.ProcDef proxyProcDef = new tortevan.ProcDef(
                                          corbaProxyProcDef.command,
                                          corbaProxyProcDef.stopCommand,
                                          corbaProxyProcDef.outputLevel,
                                          corbaProxyProcDef.logRetentionPeriod);
        // The owning goal is null here because the Goal cannot be built until this proxy list is
        // complete. setGoal fills it in once the Goal exists.
        tortevan.ProcProxy procProxy = new tortevan.ProcProxy(
                                             null,
                                             proxyProcDef,
                                             corbaProcProxy.procId,
                                             corbaProcProxy.IOR,
                                             corbaProcProxy.status,
                                             corbaProcProxy.statusDetail,
                                             corbaProcProxy.time,
                                             corbaProcProxy.logURL);

        procProxies.add(procProxy);
      }

      //----------------------------------------------------------------------
      // Create an internal ProcDef for the goal and then create the
      // internal Goal object.  For the latter we pass along the
      // list of ProcProxies created above.  At this point, we temporarily
      // put in a null reference to the
      // GoalSet.  After creating the Goal, we iterate through the
      // list of ProcProxies and put in a reference to the Goal.  Later on,
      // the Goal is added to our vector of Goals under
      // construction.
      //----------------------------------------------------------------------

      tortevan.corba.idl.ProcDef corbaProcDef = corbaGoal.procDef;
      tortevan.ProcDef procDef = new tortevan.ProcDef(corbaProcDef.command,
                                                 corbaProcDef.stopCommand,
                                                 corbaProcDef.outputLevel,
                                                 corbaProcDef.logRetentionPeriod);

      // The GoalSet is null for the same reason: the GoalSet needs the finished list of goals, so
      // that link is set afterwards.
      tortevan.Goal goal = new tortevan.Goal(null,
                                       procProxies,
                                       procDef,
                                       corbaGoal.name,
                                       corbaGoal.desc,
                                       corbaGoal.infoURL,
                                       corbaGoal.isDown,
                                       corbaGoal.outageReason,
                                       corbaGoal.outageEstEndTime,
                                       corbaGoal.statusMonitored,
                                       corbaGoal.minToKeepReady,
                                       corbaGoal.trackingPeriod,
                                       5,
                                       corbaGoal.estStartTime,
                                       corbaGoal.maxBusyIdleTime,
                                       corbaGoal.maxProcsAllowed,
                                       corbaGoal.estStartTime,
                                       corbaGoal.replacementDelayTime,
                                       corbaGoal.maxProcsRecentlyBusy);

      // Only after this loop does every proxy point at its goal. It walks the local Vector, not
      // whatever the Goal keeps, so it reaches every proxy even if the Goal copies the list.
      for(int iProxy=0; iProxy < procProxies.size(); iProxy++) {
        ((tortevan.ProcProxy) procProxies.elementAt(iProxy)).setGoal(goal);
      }

      //----------------------------------------------------------------------
      // Add this goal to our list of Goals under construction
      //----------------------------------------------------------------------

      goals.add(goal);
    }

    //------------------------------------------------------------------------
    // Having created a list of internal Goals, we create a GoalSet.  We set
    // the list of Goals in the GoalSet to the list created above.
    // We then refer back over the list and set the GoalSet in each Goal.
    // Our internal GoalSet is completely linked together at this point
    // and ready to be returned.
    //------------------------------------------------------------------------

    tortevan.GoalSet goalSet = new tortevan.GoalSet(null,
                                                    goals,
                                                    corbaGoalSet.name,
                                                    corbaGoalSet.desc,
                                                    corbaGoalSet.infoURL,
                                                    corbaGoalSet.logURL,
                                                    corbaGoalSet.debugLevel,
                                                    corbaGoalSet.outputToConsole);

    // Second back-fill pass, closing the GoalSet to Goal to ProcProxy cycle. Until this loop
    // finishes, every goal holds a null GoalSet.
    for(int iGoal=0; iGoal < goals.size(); iGoal++) {
      ((tortevan.Goal) goals.elementAt(iGoal)).setGoalSet(goalSet);
    }

    //------------------------------------------------------------------------
    // Finally, return the linked set of GoalSet/Goals/ProcProxies
    //------------------------------------------------------------------------

    return(goalSet);

  }                     // getFromCorba
//----------------------------------------------------------------------------
/**     This method contains logic for converting objects from the
        TorteVan implementation into the CORBA form.
        <p>
        @param  goalSet     The internal GoalSet that we want to convert
                            to CORBA form
        @param  includeProcs
                            If true, we include the process information for
                            the GoalSet in the CORBA form
        @return The equivalent CORBA form of the GoalSet
**/                     // putToCorba
//----------------------------------------------------------------------------

  public tortevan.corba.idl.GoalSet putToCorba(tortevan.GoalSet goalSet,
                                               boolean includeProcs) {
  
    //------------------------------------------------------------------------
    // Before starting, allocate an array which will contain the CORBA
    // forms of the goals in the GoalSet
    //------------------------------------------------------------------------

    int nGoals = goalSet.getGoals().size();
    // The size is taken once. The loop below expects the goal list not to change while it
    // converts; if the list shrinks, elementAt throws ArrayIndexOutOfBoundsException.
    tortevan.corba.idl.Goal[] corbaGoals = new tortevan.corba.idl.Goal[nGoals];

    //------------------------------------------------------------------------
    // Iterate through each Goal in the GoalSet.  Gather up the data for the
    // ProcProxies.
    //------------------------------------------------------------------------

    for(int iGoal=0; iGoal < nGoals; iGoal++) {
      tortevan.Goal goal = (tortevan.Goal) goalSet.getGoals().elementAt(iGoal);

      // This is set on both branches below. GoalHelper.write reads procProxies.length, so a null
      // array here would fail once the goal is marshaled.
      tortevan.corba.idl.ProcProxy[] corbaProcProxies = null;

      if (includeProcs) {
        Vector procProxies = goal.getProcProxies();
        int nProxies = procProxies.size();
        corbaProcProxies = new tortevan.corba.idl.ProcProxy[nProxies];

        for(int iProxy=0; iProxy < nProxies; iProxy++) {
          tortevan.ProcProxy procProxy =
                                (tortevan.ProcProxy) procProxies.elementAt(iProxy);
          tortevan.ProcDef proxyProcDef = procProxy.getProcDef();
          tortevan.corba.idl.ProcDef corbaProxyProcDef =
                            new tortevan.corba.idl.ProcDef(proxyProcDef.getCommand(),
                                    proxyProcDef.getStopCommand(),
                                    proxyProcDef.getOutputLevel(),
                                    proxyProcDef.getLogRetentionPeriod());
          // Only these fields go into the CORBA form. The proxy's link back to its goal is dropped
          // because the CORBA form nests the proxies inside their goal instead.
          corbaProcProxies[iProxy] =
                       new tortevan.corba.idl.ProcProxy(corbaProxyProcDef,
                               procProxy.getProcId(),procProxy.getIOR(),
                               procProxy.getStatus(),procProxy.getStatusDetail(),
                               procProxy.getTime(),procProxy.getLogURL());
        }
      } else {
        // An empty array, not null, stands for omitted processes. The wire form then carries a
        // zero count, and getFromCorba rebuilds such a goal with an empty proxy list.
        corbaProcProxies = new tortevan.corba.idl.ProcProxy[0];
      }

      tortevan.ProcDef goalProcDef = goal.getProcDef();
      // The goal's own ProcDef is always sent, whatever the value of includeProcs.
      tortevan.corba.idl.ProcDef corbaProcDef =
                                           new tortevan.corba.idl.ProcDef(
                                           goalProcDef.getCommand(),
                                           goalProcDef.getStopCommand(),
                                           goalProcDef.getOutputLevel(),
                                           goalProcDef.getLogRetentionPeriod());
      corbaGoals[iGoal] = new tortevan.corba.idl.Goal(corbaProcDef,
                                               corbaProcProxies,
                                               goal.getName(),
                                               goal.getDesc(),
                                               goal.getInfoURL(),
                                               goal.isDown(),
                                               goal.getOutageReason(),
                                               goal.getOutageEstEndTime(),
                                               goal.getStatusMonitored(),
                                               goal.getMinToKeepReady(),
                                               goal.getTrackingPeriod(),
                                               goal.getMaxBusyIdleTime(),
                                               goal.getMaxProcsAllowed(),
                                               goal.getMaxReadyIdleTime(),
                                               goal.getReplacementDelayTime(),
                                               goal.getMaxProcsRecentlyBusy());
    }

    // Goal links back to the GoalSet are dropped as well; nesting the goals in the array carries
    // the same structure.
    tortevan.corba.idl.GoalSet corbaGoalSet = new tortevan.corba.idl.GoalSet(
                                                    corbaGoals,
                                                    goalSet.getName(),
                                                    goalSet.getDesc(),
                                                    goalSet.getInfoURL(),
                                                    goalSet.getLogURL(),
                                                    goalSet.getDebugLevel(),
                                                    goalSet.getOutputToConsole());

    //------------------------------------------------------------------------
    // Finally, return the CORBA form of the GoalSet/Goals/ProcProxies
    //------------------------------------------------------------------------

    return(corbaGoalSet);

  }                     // putToCorba

//----------------------------------------------------------------------------

}                       // End of class GoalSetAdapter
