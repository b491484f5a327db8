package quamerix.loader;

import quamerix.view.View;

/**
 * Runs one Loader.represent for one ID and hands the result to the Cache: finished, failed or,
 * after abort(), aborted. The Cache is told while holding its lock, so a request that joins the
 * load cannot slip in between the data being stored and the pending entry being removed.
 */
public class LoaderThread extends Thread {

	private Cache cache;
	private View view;
	private Loader loader;
	private ID id;
	private volatile boolean aborted = false;

	public LoaderThread(Cache cache, View view, String name, Loader loader, ID id) {
		super(name);
		this.cache = cache;
		this.view = view;
		this.loader = loader;
		this.id = id;
		// a pending load does not keep the application alive
		setDaemon(true);
	}

	public void run() {
		Data data = null;
		Throwable failure = null;
		try {
			data = loader.represent(view, id);
		} catch (Throwable t) {
			failure = t;
		}
		synchronized (cache) {
			if (aborted) {
				cache.dataLoadAborted(loader, id);
			} else if (failure != null) {
				System.out.println("Loading "+id.toShortString()+" failed: "+failure);
				cache.dataLoadFailed(loader, id, failure);
			} else {
				// a null result is reported by the cache as an abort
				cache.dataLoadFinished(loader, id, data);
			}
		}
		view = null;
	}

	/**
	 * The result of the running load is dropped and reported as aborted. The loader itself runs on
	 * until it returns; it is only interrupted.
	 */
	public void abort() {
		aborted = true;
		interrupt();
	}
}
