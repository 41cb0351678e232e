/*
 * Converts a list of InteractiveAd objects to JSON text and back with one shared Gson instance, so
 * Room can keep the whole list in one text column.
 */
package sg.com.selsadex.pdfmodule.classified.db.model;

import android.arch.persistence.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

@Instrumented
public class InteractiveAdTypeConverters {
    static Gson gson = new Gson();

    @TypeConverter
    public static List<InteractiveAd> stringToObjectList(String data) {
        // A null column value reads back as an empty immutable list, not null.
        if (data == null) {
            return Collections.emptyList();
        }

        Type listType = new TypeToken<List<InteractiveAd>>() {
        }.getType();
        return GsonInstrumentation.fromJson(gson, data, listType);
    }

    @TypeConverter
    public static String objectListToString(List<InteractiveAd> someObjects) {
        return GsonInstrumentation.toJson(gson, someObjects);
    }
}
