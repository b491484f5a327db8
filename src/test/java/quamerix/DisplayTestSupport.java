package quamerix;

import static org.junit.Assert.fail;

import quamerix.application.Main;
import quamerix.view.View;

import java.io.File;
import java.util.concurrent.Callable;

import javax.swing.SwingUtilities;

/**
 * Starts the display as its main() does and waits for what the tests look at. Each test class
 * runs in a JVM of its own (see the pom), so the display's singletons start fresh.
 */
public class DisplayTestSupport {

  /** Builds the display with these name=value arguments on the event thread. */
  public static Main start(final String... args) throws Exception {
    new File(System.getProperty("user.home")).mkdirs();
    final Main[] main = new Main[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() { main[0] = new Main(args); }
    });
    return main[0];
  }

  public static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits up to 20 s for the condition, failing with its description. */
  public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (System.currentTimeMillis() < end) {
      onEdt(new Runnable() { public void run() { } });
      if (condition.call().booleanValue()) return;
      Thread.sleep(50);
    }
    fail("timed out waiting for " + what);
  }

  public static View view(Main main, int i) {
    return (View) main.getViews().get(i);
  }

  /** The number of drawables on the view's canvas. */
  public static int drawables(View view) {
    synchronized (view.getCanvas().getDrawables()) {
      return view.getCanvas().getDrawables().size();
    }
  }

  /** Waits until the view's drawing has stopped changing for a moment, and returns its size. */
  public static int settled(final View view) throws Exception {
    int last = -1;
    for (int stable = 0; stable < 4; ) {
      Thread.sleep(150);
      onEdt(new Runnable() { public void run() { } });
      int now = drawables(view);
      stable = (now == last) ? stable + 1 : 0;
      last = now;
    }
    return last;
  }
}
