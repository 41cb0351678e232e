/*
 * Serializable description of an interactive spot on a named page. It holds the spot's box as x,
 * y, width and height, its content, type and closable setting as strings, and a list of popups.
 * Separate X1, Y1, X2 and Y2 floats hold a second set of coordinates that this class never derives
 * from the spot box, so callers set them independently.
 */
package sg.com.selsadex.pdfmodule.jurassic.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InteractiveXml implements Serializable {
  private String pageName;
  private float spotCoordX;
  private float spotCoordY;
  private float spotWidth;
  private float spotHeight;
  private String spotContent;
  private String spotType;
  private String closable;
  /**
   * Starts as an empty list, so getPopups returns null only after setPopups is passed null. The
   * setter stores the given list itself, so later changes to that list show through.
   */
  private List<InteractivePopup> popups = new ArrayList<>();
  /**
   * These four are not computed from the spot fields; each stays 0 until its setter runs.
   */
  private float Y2;
  private float Y1;
  private float X2;
  private float X1;

  public InteractiveXml() {
  }

  public String getPageName() {
    return pageName;
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public float getSpotCoordX() {
    return spotCoordX;
  }

  public void setSpotCoordX(float spotCoordX) {
    this.spotCoordX = spotCoordX;
  }

  public float getSpotCoordY() {
    return spotCoordY;
  }

  public void setSpotCoordY(float spotCoordY) {
    this.spotCoordY = spotCoordY;
  }

  public float getSpotWidth() {
    return spotWidth;
  }

  public void setSpotWidth(float spotWidth) {
    this.spotWidth = spotWidth;
  }

  public float getSpotHeight() {
    return spotHeight;
  }

  public void setSpotHeight(float spotHeight) {
    this.spotHeight = spotHeight;
  }

  public String getSpotContent() {
    return spotContent;
  }

  public void setSpotContent(String spotContent) {
    this.spotContent = spotContent;
  }

  public String getSpotType() {
    return spotType;
  }

  public void setSpotType(String spotType) {
    this.spotType = spotType;
  }

  public String getClosable() {
    return closable;
  }

  public void setClosable(String closable) {
    this.closable = closable;
  }

  public List<InteractivePopup> getPopups() {
    return popups;
  }

  public void setPopups(List<InteractivePopup> popups) {
    this.popups = popups;
  }

  public float getY2() {
    return Y2;
  }

  public void setY2(float y2) {
    Y2 = y2;
  }

  public float getY1() {
    return Y1;
  }

  public void setY1(float y1) {
    Y1 = y1;
  }

  public float getX2() {
    return X2;
  }

  public void setX2(float x2) {
    X2 = x2;
  }

  public float getX1() {
    return X1;
  }

  public void setX1(float x1) {
    X1 = x1;
  }
}
