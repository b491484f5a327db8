package quamerix.view.representation;

import quamerix.application.Main;
import quamerix.control.CutControl;
import quamerix.control.LabelControl;
import quamerix.heprep.HepRep;
import quamerix.heprep.HepRepAttDef;
import quamerix.heprep.HepRepAttValue;
import quamerix.heprep.HepRepInstance;
import quamerix.heprep.HepRepNode;
import quamerix.heprep.HepRepPoint;
import quamerix.heprep.HepRepPrimitive;
import quamerix.heprep.HepRepType;
import quamerix.loader.HepRep1Manager;
import quamerix.loader.HepRep1TypeList;
import quamerix.util.QuameRixColor;
import quamerix.view.projectable.HyperCircle;
import quamerix.view.projectable.HyperCircleCollection;
import quamerix.view.projectable.HyperCross;
import quamerix.view.projectable.HyperCrossCollection;
import quamerix.view.projectable.HyperDiamond;
import quamerix.view.projectable.HyperDiamondCollection;
import quamerix.view.projectable.HyperDnTriangle;
import quamerix.view.projectable.HyperDnTriangleCollection;
import quamerix.view.projectable.HyperHLine;
import quamerix.view.projectable.HyperHLineCollection;
import quamerix.view.projectable.HyperSquare;
import quamerix.view.projectable.HyperSquareCollection;
import quamerix.view.projectable.HyperStar;
import quamerix.view.projectable.HyperStarCollection;
import quamerix.view.projectable.HyperText;
import quamerix.view.projectable.HyperUpTriangle;
import quamerix.view.projectable.HyperUpTriangleCollection;
import quamerix.view.projectable.HyperVLine;
import quamerix.view.projectable.HyperVLineCollection;
import quamerix.view.projectable.Polygon3D;
import quamerix.view.projectable.Polyline3D;
import quamerix.view.pipe.Projectable;
import quamerix.view.store.TreeNode;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Vector;

import org.freehep.graphics2d.TagString;
import org.freehep.graphics2d.VectorGraphicsConstants;

/**
 * Turns a HepRep event into tree nodes, and an instance node into projectables. Drawing
 * attributes are looked up on the instance, primitive, type and event in turn: DrawAs (Point,
 * Line, Polygon, Text), MarkName (Box, Circle, Cross, Diamond, Star, UpTriangle, DnTriangle,
 * HLine, VLine), MarkSize, Color, LineWidth, Layer, and Text for DrawAs Text. A node's own
 * Visibility value sets whether its tree node starts visible.
 * <p>
 * An instance's values are labelled as their LabelControl flag says, or, when that is not above
 * 0, as the value's own label flag says: the bits LabelControl.SHOW_NAME, SHOW_DESC, SHOW_VALUE
 * and SHOW_EXTRA (the definition's extra, e.g. the unit). E.g. 4 gives "12.5", 13 "E=12.5 GeV".
 */
public class HepRepRepresentation extends AbstractRepresentation {
  private static final double DEFAULT_LAYER = 10;
  private static final double DEFAULT_MARK_SIZE = 4;
  private static final double DEFAULT_LINE_WIDTH = 1;
  private static final Color FRAME_COLOR = QuameRixColor.black();
  private static final Font FONT = new Font("SansSerif", Font.PLAIN, 12);

  /** One representation serves every instance node: it reads the node's HepRepInstance. */
  private static final HepRepRepresentation representation = new HepRepRepresentation();

  /**
   * A root node titled title, holding a node per type (named by its full path, e.g. "Track/Hit").
   * A type the list does not load gets an invisible node without children; a loaded one holds
   * its sub-types and a node per instance that passes the type's cuts (CutControl), which holds
   * the sub-types of the instance. Every type and the event get their Physics attributes into
   * the cut and label controls.
   */
  public static TreeNode createTree(HepRep hepRep, HepRep1TypeList typeList, String title) {
    HepRep1Manager manager = Main.getInstance().getEventLoader().getHepRep1Manager();
    TreeNode root = new TreeNode(title, "", null, true);
    if (hepRep instanceof HepRepNode) {
      root.setHepRepNode((HepRepNode)hepRep);
      manager.addCutControls((HepRepNode)hepRep);
      manager.addLabelControls((HepRepNode)hepRep);
    }
    for (Enumeration e = hepRep.getTypes(); e.hasMoreElements(); ) {
      HepRepType type = (HepRepType)e.nextElement();
      addType(root, type, type.getName(), typeList, manager);
    }
    return root;
  }

  private static void addType(TreeNode parent, HepRepType type, String fullName,
      HepRep1TypeList typeList, HepRep1Manager manager) {
    boolean loaded = typeList.isToBeLoaded(fullName);
    TreeNode typeNode = new TreeNode(type.getName(), "", null, loaded && isVisible(type));
    typeNode.setTypeName(fullName);
    typeNode.setHepRepNode(type);
    parent.add(typeNode);
    manager.addCutControls(type);
    manager.addLabelControls(type);
    if (!loaded) {
      return;
    }
    for (Enumeration e = type.getTypes(); e.hasMoreElements(); ) {
      HepRepType subType = (HepRepType)e.nextElement();
      addType(typeNode, subType, fullName + "/" + subType.getName(), typeList, manager);
    }
    int n = 0;
    for (Enumeration e = type.getInstances(); e.hasMoreElements(); ) {
      HepRepInstance instance = (HepRepInstance)e.nextElement();
      if (!CutControl.getInstance().passes(type.getName(), instance)) {
        continue;
      }
      n++;
      TreeNode instanceNode = new TreeNode(type.getName(), " " + n, representation,
        isVisible(instance));
      instanceNode.setHepRepNode(instance);
      typeNode.add(instanceNode);
      for (Enumeration s = instance.getTypes(); s.hasMoreElements(); ) {
        HepRepType subType = (HepRepType)s.nextElement();
        addType(instanceNode, subType, fullName + "/" + subType.getName(), typeList, manager);
      }
    }
    typeNode.setNameExtra(" (" + n + ")");
  }

  /** The node's own Visibility value; true when it has none. */
  private static boolean isVisible(HepRepNode node) {
    for (Enumeration e = node.getAttValues(); e.hasMoreElements(); ) {
      HepRepAttValue value = (HepRepAttValue)e.nextElement();
      if (value.getName().equalsIgnoreCase("Visibility")) {
        return value.getBoolean();
      }
    }
    return true;
  }

  /**
   * The instance's own points, then each primitive's points, drawn as DrawAs says, then its
   * labels.
   */
  public Vector represent(TreeNode node) {
    Vector projectables = new Vector();
    HepRepInstance instance = (HepRepInstance)node.getHepRepNode();
    Vector allPoints = new Vector();
    Vector points = list(instance.getPoints());
    draw(node, instance, points, projectables);
    allPoints.addAll(points);
    for (Enumeration e = instance.getPrimitives(); e.hasMoreElements(); ) {
      HepRepPrimitive primitive = (HepRepPrimitive)e.nextElement();
      points = list(primitive.getPoints());
      draw(node, primitive, points, projectables);
      allPoints.addAll(points);
    }
    addLabels(node, instance, allPoints, projectables);
    return projectables;
  }

  /** A line or polygon of a single point is drawn as a mark. */
  private void draw(TreeNode node, HepRepNode source, Vector points, Vector projectables) {
    if (points.isEmpty()) {
      return;
    }
    double layer = number(source, "Layer", DEFAULT_LAYER);
    Color color = color(source);
    double lineWidth = number(source, "LineWidth", DEFAULT_LINE_WIDTH);
    String drawAs = text(source, "DrawAs", "Point");
    if (drawAs.equalsIgnoreCase("Line") && points.size() > 1) {
      projectables.addElement(new Polyline3D(node, layer, color, true, FRAME_COLOR,
        lineWidth + 2, "", lineWidth, "", points));
    } else if (drawAs.equalsIgnoreCase("Polygon") && points.size() > 1) {
      projectables.addElement(new Polygon3D(node, layer, color, true, FRAME_COLOR,
        lineWidth + 2, "", lineWidth, true, color, points));
    } else if (drawAs.equalsIgnoreCase("Text")) {
      HepRepAttValue text = source.getAttValue("Text");
      for (int i=0; text != null && i<points.size(); i++) {
        HepRepPoint point = (HepRepPoint)points.elementAt(i);
        projectables.addElement(new HyperText(node, layer, color, point.getX(), point.getY(),
          point.getZ(), VectorGraphicsConstants.TEXT_LEFT, VectorGraphicsConstants.TEXT_BOTTOM,
          new TagString(text.getString()), FONT, false, color, 0, false, FRAME_COLOR));
      }
    } else {
      projectables.addElement(mark(node, layer, color, text(source, "MarkName", "Box"),
        number(source, "MarkSize", DEFAULT_MARK_SIZE), points));
    }
  }

  /** One mark for a single point, a collection for more; an unknown name gives a Box. */
  private Projectable mark(TreeNode node, double layer, Color color, String name, double size,
      Vector points) {
    double frame = size + 2;
    HepRepPoint point = (HepRepPoint)points.firstElement();
    boolean one = points.size() == 1;
    if (name.equalsIgnoreCase("Circle")) {
      return one
        ? (Projectable)new HyperCircle(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperCircleCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("Cross")) {
      return one
        ? (Projectable)new HyperCross(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperCrossCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("Diamond")) {
      return one
        ? (Projectable)new HyperDiamond(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperDiamondCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("Star")) {
      return one
        ? (Projectable)new HyperStar(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperStarCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("UpTriangle")) {
      return one
        ? (Projectable)new HyperUpTriangle(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperUpTriangleCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("DnTriangle")) {
      return one
        ? (Projectable)new HyperDnTriangle(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperDnTriangleCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("HLine")) {
      return one
        ? (Projectable)new HyperHLine(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperHLineCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    } else if (name.equalsIgnoreCase("VLine")) {
      return one
        ? (Projectable)new HyperVLine(node, layer, color, true, FRAME_COLOR, frame, size, point)
        : new HyperVLineCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
    }
    return one
        ? (Projectable)new HyperSquare(node, layer, color, true, FRAME_COLOR, frame, size, point)
      : new HyperSquareCollection(node, layer, color, true, FRAME_COLOR, frame, size, points);
  }

  /**
   * One label beside the instance's last point (the outer end of a track), holding the labelled
   * values of the instance in turn.
   */
  private void addLabels(TreeNode node, HepRepInstance instance, Vector points,
      Vector projectables) {
    if (points.isEmpty()) {
      return;
    }
    String typeName = ((HepRepType)instance.getParent()).getName();
    StringBuffer label = new StringBuffer();
    for (Enumeration e = instance.getAttValues(); e.hasMoreElements(); ) {
      HepRepAttValue value = (HepRepAttValue)e.nextElement();
      int flag = LabelControl.getInstance().getLabelFlag(typeName, value.getName());
      if (flag <= 0) {
        flag = value.getLabel();
      }
      HepRepAttDef def = instance.getAttDef(value.getName());
      String text = "";
      if ((flag & LabelControl.SHOW_NAME) != 0) {
        text = value.getName();
      }
      if ((flag & LabelControl.SHOW_DESC) != 0 && def != null) {
        text += (text.length() > 0 ? " (" + def.getDescription() + ")" : def.getDescription());
      }
      if ((flag & LabelControl.SHOW_VALUE) != 0) {
        text += (text.length() > 0 ? "=" : "") + value.toString();
      }
      if ((flag & LabelControl.SHOW_EXTRA) != 0 && def != null) {
        text += (text.length() > 0 ? " " : "") + def.getExtra();
      }
      if (text.trim().length() > 0) {
        label.append(label.length() > 0 ? "  " : "").append(text.trim());
      }
    }
    if (label.length() > 0) {
      HepRepPoint point = (HepRepPoint)points.lastElement();
      Color color = color(instance);
      projectables.addElement(new HyperText(node, number(instance, "Layer", DEFAULT_LAYER), color,
        point.getX(), point.getY(), point.getZ(), VectorGraphicsConstants.TEXT_LEFT,
        VectorGraphicsConstants.TEXT_BOTTOM, new TagString(label.toString()), FONT, false, color,
        0, false, FRAME_COLOR, true));
    }
  }

  private static Vector list(Enumeration e) {
    Vector vector = new Vector();
    while (e.hasMoreElements()) {
      vector.addElement(e.nextElement());
    }
    return vector;
  }

  private static String text(HepRepNode node, String name, String otherwise) {
    HepRepAttValue value = node.getAttValue(name);
    return value == null ? otherwise : value.getString();
  }

  private static double number(HepRepNode node, String name, double otherwise) {
    HepRepAttValue value = node.getAttValue(name);
    return value == null ? otherwise : value.getDouble();
  }

  private static Color color(HepRepNode node) {
    HepRepAttValue value = node.getAttValue("Color");
    return value == null ? QuameRixColor.gray() : value.getColor();
  }
}
