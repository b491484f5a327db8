/*
 * Checked exception that carries only a message, with no cause or extra state.
 */
package quamerix.loader;

public class DisconnectedFromCacheException extends Exception {

  public DisconnectedFromCacheException (String message) {
		super (message);
	}
	
}
