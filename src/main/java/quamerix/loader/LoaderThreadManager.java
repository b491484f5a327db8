package quamerix.loader;

/**
 * Counts the requests for one pending load and starts its LoaderThread. When the last request is
 * withdrawn the thread is aborted.
 */
public class LoaderThreadManager {

	private LoaderThread thread;
	private int requests;

	/** Starts the thread; the creating request is the first one. */
	public LoaderThreadManager(LoaderThread thread) {
		this.thread = thread;
		requests = 1;
		thread.start();
	}

	public synchronized void addRequest() {
		requests++;
	}

	/**
	 * Withdraws one request. Returns true when none is left, after aborting the thread.
	 */
	public synchronized boolean removeRequest() {
		if (requests > 0) requests--;
		if (requests == 0) {
			thread.abort();
			return true;
		}
		return false;
	}

	public synchronized int getNumberOfRequests() {
		return requests;
	}
}
