package quamerix.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static quamerix.DisplayTestSupport.onEdt;

import quamerix.DisplayTestSupport;
import quamerix.view.View;

import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;

import org.junit.Test;

/** Job 19: a drawing option changes the canvas and is read back at the next start. */
public class DrawingOptionsJobTest {

  @Test
  public void shadowsOptionChangesCanvasAndIsKeptForNextStart() throws Exception {
    new File(System.getProperty("user.home"), ".quamerix.properties").delete();
    final View view = DisplayTestSupport.view(DisplayTestSupport.start(), 0);
    final boolean before = view.getCanvas().isShowingShadows();
    onEdt(() -> item(view, "Show Shadows").doClick());
    assertEquals(!before, view.getCanvas().isShowingShadows());

    View next = DisplayTestSupport.view(DisplayTestSupport.start(), 0);
    assertTrue(next != view);
    assertEquals(!before, next.getCanvas().isShowingShadows());
  }

  static JMenuItem item(View view, String text) {
    for (MenuElement m : view.buildPopupMenu().getSubElements()) {
      JMenu menu = (JMenu)m;
      if (!menu.getText().equals("Drawing Options")) continue;
      for (int i = 0; i < menu.getItemCount(); i++) {
        if (menu.getItem(i).getText().equals(text)) return menu.getItem(i);
      }
    }
    throw new AssertionError(text);
  }
}
