package quamerix.loader;

/**
 * Sent by the Cache when the data for an ID could not be loaded.
 */
public class LoadFailedEvent extends CacheChangedEvent {

		public LoadFailedEvent(Object source, ID id) {
				super(source, id, null);
		}

}
