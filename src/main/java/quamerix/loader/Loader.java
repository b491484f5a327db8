package quamerix.loader;

import quamerix.view.View;

/**
 * Turns the data named by an ID into a tree of representable nodes. Called by a LoaderThread
 * started by the Cache.
 */
public interface Loader {

	/**
	 * Builds the data for id; the view is the one that asked first. Throws when the data cannot be
	 * read.
	 */
	public Data represent(View view, ID id) throws Exception;

}
