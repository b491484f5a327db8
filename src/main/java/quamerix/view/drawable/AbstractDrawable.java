package quamerix.view.drawable;

import quamerix.util.FastVector;
import quamerix.util.Polygon;
import quamerix.view.pipe.Drawable;
import quamerix.view.pipe.Projectable;

import java.io.Serializable;
import java.util.Random;

import org.freehep.graphics2d.VectorGraphics;

/**
 * Holder of the global <code>Drawable</code> the methods that all
 * sub-classes should implement.
 */
public abstract class AbstractDrawable implements Drawable, Serializable {

  /**
   * Orderings registry.
   */
  public final static String[] orderings = {
    "Representables - Shadows - Depth",
      "Shadows - Representables - Depth",
      "Depth - Representables - Shadows",
      "Shadows - Depth - Representables",
      "Depth - Shadows - Representables",
      "Representables - Depth - Shadows",
  };

  /**
   * The parent <code>Projectable</code>.
   */
  protected Projectable projectable;

  /**
   * The layer number.
   */
  protected int majorLayer, minorLayer;

  /**
   * The w<sub>NDC</sub> value of the <code>Drawable</code>.
   */
  protected double w;

  /**
   * Is this non empty, not grayed out ?
   */
  protected boolean isVisible = true;

  /**
   * The number of points of the drawable.
   */
  protected int numberOfPoints;

  /**
   * The link of a shadow.
   */
  protected Drawable link = null;

  /**
   * Protected constructor : don't instanciate statically.
   *
   * @param projectable the parent projectable.
   * @param layer the layer number, major layer in the upper 16 bits and
   * minor layer in the lower 16 bits
   */
  protected AbstractDrawable(Projectable projectable, int layer) {
    // The shift binds before the mask, so this is (layer >> 16) & 0xFFFF. For example, layer
    // 0x00030005 gives major 3 and minor 5. The mask keeps the major layer in 0..65535 even when
    // layer is negative.
    this.majorLayer = layer >> 16 & 0xFFFF;
    this.minorLayer = layer & 0xFFFF;
    this.projectable = projectable;
  }

  /**
   * Reset all the references.
   */
  public void destroy() {
    // Drops the parent and link references so they are no longer held by this drawable.
    this.projectable = null;
    this.link = null;
  }

  /**
   * The ordering of the Drawables.
   */
  public static final String[] getOrderings() { return orderings; }

  /**
   * Is this drawable the shadow of its link.
   */
  protected boolean isShadow = false;
  public final void setShadow(boolean isShadow) { this.isShadow = isShadow; }
  public final boolean isShadow() { return this.isShadow; }

  /**
   * A link which will be passed by the parent projectable.
   */
  public final void setLink(Drawable link) { this.link = link; }
  public final Drawable getLink() { return this.link; }
  
  /**
   * Return the distance of the element with its actual size.
   */
  public abstract double distance(double u, double v);

  /**
   * Draw itself.
   *
   * @param vg the <code>VectorGraphics</code> context
   * @param fast if a fast, low-detail rendering is wanted.
   * @param selected passed to the projectable to choose the color.
   */
  public abstract void draw(VectorGraphics vg, boolean fast,
    boolean selected);

  /**
   * Draw its shadow.
   *
   * @param vg the <code>VectorGraphics</code> context
   * @param shadowOf If a shadow makes sense, then pass the shadowOf drawable
   * (this one) to the creator of the shadow (ie the parent renderer)
   */
  public void drawShadow(VectorGraphics vg, Drawable shadowOf) { }

  public final Projectable getProjectable() { return projectable; }
  public final double getW() { 
    // A shadow sorts at the depth of the drawable it shadows. The link must be set before isShadow
    // is turned on, or this throws a NullPointerException.
    return isShadow ? link.getW() : w; 
  } 
    public final boolean isVisible() { return isVisible; }

    /**
     * Return <code>true</code> if the drawable interferes with this
     * polygon.
     *
     * @param p the polygon to check against.
     * @return <code>true</code> when it interferes.
     */
    public abstract boolean isInPolygon(Polygon p);

  public String toString() {
    return "This drawable is on layer "+majorLayer+":"+minorLayer+
      " and has w="+w;
  }

    /**
     * Change the ordering of the drawables contained
     * @param orderingName one of the ordering names.
     * @param drawables The FastVector containing the drawables. 
     */
    public final static void order(String orderingName, FastVector drawables) {
	// Explicit stack of sub-array bounds for the iterative quicksort.
	int [] stack = new int[100];

	// Which one ?
	int type;
	// A name not in the registry leaves type equal to orderings.length, so only the default branch
	// runs. A null name throws a NullPointerException.
	for(type=0; type<orderings.length; type++)
	    if (orderingName.equals(orderings[type])) break;

	// Every slot of the backing array is sorted in place, so each slot must hold an
	// AbstractDrawable.
	Object [] array = drawables.getElementData();
	int m = 0, n = array.length - 1, p = 0;
	int i, j, k, l;
	double w;

	// Iterative quicksort over array[m..n]. Pending ranges are kept as (m, n) pairs on stack, and
	// p is the next free slot.
	while (true) {
	    if (m<n) {
		i=m; j=n;
		// The middle element is the pivot. Its w is read once because getW() may follow a shadow
		// link.
		AbstractDrawable q = (AbstractDrawable)array[(n+m)/2];
		double qw = q.getW();

		do {
		    switch (type) {
		    // Keys compare in ascending order from left to right in the registry name.
		    // Representables is majorLayer, Shadows is minorLayer and Depth is w. Here the keys
		    // are major, then minor, then w.
		    case 0:
			while ((k=((AbstractDrawable)array[i]).majorLayer)<q.majorLayer || k==q.majorLayer && ((l=((AbstractDrawable)array[i]).minorLayer)<q.minorLayer || l==q.minorLayer && ((AbstractDrawable)array[i]).getW() < qw)) i++;
			while ((k=((AbstractDrawable)array[j]).majorLayer)>q.majorLayer || k==q.majorLayer && ((l=((AbstractDrawable)array[j]).minorLayer)>q.minorLayer || l==q.minorLayer && ((AbstractDrawable)array[j]).getW() > qw)) j--;
			break;
		    // Keys are minor, then major, then w.
		    case 1:
			while ((l=((AbstractDrawable)array[i]).minorLayer)<q.minorLayer || l==q.minorLayer && ((k=((AbstractDrawable)array[i]).majorLayer)<q.majorLayer || k==q.majorLayer && ((AbstractDrawable)array[i]).getW() < qw)) i++;
			while ((l=((AbstractDrawable)array[j]).minorLayer)>q.minorLayer || l==q.minorLayer && ((k=((AbstractDrawable)array[j]).majorLayer)>q.majorLayer || k==q.majorLayer && ((AbstractDrawable)array[j]).getW() > qw)) j--;
			break;
		    // Keys are w, then major, then minor.
		    case 2:
			while ((w=((AbstractDrawable)array[i]).getW())<qw || w==qw && ((k=((AbstractDrawable)array[i]).majorLayer)<q.majorLayer || k==q.majorLayer && ((AbstractDrawable)array[i]).minorLayer<q.minorLayer)) i++;
			while ((w=((AbstractDrawable)array[j]).getW())>qw || w==qw && ((k=((AbstractDrawable)array[j]).majorLayer)>q.majorLayer || k==q.majorLayer && ((AbstractDrawable)array[j]).minorLayer>q.minorLayer)) j--;
			break;
		    // Keys are minor, then w, then major.
		    case 3:
			while ((l=((AbstractDrawable)array[i]).minorLayer)<q.minorLayer || l==q.minorLayer && ((w=((AbstractDrawable)array[i]).getW())<qw || w==qw && ((AbstractDrawable)array[i]).majorLayer<q.majorLayer)) i++;
			while ((l=((AbstractDrawable)array[j]).minorLayer)>q.minorLayer || l==q.minorLayer && ((w=((AbstractDrawable)array[j]).getW())>qw || w==qw && ((AbstractDrawable)array[j]).majorLayer>q.majorLayer)) j--;
			break;
		    // Keys are w, then minor, then major.
		    case 4:
			while ((w=((AbstractDrawable)array[i]).getW())<qw || w==qw && ((l=((AbstractDrawable)array[i]).minorLayer)<q.minorLayer || l==q.minorLayer && ((AbstractDrawable)array[i]).majorLayer<q.majorLayer)) i++;
			while ((w=((AbstractDrawable)array[j]).getW())>qw || w==qw && ((l=((AbstractDrawable)array[j]).minorLayer)>q.minorLayer || l==q.minorLayer && ((AbstractDrawable)array[j]).majorLayer>q.majorLayer)) j--;
			break;
		    // Keys are major, then w, then minor.
		    case 5:
			while ((k=((AbstractDrawable)array[i]).majorLayer)<q.majorLayer || k==q.majorLayer && ((w=((AbstractDrawable)array[i]).getW())<qw || w==qw && ((AbstractDrawable)array[i]).minorLayer<q.minorLayer)) i++;
			while ((k=((AbstractDrawable)array[j]).majorLayer)>q.majorLayer || k==q.majorLayer && ((w=((AbstractDrawable)array[j]).getW())>qw || w==qw && ((AbstractDrawable)array[j]).minorLayer>q.minorLayer)) j--;
			break;
		    default:
			break;
		    }
		    // Equal keys are swapped too. Both indices then step past the pair, so the partition
		    // always makes progress.
		    if (i<=j) {
			Object t = array[i]; 
			array[i] = array[j]; 
			array[j] = t; i++; j--;
		    }
		} while (i<=j);
		
		// The larger part is pushed and the smaller part is sorted next. This keeps the stack
		// depth near log2(length), so 100 ints (50 ranges) are enough.
		if (i - m > n - i) {
		    stack[p++] = m;
		    stack[p++] = i-1;
		    m = i;
		} else {
		    stack[p++] = i;
		    stack[p++] = n;
		    n = i-1;
		}
	    } else {
		if (p > 0) {
		    // Pairs are popped in reverse of the push order, n first and then m.
		    n = stack[--p];
		    m = stack[--p];
		} else { 
		    break;
		}
	    } 
	}
    }	


    // The test method.
    public static void main(String [] a) {
	// Sorts 3500 squares with random layers and depths.
	FastVector v= new FastVector();
	Random r = new Random(1237675),
	l1 = new Random(53636),
	l2 = new Random(2827828);
	Square s;
	for (int i=0; i<3500; i++) {
	    // Integer division keeps each random value within about ±214. This makes many keys tie, so
	    // the secondary keys get compared.
	    v.addElement(s=new Square(null, (l1.nextInt() / 10000000 << 16) |
	            (l2.nextInt() / 10000000 & 0xFFFF), 0));
	    s.w =  r.nextInt() / 10000000;
	}
	AbstractDrawable.order(AbstractDrawable.getOrderings()[0], v);
    }
}
