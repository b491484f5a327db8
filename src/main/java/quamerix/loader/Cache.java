/*
 * Keeps one shared table of loaded Data keyed by ID and a second table of requests that are still
 * loading. load either hands a cached entry straight to the caller and adds a reference, joins a
 * pending request for the same ID, or records a new LoaderThread under a LoaderThreadManager. The
 * loader reports back through the dataLoad methods, which store the data or drop the request and
 * then broadcast an event to every registered listener. clean drops each entry whose Data is no
 * longer referenced, and getInstance returns a cache only after createInstance has run.
 */
package quamerix.loader;

import quamerix.view.View;
import quamerix.view.store.TreeNode;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Defines a simple cache.
 * It is a data cache. It calls the Data.getRepresentableData() to
 * obtain a representable version of the data
 */
public class Cache  {

	/* the cache */
	private static Cache cache=null;
	
	/* holds objects that want to be notified when the cache data changes*/
	private Vector cacheChangedListeners;


	/* holds HepRep data */
	private Hashtable dataTable;
	
	/**
	 * Maps each ID whose load is under way to its LoaderThreadManager; the entry goes on finish,
	 * failure or abort, or when stopLoading drops its last request.
	 */
	private Hashtable requestStatus;

	/* Constructor is private to force a siglenton cache */
	private Cache() {
		cacheChangedListeners= new Vector();
		dataTable= new Hashtable();
		requestStatus= new Hashtable();
	}
	/** Uses sinlgelton pattern to return one object to all*/
	public static Cache getInstance(){
		// Null until createInstance has been called.
		return cache;
	};
	
	/**
	 * Method createCache.
	 * @return Cache */
	public static Cache createInstance(){
		// Each call replaces the shared instance, so earlier tables and listeners can no longer be
		// reached through getInstance.
		cache= new Cache();
		return cache;
	}


	/** Adds the listener that get called when cache changes */
	public void addCacheChangedListener(CacheChangedListener l) {
		cacheChangedListeners.addElement(l);
	}

	/** Removes  from the list of cache changed listeners */
	public void removeCacheChangedListener(CacheChangedListener l) {
		cacheChangedListeners.removeElement(l);
	}
	
	public void dataLoadFinished(Loader loader, ID id, Data data){
		// A null result is handled as an abort, so listeners get LoadAbortedEvent instead of
		// CacheReadyEvent.
		if (data==null){
			dataLoadAborted(loader, id);
		}else{
			LoaderThreadManager loaderManager= (LoaderThreadManager)requestStatus.get(id);
			// The reference count becomes the number of requests that waited on this load; with no
			// recorded request it is set to 0, so the clean call below removes the entry right
			// after the listeners are notified.
			if (loaderManager==null) {
				data.setReference(0);
			} else {
				data.setReference(loaderManager.getNumberOfRequests());
			}
			dataLoadStatus(loader, id, data, 100);
		}
		requestStatus.remove(id);
		clean();
	}
	
	public void dataLoadStatus(Loader loader, ID id, Data data, int percentage){
		TreeNode newRepresentableData = data.getRepresentableData();
		dataTable.put(id, data);
		fireEvent( new CacheReadyEvent (this, id, newRepresentableData));
	}
	
	public void dataLoadFailed(Loader loader, ID id, Throwable exception){
		LoaderThreadManager loaderManager= (LoaderThreadManager)requestStatus.get(id);
		if (loaderManager!=null) {	
			requestStatus.remove(id);
		}
		fireEvent( new LoadFailedEvent (this, id));
	}
	
	public void dataLoadAborted(Loader loader, ID id) {
		LoaderThreadManager loaderManager= (LoaderThreadManager)requestStatus.get(id);
		if (loaderManager!=null) {
			requestStatus.remove(id);
		}
		fireEvent ( new LoadAbortedEvent ( this, id));
	}
	
	public synchronized void load(CacheChangedListener listener, View view, ID id, Loader loader){
		Data data = (Data)dataTable.get(id);
		if( data != null){
			// notify
			TreeNode newRepresentableData = data.getRepresentableData();
			// A cache hit notifies only the calling listener, not the registered ones, and adds a
			// reference that unload must later release.
			listener.handleEvent ( new CacheReadyEvent (this, id, newRepresentableData));
			data.addReference();
			clean();
		}else{
			LoaderThreadManager loaderManager= (LoaderThreadManager)requestStatus.get(id);
			if (loaderManager==null){
				if (loader!=null){		
					synchronized (this){			
						// Recording the manager lets later load calls for the same ID join this
						// request instead of creating another thread.
						LoaderThread loaderThread= new LoaderThread(this,view,  "loaderthread",loader,id);
						loaderManager= new LoaderThreadManager(loaderThread);
						requestStatus.put(id,loaderManager);
					}
				}else{
					// Nothing is cached and there is no loader to fetch it, so the failure is
					// broadcast to all registered listeners.
					fireEvent ( new LoadFailedEvent (this, id));
				}
			}else{
				loaderManager.addRequest();
			}
		}
	}
	
	public void stopLoading (ID id) {
		if (requestStatus==null) {
			return;
		}
		Object foundObject = requestStatus.get(id);
		if (foundObject==null) {
			return;
		}
		LoaderThreadManager loaderManager = (LoaderThreadManager) foundObject;
		// The entry is dropped only when removeRequest reports true.
		if (loaderManager.removeRequest() == true) {
			requestStatus.remove(id);
		}

	}

	public void unload(ID id){
		if (id==null) return;
		Data data = (Data)dataTable.get(id);
		if( data != null){
			data.removeReference();
			clean();
		}
	}
	/**
	 * Drops every entry whose ID string begins with EventURL, which is what EventURL.toString
	 * produces, whatever its reference count.
	 */
	public void unloadHepRep() {
		synchronized (dataTable) {
			Iterator i = dataTable.entrySet().iterator();
			while (i.hasNext()) {
				Map.Entry entry = (Map.Entry) i.next();
				ID id =(ID) entry.getKey();
				if (id.toString().startsWith("EventURL")) {i.remove(); }  //This should be done with extreme care.
			}
		}
	}
	public void clean(){
		synchronized (dataTable) {
			Iterator i = dataTable.entrySet().iterator();
			while ( i.hasNext() ) {
				Map.Entry entry = (Map.Entry) i.next();
				Data data = (Data)entry.getValue();
				if (data==null) {
					System.out.println("Cache:clean called with data null.  Should not happen.");
					continue;
				}
				// Data that was never counted keeps ref -1, which isReferenced treats as
				// referenced, so only a count brought to exactly 0 is removed.
				if( ! data.isReferenced() ){
					i.remove();
				}
			}
		}
	}
	
	/**
	 * There is one overload per event class, matching the listener's handleEvent overloads, so
	 * each call is resolved at compile time.
	 */
	private void fireEvent( LoadFailedEvent e){
		for (int i=0;i<cacheChangedListeners.size(); i++){
			((CacheChangedListener)cacheChangedListeners.elementAt(i)).handleEvent( e);
		}
	}
	private void fireEvent( LoadAbortedEvent e){
		for (int i=0;i<cacheChangedListeners.size(); i++){
			((CacheChangedListener)cacheChangedListeners.elementAt(i)).handleEvent(e);
		}
	}
	private void fireEvent( CacheReadyEvent e){
		for (int i=0;i<cacheChangedListeners.size(); i++){
			((CacheChangedListener)cacheChangedListeners.elementAt(i)).handleEvent( e);
		}
	}
}
