package quamerix.loader;

import quamerix.view.store.TreeNode;

/**
 * Defines event that gets sent when data has
 * been loaded.
 */
public class CacheReadyEvent extends CacheChangedEvent {
		/**
		 * Constructor for CacheReadyEvent.
		 * @param source
		 */
		public CacheReadyEvent( Object source, ID id, TreeNode root){
				// Sent both for cache hits and for every load status update.
				super(source, id, root);
		}
		
}
