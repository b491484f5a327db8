package quamerix.util;

import java.io.Serializable;

/**
 * Converts geometric objects of an ellipse in
 * a 3-dimensional space in representable objects
 * of the type PolyHedron. The geometric object is then
 * representable by connected line segments.
 */
public class Convert implements Serializable {
  // Generates a representation of a circle in 3 dimensional space
  public static PolyHedron circle(double radius, double phi, double theta, double x, double y, double z) {
    // The shape is rotated before it is translated, so the rotation is about its own center rather
    // than about (x,y,z).
    PolyHedron p = ellipse(radius,radius);
    p.rotateZXY(0.,phi,theta);
    p.translate(x,y,z);
    return p;
  }

  //Generates an elliptic perimeter in 3d-space, the foci are given
  public static PolyHedron ellipse(double sum, double omega, double x1, double y1, double z1, double x2, double y2, double z2)
       { double dx = x2 - x1;
         double dy = y2 - y1;
         double dz = z2 - z1;
         // dt is the length of the foci direction projected onto the z-x plane; it gives the
         // elevation angle below.
         double dt = Math.sqrt(dx*dx+dz*dz);
     
         // Compute center point
         double tx = x1 + dx/2.; 
         double ty = y1 + dy/2.;   
         double tz = z1 + dz/2.;   
         
         // Get half the interfoci distance
         double focus = Math.sqrt(dx*dx + dy*dy+ dz*dz) / 2;
         
         double rx = sum / 2.0;
         double ry = Math.sqrt(rx*rx - focus*focus);
         PolyHedron p = ellipse(rx, ry); 
         // Horizontal angle in the z-x-plane
         double theta = Math.atan2(dz,dx); 
         // Vertical angle to the z-x-hyperplane 
         double alpha = Math.atan2(dy,dt);
         // omega first spins the ellipse about its own axis; the second rotation then lines up its
         // major axis with the foci. Swapping the two changes the result.
         p.rotateZXY(0.,omega,0.);
         p.rotateZXY(alpha, 0.,theta);
         p.translate(tx,ty,tz); 
         return p;
   }
   
  //Generates an ellipse in the 3d-space
   public static PolyHedron ellipse(double rx, double ry, double phi, double theta, double x, double y, double z) {
     PolyHedron p = ellipse(rx,ry);
     p.rotateZXY(0.,phi,theta);
     p.translate(x,y,z);
     return p;
   }
   
   // Generates a representation of an ellipse in 2 dimensional space
   public static PolyHedron ellipse(double rx, double ry) {
     // A full turn from 0 to 360 degrees, closed.
     return ellipse(rx,ry,0.,360.,true);
   }
   
   // Generates an arc of an ellipse in 2 dimensional space
   public static PolyHedron ellipse(double rx, double ry, double phiMin, double phiMax, boolean close) {
     // Negative radii are treated as positive.
     rx = Math.abs(rx);
     ry = Math.abs(ry);
    
     int numPoints = 45;
     // The capacity leaves room for one vertex beyond numPoints.
     PolyHedron p = new PolyHedron(numPoints+1);
     
     // An ellipse with both radii near zero is a single vertex at the origin.
     if ((rx < 0.0001) && (ry < 0.0001)) {
       p.addVertex(new Vertex(0.,0.,0.));
       return p;
     }
     
     // Convert from degrees to radian
     double pMin = phiMin*Math.PI/180.;
     double pMax = phiMax*Math.PI/180.;
     
     // Steps of 2 degrees from 0 to 90 degrees: an open arc also takes its end vertex at 90, a
     // closed one ends at 88 and is closed by repeating its first vertex.
     double dPhi = (pMax-pMin)/numPoints;
     for (int i = 0; i < (close ? numPoints : numPoints+1); i++) {
       double phi = pMin+i*dPhi;
       p.addVertex(new Vertex(rx*Math.cos(phi),ry*Math.sin(phi),0.));
     }
     if (close) p.close();
     return p;
   }
   
   // Generates an array of lines on a cylinder between two circles in 3 dimensional space
   public static PolyHedron[] linesOnCylinder(double radius1, double phi1, double theta1, double tx1, double ty1, double tz1,
                                              double radius2, double phi2, double theta2, double tx2, double ty2, double tz2, int numberOfLines) {
     // numberOfLines of 0 returns an empty array; a negative value throws
     // NegativeArraySizeException.
     double dAlpha = 2*Math.PI / numberOfLines;
     
     // Compute the rotation of the cylinder between the two circles
     double dx = tx2 - tx1;
     double dy = ty2 - ty1;
     double dz = tz2 - tz1;
     double dt = Math.sqrt(dx*dx+dz*dz);
     // phi is the elevation of the axis between the cap centers, and theta its direction in the
     // z-x plane.
     double phi = Math.atan2(dy,dt);
     double theta = -Math.atan2(dx,dz);
       
     // Rotate and translate the first cylinder end cap
     MatrixZYZ m1 = new MatrixZYZ();
     // Each cap's own angles are added on top of the axis orientation.
     m1.rotateZXY(0, phi+phi1, theta+theta1);
     m1.translate(tx1,ty1,tz1);
           
     // Rotate and translate the second cylinder end cap
     MatrixZYZ m2 = new MatrixZYZ();
     m2.rotateZXY(0., phi+phi2, theta+theta2);
     m2.translate(tx2,ty2,tz2);
       
     // Generate
     PolyHedron[] poly = new PolyHedron[numberOfLines];
     
     // Each line joins the same angle on both caps. With different radii the lines lie on a cone.
     for (int i = 0; i < numberOfLines; i++) {
       double alpha = i * dAlpha;
       poly[i] = new PolyHedron();
       double x1 = radius1 * Math.cos(alpha);
       double y1 = radius1 * Math.sin(alpha);
       double z1 = 0.;
       double x2 = radius2 * Math.cos(alpha);
       double y2 = radius2 * Math.sin(alpha);
       double z2 = 0.;
       poly[i].addVertex(new Vertex(m1.getU(x1,y1,z1),
                                    m1.getV(x1,y1,z1),
                                    m1.getW(x1,y1,z1)));
       poly[i].addVertex(new Vertex(m2.getU(x2,y2,z2),
                                    m2.getV(x2,y2,z2),
                                    m2.getW(x2,y2,z2)));
     }
     return poly;
   }

   // Generates an array of lines on an elliptic prism between two ellipses in 3 dimensional space
   public static PolyHedron[] linesOnEllipsePrism(double sum1, double omega1, double f1x1, double f1y1, double f1z1, double f1x2, double f1y2, double f1z2,
                                                  double sum2, double omega2, double f2x1, double f2y1, double f2z1, double f2x2, double f2y2, double f2z2, int numberOfLines)  {
     // Each cap is built as in the foci-based ellipse: the center is the midpoint of the foci, rx
     // is half the sum, and ry comes from rx and half the foci distance.
     double dAlpha = 2*Math.PI / numberOfLines;
               
    // Compute center point 
   double dx1 = f1x2 - f1x1;
   double dy1 = f1y2 - f1y1;
   double dz1 = f1z2 - f1z1;
   double dt1 = Math.sqrt(dx1*dx1+dz1*dz1);
   double tx1 = f1x1 + dx1/2.; 
   double ty1 = f1y1 + dy1/2.;   
   double tz1 = f1z1 + dz1/2.;   
           
   // Horizontal angle in the z-x-plane
   double theta1 = Math.atan2(dz1,dx1); 
   // Vertical angle to the z-x-hyperplane 
   double alpha1 = Math.atan2(dy1,dt1);
        
   // Get half the interfoci distance
   double focus1 = Math.sqrt(dx1*dx1 + dy1*dy1+ dz1*dz1) / 2;    
   double r1x = sum1 / 2.0;
   double r1y = Math.sqrt(r1x*r1x - focus1*focus1);
       
   // Rotate and translate the first ellipse end cap
   MatrixZYZ m1 = new MatrixZYZ();
   m1.rotateZXY(0.,omega1,0.);
   m1.rotateZXY(alpha1, 0.,theta1);
   m1.translate(tx1,ty1,tz1);
    
   
    // Compute center point 
   double dx2 = f2x2 - f2x1;
   double dy2 = f2y2 - f2y1;
   double dz2 = f2z2 - f2z1;
   double dt2 = Math.sqrt(dx2*dx2+dz2*dz2);
   double tx2 = f2x1 + dx2/2.; 
   double ty2 = f2y1 + dy2/2.;   
   double tz2 = f2z1 + dz2/2.;   

   // Get half the interfoci distance
   double focus2 = Math.sqrt(dx2*dx2 + dy2*dy2+ dz2*dz2) / 2;
   // Horizontal angle in the z-x-plane
   double theta2 = Math.atan2(dz2,dx2); 
   // Vertical angle to the z-x-hyperplane 
   double alpha2 = Math.atan2(dy2,dt2);
   double r2x = sum2 / 2.0;
   double r2y = Math.sqrt(r2x*r2x - focus2*focus2); 
   
   // Rotate and translate the second ellipse end cap
   MatrixZYZ m2 = new MatrixZYZ();
   m2.rotateZXY(0.,omega2,0.);
   m2.rotateZXY(alpha2, 0.,theta2);
   m2.translate(tx2,ty2,tz2);

   // Generate
   PolyHedron[] poly = new PolyHedron[numberOfLines];
   for (int i = 0; i < numberOfLines; i++) {
      double alpha = i * dAlpha;
      poly[i] = new PolyHedron();
      double x1 = r1x * Math.cos(alpha);
      double y1 = r1y * Math.sin(alpha);
      double z1 = 0.;
      double x2 = r2x * Math.cos(alpha);
      double y2 = r2y * Math.sin(alpha);
      double z2 = 0.;
      poly[i].addVertex(new Vertex(m1.getU(x1,y1,z1),
                                   m1.getV(x1,y1,z1),
                                   m1.getW(x1,y1,z1)));
      poly[i].addVertex(new Vertex(m2.getU(x2,y2,z2),
                                   m2.getV(x2,y2,z2),
                                   m2.getW(x2,y2,z2)));
      }

  return poly;
}   
       
   // Generates an open circular arc in 3 dimensional space
   public static PolyHedron arc(double r, double phi, double theta, double x, double y, double z, double phiMin, double phiMax) {
     // Same as circle, except that close is false, so the end is not joined back to the start.
     PolyHedron p = ellipse(r,r,phiMin,phiMax,false);
     p.rotateZXY(0.,phi,theta);
     p.translate(x,y,z);
     return p;
   }
}
