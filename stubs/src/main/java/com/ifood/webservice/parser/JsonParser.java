// Stand-in for the outside web-service client library (com.ifood.webservice): maps the "data" part of
// a JSONResponse to the app's model classes, handing the mapping on to Gson.
package com.ifood.webservice.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class JsonParser {

    /** The library's Gson, for requests and responses alike: dates travel as epoch millis. */
    public static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(Date.class, new TypeAdapter<Date>() {
                @Override
                public void write(JsonWriter out, Date value) throws IOException {
                    out.value(value.getTime());
                }

                @Override
                public Date read(JsonReader in) throws IOException {
                    return new Date(in.nextLong());
                }
            }.nullSafe())
            .create();

    private JsonParser() {
    }

    /** The list under key, or null when data holds no such key. */
    public static <T> List<T> parseList(String key, Class<T> type, Map<String, JsonElement> data) {
        return GSON.fromJson(data.get(key), TypeToken.getParameterized(List.class, type).getType());
    }

    /** The value under key mapped to type, or null when data holds no such key. */
    public static <T> T parseObject(String key, Class<T> type, Map<String, JsonElement> data) {
        return GSON.fromJson(data.get(key), type);
    }

    public static <T> T parse(String key, Class<T> type, Map<String, JsonElement> data) {
        return parseObject(key, type, data);
    }

    public static <T> T parseValue(String key, Class<T> type, Map<String, JsonElement> data) {
        return parseObject(key, type, data);
    }
}
