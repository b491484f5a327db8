package quamerix.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.waitFor;

import quamerix.view.View;
import quamerix.view.store.TreeNode;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

/** The Cache loads each ID once, counts its users, drops unused data and aborts unwanted loads. */
public class CacheTest {

  static class Name extends ID {
    final String name;
    Name(String name) { this.name = name; }
    public Object getID() { return this; }
    public String toShortString() { return name; }
    public String toString() { return "Name:" + name; }
  }

  /** Waits for the gate, then gives a node, nothing (abort) or fails, by the ID's name. */
  static class GatedLoader implements Loader {
    final CountDownLatch gate = new CountDownLatch(1);
    final AtomicInteger calls = new AtomicInteger();
    public Data represent(View view, ID id) throws Exception {
      calls.incrementAndGet();
      try { gate.await(); } catch (InterruptedException e) { }
      String name = ((Name)id).name;
      if (name.equals("bad")) throw new Exception("unreadable");
      return name.equals("none") ? null : new Data(new TreeNode(name, "", null));
    }
  }

  static class Events implements CacheChangedListener {
    final Vector<String> seen = new Vector<String>();
    public void handleEvent(CacheReadyEvent e) { seen.add("ready " + e.getID().toShortString()); }
    public void handleEvent(LoadFailedEvent e) { seen.add("failed " + e.getID().toShortString()); }
    public void handleEvent(LoadAbortedEvent e) { seen.add("aborted " + e.getID().toShortString()); }
  }

  @Test
  public void referenceCountsAbortsAndFailures() throws Exception {
    final Cache cache = Cache.createInstance();
    final Events events = new Events();
    cache.addCacheChangedListener(events);
    final GatedLoader loader = new GatedLoader();
    Name a = new Name("a");

    // two requests while loading share one load and give the data two references
    cache.load(events, null, a, loader);
    cache.load(events, null, new Name("a"), loader);
    loader.gate.countDown();
    waitFor("a ready", () -> events.seen.contains("ready a"));
    assertEquals(1, loader.calls.get());
    cache.load(events, null, a, loader); // cached: a third reference, no new load
    assertEquals(1, loader.calls.get());
    cache.unload(a);
    cache.unload(a);
    cache.load(events, null, a, null); // still held once
    assertFalse(events.seen.contains("failed a"));
    cache.unload(a);
    cache.unload(a);
    cache.load(events, null, a, null); // dropped: without a loader it fails
    waitFor("a dropped", () -> events.seen.contains("failed a"));

    // a load stays while one of its two requests remains, and aborts when the last is withdrawn
    final GatedLoader slow = new GatedLoader();
    Name b = new Name("b");
    cache.load(events, null, b, slow);
    cache.load(events, null, b, slow);
    cache.stopLoading(b);
    cache.stopLoading(b);
    slow.gate.countDown();
    waitFor("b aborted", () -> events.seen.contains("aborted b"));
    assertFalse(events.seen.contains("ready b"));

    // a loader that throws fails; one that returns nothing aborts
    cache.load(events, null, new Name("bad"), slow);
    cache.load(events, null, new Name("none"), slow);
    waitFor("bad and none", () -> events.seen.contains("failed bad") && events.seen.contains("aborted none"));
    assertTrue(events.seen.indexOf("ready a") >= 0);
  }
}
