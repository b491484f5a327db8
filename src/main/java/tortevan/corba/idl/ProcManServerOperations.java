package tortevan.corba.idl;

/**
 * These operations are shared by both servant bases. Each name maps to a fixed index in the
 * dispatch tables of ProcManServerPOA and _ProcManServerImplBase. Adding, renaming or reordering a
 * method therefore needs matching edits in both tables and switches. The int parameters travel as
 * IDL long, 32 bits on the wire.
 */
public interface ProcManServerOperations {

    /* 
     * Devuelve currentGoalSet.
     */
    GoalSet getGoalSetWithProcs();

    /* 
     * Devuelve currentGoalSet.
     */
    GoalSet getCurrentGoalSet();

    /* 
     * Establece currentGoalSet a "goalSet". Si llamó previamente a 'getCurrentGoalSet' 
     * entonces se utiliza el mismo "COD" que acompaño el resultado.
     */
    void setCurrentGoalSet(String COD, GoalSet goalSet);

    /* 
     * Devuelve el 'GoalSet' guardado de nombre "goalSetName". si 
     * "COD" es igual a "COD_PrivilegedProc" devuelve null,
     */
    GoalSet getSavedGoalSet(String COD, String goalSetName);

    /* 
     * Guarda el 'GoalSet' "goalSet" con el nombre "goalSetName" si 
     * "COD" es igual a "COD_PrivilegedProc" no hace nada.
     */
    void setSavedGoalSet(String COD, String goalSetName, GoalSet goalSet);

    /* 
     * Establece el nivel de detalle de la salida estándar del proceso cuyo 'goalName' es "goalName" y su 'procId' igual 
     * a "procId". Si el nivel de detalle es diferente a (F)ull o (M)ínimo se establece a (F)ull.
     */
    void setOutputLevel(String COD, String goalName, int procId, String outPutLevel);

    /* 
     * Establece el período de retención de logs del proceso cuyo 'goalName' es "goalName", su 'procId' es igual 
     * a "procId" y "COD" tiene un valor correcto (diferente a "COD_PrivilegedProc"). 
     *   - 0 indica que el período es ilimitado; 
     *   - un valor n > 0, indica que sólo se mantienen los últimos n logs (el n+1 log más antiguo se elimina).
     */
    void setLogRetentionPeriod(String COD, String goalName, int procId, int logRetentionPeriod);

    /* 
     * Termina el proceso cuyo 'goalName' es "goalName", su 'procId' es igual a "procId" y "COD" tiene un
     * valor correcto (diferente a "COD_PrivilegedProc").
     */
    void stopProcess(String COD, String goalName, int procId);

    /* 
     * Termina el proceso cuyo "COD" es igual a "COD_PrivilegedProc".
     */
    void stopProcMan(String COD);

}
