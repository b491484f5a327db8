package quamerix.loader;

/**
 * Sent by the Cache when the load of an ID was aborted.
 */
public class LoadAbortedEvent extends CacheChangedEvent {

		public LoadAbortedEvent(Object source, ID id) {
				super(source, id, null);
		}

}
