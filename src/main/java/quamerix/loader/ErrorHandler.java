package quamerix.loader;

/**
 * Cache listener that ignores all cache events.
 */
public class ErrorHandler implements CacheChangedListener
{
  public ErrorHandler()
  {
    super();
  }

  /**
   * All three handlers are empty, so every cache event is accepted and discarded.
   */
  public void handleEvent(LoadAbortedEvent event)
  {
  }

  public void handleEvent(LoadFailedEvent event)
  {
  }

  public void handleEvent(CacheReadyEvent event)
  {
  }
}
