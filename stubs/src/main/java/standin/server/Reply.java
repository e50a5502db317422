// Stand-in for the outside web service: the answer envelope {"code", "messages", "data"}.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final String code;
    final JsonArray messages = new JsonArray();
    final JsonObject data = new JsonObject();

    private Reply(String code) {
        this.code = code;
    }

    static Reply ok() {
        return new Reply("00");
    }

    static Reply error(String code, String message) {
        Reply reply = new Reply(code);
        reply.messages.add(message);
        return reply;
    }

    Reply put(String key, JsonElement value) {
        data.add(key, value);
        return this;
    }

    Reply put(String key, Number value) {
        data.addProperty(key, value);
        return this;
    }

    Reply put(String key, Boolean value) {
        data.addProperty(key, value);
        return this;
    }

    Reply put(String key, String value) {
        data.addProperty(key, value);
        return this;
    }

    String toJson() {
        JsonObject root = new JsonObject();
        root.addProperty("code", code);
        root.add("messages", messages);
        root.add("data", data);
        return GSON.toJson(root);
    }
}
