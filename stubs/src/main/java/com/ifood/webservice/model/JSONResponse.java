// Stand-in for the outside web-service client library (com.ifood.webservice): the parsed answer of a
// call, {"code": "00", "messages": [...], "data": {...}}.
package com.ifood.webservice.model;

import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class JSONResponse extends JSONObject {

    private final Map<String, JsonElement> data;

    public JSONResponse(String body) throws JSONException {
        super(body);
        JsonElement element = com.google.gson.JsonParser.parseString(body).getAsJsonObject().get("data");
        data = element != null && element.isJsonObject() ? element.getAsJsonObject().asMap() : null;
    }

    /** "00" on success. */
    public String getCode() {
        return optString("code", null);
    }

    /** The named values of the answer (null when it has none), read with JsonParser. */
    public Map<String, JsonElement> getData() {
        return data;
    }

    public String[] getMessages() {
        JSONArray array = optJSONArray("messages");
        String[] messages = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < messages.length; i++) {
            messages[i] = array.optString(i);
        }
        return messages;
    }
}
