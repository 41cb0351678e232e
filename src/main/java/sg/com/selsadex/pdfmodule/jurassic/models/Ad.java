package sg.com.selsadex.pdfmodule.jurassic.models;

/**
 * Position and size are kept as text exactly as given and are not parsed here, so callers convert
 * them before use.
 */
public class Ad {

  private String AdNum;
  private String CoordX;
  private String CoordY;
  private String Width;
  private String Height;
  /**
   * PageNum and PDFPageNum are boxed and may be null, so unboxing an unset one throws
   * NullPointerException.
   */
  private Integer PageNum;
  private Integer PDFPageNum;
  private String PDFFileName;
  private String Placement;
  private String Text;


  /**
   * Getter for AdNum specifiying the Ad number.
   * 
   * @return Ad number.
   */
  public String getAdNum() {
    return AdNum;
  }

  public void setAdNum(String adNum) {
    AdNum = adNum;
  }

  /**
   * Getter for CoordX specifiying the start x coordinate of the Ad.
   * 
   * @return x coordinate of the ad.
   */
  public String getCoordX() {
    return CoordX;
  }

  public void setCoordX(String coordX) {
    CoordX = coordX;
  }

  /**
    * Getter for CoordY specifiying the start y coordinate of the Ad.
    *
    * @return y coordinate of the Ad.
    */
  public String getCoordY() {
    return CoordY;
  }

  public void setCoordY(String coordY) {
    CoordY = coordY;
  }

  /**
    * Getter for Width specifiying the width of the Ad.
    *
    * @return width.
    */
  public String getWidth() {
    return Width;
  }

  public void setWidth(String width) {
    Width = width;
  }

  /**
    * Getter for Height specifiying the height of the Ad.
    *
    * @return height.
    */
  public String getHeight() {
    return Height;
  }

  public void setHeight(String height) {
    Height = height;
  }

  /**
    * Getter for PageNum specifiying the page number related to the Ad.
    * @return page number.
    */
  public Integer getPageNum() {
    return PageNum;
  }

  public void setPageNum(Integer pageNum) {
    PageNum = pageNum;
  }

  /**
    * Getter for PDFPageNum specifiying the matching PDF page number related to the Ad.
    * @return page number.
    */
  public Integer getPDFPageNum() {
    return PDFPageNum;
  }

  public void setPDFPageNum(Integer pdfPageNum) {
    PDFPageNum = pdfPageNum;
  }

  /**
    * Getter for PDFFileName specifying the name of the pdf file where this Ad appears.
    *
    * @return PDF file name.
    */
  public String getPDFFileName() {
    return PDFFileName;
  }

  public void setPDFFileName(String PDFFileName) {
    this.PDFFileName = PDFFileName;
  }

  /**
    * Getter for the placement of the Ad.
    *
    * @return the ad placement.
    */
  public String getPlacement() {
    return Placement;
  }

  public void setPlacement(String placement) {
    Placement = placement;
  }

  /**
    * Getter for the text of the Ad.
    *
    * @return the ad text.
    */
  public String getText() {
    return Text;
  }

  public void setText(String text) {
    Text = text;
  }
}
