/*
 * Callback interface with one handleEvent overload for each cache outcome: aborted, failed or
 * ready.
 */
package quamerix.loader;

import java.util.EventListener;

/**
 * Listens for CacheChangedEvents.
 */
public interface CacheChangedListener extends EventListener {

	public void handleEvent(LoadAbortedEvent event);

	public void handleEvent( LoadFailedEvent event);

	public void handleEvent( CacheReadyEvent event);

}
