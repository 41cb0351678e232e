package sg.com.selsadex.pdfmodule.jurassic.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Singleton class that handles all the call to the google analytics server.
 */
public class GoogleTracker {

  private static GoogleTracker instance;
  private Context context;
  private Tracker sGoogleTracker;
  private GoogleTracker(Context context) {
    this.context = context;
  }

  /**
   * Get the single instance of this class.
   *
   * @param context application context.
   * @return instance of this class.
   */
  public static GoogleTracker getInstance(Context context) {
    // Only the first caller's context is kept; later calls return the same instance and ignore
    // their argument.
    if (instance == null) {
      instance = new GoogleTracker(context);
    }

    return instance;
  }

  /**
   * Used to instantiate the tracker. so that events are sent to the correct Google Analytics property.
   *
   * @return tracker.
   */
  synchronized private Tracker getTracker() {
    // The tracker is built lazily on the first hit and reused afterwards; the method lock stops
    // two first calls from building two trackers.
    if (sGoogleTracker == null) {
      GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
      sGoogleTracker = analytics.newTracker("UA-XXXXXXXXX-X");
      // Advertising ID collection is switched on for every hit sent through this tracker.
      sGoogleTracker.enableAdvertisingIdCollection(true);
    }
    return sGoogleTracker;
  }

  /**
   * Called to trackscreen.
   *
   * @param screenName Screen name to track.
   */
  public void trackScreen(String screenName) {
    Tracker t = getTracker();
    // The screen name is set on the tracker itself, so it also applies to later hits until it is
    // set again.
    t.setScreenName(screenName);
    t.send(new HitBuilders.ScreenViewBuilder().build());
  }

  /**
   * Called to trackaction.
   *
   * @param actionName Action name to track.
   */
  public void trackActions(String actionName) {
    // Every event goes out under the fixed category "Action", and only the action name varies.
    getTracker().send(new HitBuilders.EventBuilder()
            .setCategory("Action")
            .setAction(actionName)
            .build());
  }
}
