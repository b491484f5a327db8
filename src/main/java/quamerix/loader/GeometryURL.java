package quamerix.loader;

/**
 * Defines Geometry ID for HepRep1 by using the
 * URL of the geometry file.
 */
public class GeometryURL extends GeometryID{

	/* url of the file that identifies this thing */
	private String id;
	/**
	 * Constructor for GeometryURL by url of file that identifies thing.
	 * @param id
	 */
	public GeometryURL(String  id){
		this.id= id;
	}
	/**
	 * Method getId.
	 * @return Object
	 *
	 * Returns the URL string, not this object.
	 */
	public Object getID(){
		return id;
	}
	
	/**
	 * Method getURL.
	 * @return String
	 */
	public String getURL(){
		return id;
	}

	/**
	 * Method toString.
	 * @return String
	 */
	public String toString(){
		return "GeometryURL: ["+id+"]";
	}

	/**
	* Method ShortString returns shortened version of toString.
	* @return String
	*/
	public String toShortString(){
		// Keeps the text after the last '/', so "a/b/geo.xml" gives "geo.xml". With no slash,
		// lastIndexOf gives -1 and the whole id is returned.
		return id.substring(id.lastIndexOf('/')+1);
	}
}
