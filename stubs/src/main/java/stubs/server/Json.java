package stubs.server;

import java.util.List;

/** Part of the stand-in server (see StandInServer): writes its JSON replies. */
final class Json {
    private Json() {}

    /** Already written JSON, put in as it is. */
    static final class Raw {
        final String json;

        Raw(String json) {
            this.json = json;
        }
    }

    /** An object of alternating keys and values (String, Number, Boolean or Raw). */
    static String object(Object... keysAndValues) {
        StringBuilder out = new StringBuilder("{");
        for (int i = 0; i < keysAndValues.length; i += 2) {
            if (i > 0) out.append(',');
            out.append(string((String) keysAndValues[i])).append(':');
            Object value = keysAndValues[i + 1];
            out.append(value instanceof String ? string((String) value) : value instanceof Raw ? ((Raw) value).json : String.valueOf(value));
        }
        return out.append('}').toString();
    }

    static String array(List<String> items) {
        return "[" + String.join(",", items) + "]";
    }

    static String string(String value) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : value.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
