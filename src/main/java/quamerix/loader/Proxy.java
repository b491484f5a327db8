package quamerix.loader;

import quamerix.view.store.Store;

import java.util.Vector;

/**
 * Connects one Store to the Cache. The Cache tells every listener about every finished load, so
 * the proxy passes on only the IDs its store asked for and has not stopped. It also remembers the
 * data its store holds, so disconnect() can give it back.
 */
public class Proxy implements CacheChangedListener {

	private Store store;
	private Cache cache;
	/** IDs asked for and not yet ready, failed, aborted or stopped */
	private Vector pending;
	/** one entry per reference the store holds in the cache */
	private Vector loaded;
	private boolean disconnected;

	public Proxy(Store store) {
		this.store = store;
		pending = new Vector();
		loaded = new Vector();
		disconnected = false;
		cache = Cache.getInstance();
		cache.addCacheChangedListener(this);
	}

	/**
	 * Asks the cache for id. Cached data arrives at once (store.dataReady on this thread), other
	 * data when its LoaderThread finishes. An ID already pending is not asked for again.
	 */
	public void load(ID id, Loader loader) {
		if (disconnected || id == null) return;
		synchronized (cache) {
			if (pending.contains(id)) return;
			pending.addElement(id);
			cache.load(this, store.getView(), id, loader);
		}
	}

	/** Withdraws the request for id, if it is still pending. */
	public void stopLoading(ID id) {
		synchronized (cache) {
			if (pending.removeElement(id)) {
				cache.stopLoading(id);
			}
		}
	}

	/** Gives back one reference to the data of id. */
	public void unload(ID id) {
		if (loaded.removeElement(id)) {
			cache.unload(id);
		}
	}

	/**
	 * Stops the pending loads, gives back the data still held and leaves the cache; later events
	 * no longer reach the store.
	 */
	public void disconnect() {
		if (disconnected) return;
		synchronized (cache) {
			disconnected = true;
			cache.removeCacheChangedListener(this);
			while (!pending.isEmpty()) {
				cache.stopLoading((ID)pending.remove(0));
			}
		}
		while (!loaded.isEmpty()) {
			cache.unload((ID)loaded.remove(0));
		}
	}

	public boolean isDisconnected() {
		return disconnected;
	}

	public void handleEvent(CacheReadyEvent event) {
		ID id = event.getID();
		if (pending.removeElement(id)) {
			loaded.addElement(id);
			store.dataReady(id, event.getNewNodes());
		}
	}

	public void handleEvent(LoadFailedEvent event) {
		ID id = event.getID();
		if (pending.removeElement(id)) {
			store.loadFailed(id);
		}
	}

	public void handleEvent(LoadAbortedEvent event) {
		ID id = event.getID();
		if (pending.removeElement(id)) {
			store.loadAborted(id);
		}
	}
}
