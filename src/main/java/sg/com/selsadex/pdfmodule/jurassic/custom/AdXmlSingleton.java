/*
 * Holds one shared pair of lists, ad coordinates and interactive XML entries, for every caller of
 * getInstance. Both lists start empty. The setters store the caller's list object itself, so
 * clearAdCoordinateList empties in place whichever of the two lists is non-null, including a list
 * a caller handed in earlier.
 */
package sg.com.selsadex.pdfmodule.jurassic.custom;

import java.util.ArrayList;
import java.util.List;

import sg.com.selsadex.pdfmodule.classified.db.model.AdCoordinate;
import sg.com.selsadex.pdfmodule.jurassic.models.InteractiveXml;

public class AdXmlSingleton {
  private List<AdCoordinate> mAdCoordinateList;
  private static AdXmlSingleton mInstance;
  List<InteractiveXml> mInteractiveXmlList;


  private AdXmlSingleton() {
    mAdCoordinateList = new ArrayList<>();
    mInteractiveXmlList = new ArrayList<>();
  }

  /**
   * Creates the instance on the first call; every later call returns that same object.
   */
  public static AdXmlSingleton getInstance() {
    if (mInstance == null) {
      mInstance = new AdXmlSingleton();
      return mInstance;
    }

    return mInstance;
  }

  public List<AdCoordinate> getAdCoordinateList() {
    return mAdCoordinateList;
  }

  public void setAdCoordinateList(List<AdCoordinate> mAdList) {
    this.mAdCoordinateList = mAdList;
  }

  public List<InteractiveXml> getInteractiveXmlList() {
    return mInteractiveXmlList;
  }

  public void setInteractiveXmlList(List<InteractiveXml> mInteractiveXmlList) {
    this.mInteractiveXmlList = mInteractiveXmlList;
  }

  public void clearAdCoordinateList() {
    if (mAdCoordinateList != null) {
      mAdCoordinateList.clear();
    }
    if (mInteractiveXmlList != null) {
      mInteractiveXmlList.clear();
    }
  }
}
