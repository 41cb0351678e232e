/*
 * Serializable record holding paths to a zip file and an XML file plus a date, all plain strings
 * that start null and are stored by the setters without checks.
 */
package sg.com.selsadex.pdfmodule.jurassic.models;

import java.io.Serializable;

public class ClassifiedTextFile implements Serializable {

  private String zipFilePath;
  private String xmlFilePath;
  private String date;

  public ClassifiedTextFile() {
  }

  public String getZipFilePath() {
    return zipFilePath;
  }

  public void setZipFilePath(String zipFilePath) {
    this.zipFilePath = zipFilePath;
  }

  public String getXmlFilePath() {
    return xmlFilePath;
  }

  public void setXmlFilePath(String xmlFilePath) {
    this.xmlFilePath = xmlFilePath;
  }

  public String getDate() {
    return date;
  }

  public void setDate(String date) {
    this.date = date;
  }

}
