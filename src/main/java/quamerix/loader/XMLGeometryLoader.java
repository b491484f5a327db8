/*
 * Builds a TreeNode tree from geometry XML by adding shape elements to the part and collection
 * parsing that XMLLoader does. represent parses the resource named by the id and wraps the root
 * node it gets. A polyline, polymark or polygon start tag makes a new shared polyHedron and sets
 * the layer, each coord adds a vertex to it, and the end tag adds one node to the current group;
 * polymark adds none. Circle and arc nodes are built straight from their attributes through
 * Convert. Any other tag goes to XMLLoader, which keeps the group nesting.
 */
package quamerix.loader;

import quamerix.util.Convert;
import quamerix.util.QuameRixColor;
import quamerix.util.PolyHedron;
import quamerix.util.Vertex;
import quamerix.view.View;
import quamerix.view.representable.Geometry;
import quamerix.view.representable.GeometryFill;
import quamerix.view.store.Representation;
import quamerix.view.store.TreeNode;

import java.awt.Color;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class XMLGeometryLoader extends XMLLoader {
  // Internal data holder for geometry
  protected PolyHedron polyHedron;
  /**
   * Only a fill attribute reading "true" sets this, in any case, since getAttribute lowercases it.
   */
  protected boolean hedronFill;
  protected int hedronLayer;
  protected String hedronColorName = "";
  protected Color hedronColor;
  

  public Data represent(View view, ID id) throws Exception {
    TreeNode node = loadGroup(id.toShortString());
    return new Data(node);
  }
  /**
   * Each part loaded from its own file gets a fresh loader, so that parse's polyHedron and layer
   * stay apart from this one.
   */
  protected XMLLoader createLoader() { return new XMLGeometryLoader(); }
  protected ID getID(String id) { return new GeometryURL(id); }
  
  public void startElement(String namespace, String tag, String qName, Attributes atts) throws SAXException {
    if (tag.equalsIgnoreCase("coord")) {
      double x = getAttributeAsDouble(atts,"x");
      double y = getAttributeAsDouble(atts,"y");
      double z = getAttributeAsDouble(atts,"z");
      polyHedron.addVertex(new Vertex(x,y,z));
  
    } else if (tag.equalsIgnoreCase("circle")) {
      // The layer is parsed as a double and then truncated, so "2.7" gives 2 and a missing layer
      // gives 0.
      hedronLayer = (int)getAttributeAsDouble(atts,"layer");
      double r = getAttributeAsDouble(atts,"rho");
      double phi = getAttributeAsDouble(atts,"phi");
      double theta = getAttributeAsDouble(atts,"theta");
      double x = getAttributeAsDouble(atts,"x");
      double y = getAttributeAsDouble(atts,"y");
      double z = getAttributeAsDouble(atts,"z");
      getGroup().add(new TreeNode("polyline","",new Geometry(Convert.circle(r,phi,theta,x,y,z),hedronLayer,1.)));		
  
    } else if (tag.equalsIgnoreCase("arc")) {
      hedronLayer = (int)getAttributeAsDouble(atts,"layer");
      double r = getAttributeAsDouble(atts,"rho");
      double phi = getAttributeAsDouble(atts,"phi");
      double theta = getAttributeAsDouble(atts,"theta");
      double x = getAttributeAsDouble(atts,"x");
      double y = getAttributeAsDouble(atts,"y");
      double z = getAttributeAsDouble(atts,"z");
      // start and end are in degrees and become phiMin and phiMax of an open arc, so Convert
      // yields 46 vertices with both ends included.
      double start = getAttributeAsDouble(atts,"start");
      double end = getAttributeAsDouble(atts,"end");
      getGroup().add(new TreeNode("polyline","",new Geometry(Convert.arc(r,phi,theta,x,y,z,start,end),hedronLayer,1.)));		

    } else if ((tag.equalsIgnoreCase("polyline")) || (tag.equalsIgnoreCase("polymark"))) { 
      polyHedron = new PolyHedron();
      hedronLayer = (int)getAttributeAsDouble(atts,"layer");
    
    } else if (tag.equalsIgnoreCase("polygon")) { 
	  polyHedron = new PolyHedron();
	  hedronFill = getAttribute(atts,"fill").equals("true");
      hedronLayer = (int)getAttributeAsDouble(atts,"layer");
	  // The name arrives lowercased, and as "" when absent. QuameRixColor maps any name it does not
	  // match to gray.
	  hedronColorName = getAttribute(atts,"color");
	  if (!hedronColorName.equals("")) 
	    hedronColor = new QuameRixColor(hedronColorName);
      else
      	hedronColor = new QuameRixColor(Representation.GEOMETRY_COLOR);    	
    
    } else if ((tag.equalsIgnoreCase("geometry")) || (tag.equalsIgnoreCase("head"))) {
      // nothing to do for these tags
    
    } else {
        super.startElement(namespace,tag,qName,atts);
    }
  }

  public void endElement(String namespace, String tag, String qName) throws SAXException {
    if (tag.equalsIgnoreCase("polyline")) {
      // A polyline start tag creates a new PolyHedron, so nodes added earlier keep their own
      // vertex lists.
      getGroup().add(new TreeNode("polyline","",new Geometry(polyHedron,hedronLayer,1.)));		

    } else if (tag.equalsIgnoreCase("polygon")) {
		getGroup().add(new TreeNode("polygon","",new GeometryFill(polyHedron,hedronColor,hedronFill,hedronLayer,1.)));		

	} else if (tag.equalsIgnoreCase("polymark")) { 
      // polymarks are not added to the tree
    } else {
        // Closing a part tag makes XMLLoader go back to the parent group.
        super.endElement(namespace,tag,qName);
    }
  }
}
