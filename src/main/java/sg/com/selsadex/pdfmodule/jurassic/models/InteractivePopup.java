/*
 * Serializable description of a popup tied to a page by name: its content string and a box given
 * as float x, y, width and height. The no-argument constructor sets nothing, so the strings start
 * null and the floats start at 0. The setters store values without checks.
 */
package sg.com.selsadex.pdfmodule.jurassic.models;

import java.io.Serializable;

public class InteractivePopup implements Serializable {

  private String pageName;
  private String popupContent;
  private float popupCoordX;
  private float popupCoordY;
  private float popupWidth;
  private float popupHeight;


  public InteractivePopup() {
  }


  public String getPageName() {
    return pageName;
  }

  public void setPageName(String pageName) {
    this.pageName = pageName;
  }

  public String getPopupContent() {
    return popupContent;
  }

  public void setPopupContent(String popupContent) {
    this.popupContent = popupContent;
  }

  public float getPopupCoordX() {
    return popupCoordX;
  }

  public void setPopupCoordX(float popupCoordX) {
    this.popupCoordX = popupCoordX;
  }

  public float getPopupCoordY() {
    return popupCoordY;
  }

  public void setPopupCoordY(float popupCoordY) {
    this.popupCoordY = popupCoordY;
  }

  public float getPopupWidth() {
    return popupWidth;
  }

  public void setPopupWidth(float popupWidth) {
    this.popupWidth = popupWidth;
  }

  public float getPopupHeight() {
    return popupHeight;
  }

  public void setPopupHeight(float popupHeight) {
    this.popupHeight = popupHeight;
  }

}
