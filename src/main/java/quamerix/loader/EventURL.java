package quamerix.loader;

import quamerix.application.Main;

/**
 * Defines event id based on a url. The id is the url string.
 * Two of these are equal if their url and version are equal.
 */
public class EventURL extends EventID {

	/** url of this thing */
	protected String id;
	/** version of this thing */
	protected String version;
	/** Connection to global applicatin */
	private Main main;
	
	/** 
	 * Constructs a new EventURL with the given url and version "0".
	 */
	public EventURL (String id) {
		// Version defaults to "0"; equals compares it too.
		this (id, "0");
	}
	/**
	 * Constructor for EventURL.
	 */
	public EventURL (String id, String version){
		this.id=id;
		this.version= version;
		// toShortString reads a property from this instance.
		main= Main.getInstance();
	}
	public Object getID(){
		return this;
	}

	/**
	 * Method toString.
	 * @return String
	 */
	public String toString(){
		// Cache.unloadHepRep picks out event data by the "EventURL" prefix of this string.
		return "EventURL: ["+id+"]";
	}

	/**
	* Method toShortString returns shortened version of toString.
	* @return String
	*/
	public String toShortString(){
		if (main.getBooleanProperty("showLongUrl") == false) {
			// keep only the last 40 characters
			int delim = id.length() - 40;
			if (delim < 0) {
				delim = 0;
			}
			return(id.substring(delim));
		} else {
			return(id);
		}
	}

	/** 
	 * Returns just the event, without the version information.  Used
	 * in comparisons, etc
	 */
	public String toCleanString() {
		return(id);
	}
	
	/**
	 * Method equals.
	 * @param o Object
	 * @return boolean 
	 */
	public boolean equals( Object o){
		// The other object's id and version must be non-null, or the comparison throws.
		if (o instanceof EventURL){
			EventURL ref= (EventURL)o;
			if (!ref.id.equals(id)) return false;
			if (!ref.version.equals(version)) return false;
			return true;
		}
		return false;
	}
}
