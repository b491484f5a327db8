package quamerix.application;

import java.awt.Dimension;
import java.awt.Insets;

public class Controltop extends Desktop {
    
  public Controltop() {
    setDesktopManager(new ControltopManager());
    setLayout(new ControltopLayout());
  }

  /** Calculate the preferred size of the Controltop
   * @return The preferred size of the desktop ControlFrames
   */
  public Dimension getPreferredSize() {
    // Requires a parent.
    Dimension size = getParent().getSize();
    // Fall back to the stored preferred size while the parent has no size yet.
    if((size.width==0 || size.height==0) && preferredSize!=null) {
      size.width = preferredSize.width;
      size.height = preferredSize.height;
    }
    int width=0; int height=0;
    for (int i=0;i<getComponentCount();i++) {
      Dimension d = getComponent(i).getPreferredSize();
      width =  Math.max(width,d.width);
      height = d.height+height;
    }
    // Width is the widest child and height the sum of child heights, but never smaller than the
    // parent. Example: parent 300x400 with children 250x100 and 280x150 gives 300x400 before
    // insets.
    size.width = Math.max(size.width, width);
    size.height = Math.max(size.height, height);
    Insets insets = getInsets();
    // Insets are added in long and clamped to Integer.MAX_VALUE so a huge size cannot wrap
    // negative.
    size.width = (int) Math.min(((long) size.width)+insets.left+insets.right,
  	                        Integer.MAX_VALUE);
    size.height = (int) Math.min(((long) size.height)+insets.top+insets.bottom,
  	                         Integer.MAX_VALUE);
    return size;
  }

}
