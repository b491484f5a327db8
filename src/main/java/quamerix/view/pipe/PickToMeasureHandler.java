package quamerix.view.pipe;

import quamerix.application.Main;
import quamerix.util.Polygon;
import quamerix.view.projection.ScalableProjection;

import java.awt.Rectangle;

import javax.swing.JOptionPane;

/**
 *  Pipe handler for measuring the distance on a
 *  projection between a free start point and a free
 *  end point dragged with the mouse.
 */
public class PickToMeasureHandler extends PickHandler{

  private Main main;

  /**
   * Index 0 is the drag start and index 1 the end, both with y negated.
   */
  int[] x = new int[2];
  int[] y = new int[2];

  /**
   *  Construct a handler connected to the specified drawingPipe.
   */
  public PickToMeasureHandler(Pipe pipe) {
    super(pipe);
    this.main = Main.getInstance();
  }


  /**
   *  Detects a drag and displays the resulting polygon.
   *  Return true.
   */
  public boolean mouseDrag(int x1, int y1, int x2, int y2,
                           int modifiers, Rectangle size) {
    if (!drag) {
      drag = true;
      x[0] = x1;
      y[0] = -y1;
    }
    x[1] = x2;
    y[1] =-y2;
    pipe.getCanvas().setDraggingPolygon(new Polygon(x, y, 2), false);
    pipe.getCanvas().repaintFast();
    return true;
  } // mouseDrag


  /**
   *  Assign the values X-Y to a new polygon and present
   *  a dialog box showing the length of this polygon.
   */
  public boolean mouseDragEnded(int x1, int y1, int modifiers, Rectangle size) {
    // The release point replaces the last drag point.
    x[1] = x1;
    y[1] =-y1;
    pipe.getCanvas().setDraggingPolygon(new Polygon(x, y, 2), false);
    pipe.getCanvas().repaintFast();

    // Pixel differences between the two end points.
    float measureX = x[1]-x[0];
    float measureY = y[1]-y[0];
		Projection[] projections = pipe.getProjection();
    for( int iProj = 0; iProj < projections.length; iProj++ )
    {
      // Each scalable projection in the array divides by its own scale. For example, 200 pixels at
      // scale 2 gives 100.
      if( projections[iProj] instanceof ScalableProjection )
      {
      	measureX=(float)(measureX/projections[iProj].getScaleX());
      	measureY=(float)(measureY/projections[iProj].getScaleY());
      }
    }
    // Euclidean length; differences of 3 and 4 give 5.
    float measure = (float) Math.sqrt(measureX*measureX+
    measureY*measureY);
    String infoMssg = "Measured length: " + measure + " " + main.getProperty("units");
    String infoTtl = "PickToMeasure";
    // The line stays drawn while the modal dialog is open and is cleared after it closes.
    JOptionPane.showMessageDialog(main, infoMssg, infoTtl, JOptionPane.INFORMATION_MESSAGE);

//  Reset the current polygon to a null one:
      pipe.getCanvas().setDraggingPolygon(null, false);
      drag = false;

    pipe.getCanvas().repaintFast();
    return true;
  } // mouseDragEnded

}
