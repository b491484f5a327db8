package quamerix.loader;

import quamerix.view.store.TreeNode;

/**
 * Class to hold HepRep data. Externally the object is manipulated using 
 * the reference counting methods addReference, removeReference and isReferenced.
 */
public class Data {


	/**
	 * HepRep data we recovered. This is the data
	 * that is externally available.
	 */
	private TreeNode representableData;
	
	/**
	 * Reference count
	 */
	private int ref;

	/**
	 * Constructor with data we want to hold.
	 */
	public Data(TreeNode representableData){
		this.representableData=representableData;
		// -1 marks data that has never been counted. isReferenced treats it as referenced, so
		// clean keeps it until a count is set.
		ref=-1;
	}
	/**
	* Access to HePRep data represented by this class.
	*/
	public TreeNode getRepresentableData(){
		return representableData;
	}
	
	/**
	 * Adds a reference to this Data.
	 * When Data has no more references, the 
	 * cache will clean it up.
	 */
	public synchronized void addReference(){
		// The first reference on uncounted data starts the count at 1, not 0.
		if (ref==-1) {
			ref =1;
		}else{
			ref++;
		}
	}
	/** removes a reference from this Data.*/
	public synchronized void removeReference(){
		// Never goes below zero, and leaves the uncounted -1 state unchanged.
		if( ref>0 ){
			ref--;
		}
	}
	/** Sets the reference */
	public synchronized void setReference(int ref){
		// Negative values are ignored, so the -1 state cannot be set again.
		if (ref>=0) {
			this.ref = ref;
		}
	}
	/**
	 * Returns true if this Data is still being referenced.
	 * Used by cache
	 * to determine if it should drop this data.
	 */
	public synchronized boolean isReferenced(){
		return ( ref != 0 );
	}
	
}
