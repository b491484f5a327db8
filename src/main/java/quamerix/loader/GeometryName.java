package quamerix.loader;

/**
 * Defines geometry name in terms of the geometry
 * name. 
 *
 */
public class GeometryName extends GeometryID{

	/* name of geometry */
	String id;
	/**
	 * Returns the name string, not this object. The id field is package-private and is not set in
	 * this class.
	 */
	public Object getID(){
		return getName();
	}
	/**
	 * Method getName.
	 * @return String
	 */
	public String getName(){
		return id;
	}

	/**
	 * Method toString.
	 * @return String
	 */
	public String toString(){
		return "GeometryName: ["+getName()+"]";
	}

	/**
	* Method toShortString returns shortened version of toString.
	* @return String
	*/
	public String toShortString(){
		return getName();
	}
}
