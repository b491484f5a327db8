package quamerix.loader;

import quamerix.view.store.TreeNode;

import java.util.EventObject;

/**
 * Defines event when the cache changes.
 */
public class CacheChangedEvent extends EventObject {
		/** id of the thing that changed
		 */
		private ID id;
		/** the new data */
		private TreeNode root;
		/**
		 * Constructor for CacheChangedEvent.
		 * @param source
		 */
		public CacheChangedEvent( Object source, ID id, TreeNode root){
				// root is the representable tree the cache passes along; listeners read it through
				// getNewNodes.
				super(source);
				this.id= id;
				this.root=root;
		}
		/**
		 * Method getId.
		 * @return ID
		 */
		public ID getID(){
			return id;
		}
		/**
		 * Method getNewData.
		 * @return TreeNode
		 */
		public TreeNode getNewNodes(){
			return root;
		}
}
