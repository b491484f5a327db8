package quamerix.loader;

/**
 * Identifies a piece of data (an event or a geometry) as it moves between the layers. IDs are
 * Hashtable keys in the Cache: two IDs are equal when their toString() texts are equal, unless a
 * subclass compares more (EventURL also compares its version).
 */
public abstract class ID {

	/** Returns what identifies the data (the ID itself, a URL or a name). */
	public abstract Object getID();

	/** Returns a short text for messages and titles. */
	public abstract String toShortString();

	public boolean equals(Object o) {
		if (!(o instanceof ID)) return false;
		return toString().equals(o.toString());
	}

	public int hashCode() {
		return toString().hashCode();
	}
}
