/*
 * Components take a JSON config and data, with chainable setters, before sending one data point.
 */
package sg.com.selsadex.pdfmodule.jurassic.pipboy;

import org.json.JSONObject;

public interface Trackable {

    public Trackable configure(JSONObject config);

    public Trackable setData(JSONObject dataObj);

    public void sendDataPoint();
}
