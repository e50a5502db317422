// Stand-in for the outside web service: the stand-in server's data, read from the class-path file
// standin/data.json, and the state the calls change (accounts, orders, evaluations, suggestions, votes).
// Records use the field names of the app's model classes; the fields listed in SERVER_ONLY stay here.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

final class StandInData {

    /** Fields of the data file the server reads but never sends. */
    private static final Set<String> SERVER_ONLY = new HashSet<String>(Arrays.asList(
            "area", "password", "popularity", "accountEmail", "placedAt", "placedMinutesAgo", "daysAgo", "replyDaysAgo",
            "restaurantId", "suggestedBy", "savedAddresses", "timeline", "passwordToken", "branches"));

    static final long DAY = 24L * 60 * 60 * 1000;

    final JsonObject root;
    final JsonArray restaurants;
    final JsonArray locations;
    final JsonObject menus;
    final JsonArray accounts;
    final JsonArray orders = new JsonArray();
    final JsonArray evaluations;
    final JsonArray suggestions;
    final JsonArray votes;
    private long nextOrderNumber;
    private long nextSuggestionId;
    private long nextAddressId = 5001;

    private StandInData(JsonObject root) {
        this.root = root;
        restaurants = root.getAsJsonArray("restaurants");
        // "branches": n stands for n more restaurants like it at the same place, ids and names numbered on.
        for (int i = 0, size = restaurants.size(); i < size; i++) {
            JsonObject restaurant = restaurants.get(i).getAsJsonObject();
            for (int n = 1; has(restaurant, "branches") && n <= restaurant.get("branches").getAsInt(); n++) {
                JsonObject branch = restaurant.deepCopy();
                branch.addProperty("id", lng(restaurant, "id") + n);
                branch.addProperty("name", str(restaurant, "name") + " " + (n + 1));
                restaurants.add(branch);
            }
        }
        locations = root.getAsJsonArray("locations");
        menus = root.getAsJsonObject("menus");
        accounts = root.getAsJsonArray("accounts");
        evaluations = root.getAsJsonArray("evaluations");
        suggestions = root.getAsJsonArray("suggestions");
        votes = root.getAsJsonArray("votes");
        nextOrderNumber = root.get("firstOrderNumber").getAsLong();
        nextSuggestionId = 1;
        for (JsonElement s : suggestions) {
            nextSuggestionId = Math.max(nextSuggestionId, lng(s.getAsJsonObject(), "id") + 1);
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : evaluations) {
            JsonObject evaluation = e.getAsJsonObject();
            evaluation.addProperty("orderDeliveryDate", now - lng(evaluation, "daysAgo") * DAY);
            if (has(evaluation, "replyDaysAgo")) {
                evaluation.addProperty("replyDate", now - lng(evaluation, "replyDaysAgo") * DAY);
            }
        }
        for (JsonElement e : root.getAsJsonArray("orders")) {
            JsonObject seeded = e.getAsJsonObject();
            JsonObject order = seeded.getAsJsonObject("order").deepCopy();
            order.addProperty("number", nextOrderNumber++);
            order.addProperty("date", now - seeded.get("placedMinutesAgo").getAsLong() * 60000L);
            order.addProperty("accountEmail", str(seeded, "accountEmail"));
            order.addProperty("placedAt", now - seeded.get("placedMinutesAgo").getAsLong() * 60000L);
            orders.add(order);
        }
    }

    static StandInData load() throws IOException {
        InputStream in = StandInData.class.getClassLoader().getResourceAsStream("standin/data.json");
        if (in == null) {
            throw new IOException("standin/data.json is not on the class path");
        }
        try {
            return new StandInData(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } finally {
            in.close();
        }
    }

    synchronized long newOrderNumber() {
        return nextOrderNumber++;
    }

    synchronized long newSuggestionId() {
        return nextSuggestionId++;
    }

    synchronized long newAddressId() {
        return nextAddressId++;
    }

    JsonObject restaurant(long id) {
        for (JsonElement r : restaurants) {
            if (lng(r.getAsJsonObject(), "id") == id) {
                return r.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject location(long locationId) {
        for (JsonElement l : locations) {
            if (lng(l.getAsJsonObject(), "locationId") == locationId) {
                return l.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject account(String email) {
        if (email == null) {
            return null;
        }
        for (JsonElement a : accounts) {
            if (email.equalsIgnoreCase(str(a.getAsJsonObject(), "email"))) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    /** Distance in km from the restaurant to the location, or null when either has no position. */
    static Double distanceKm(JsonObject restaurant, JsonObject location) {
        JsonObject position = obj(obj(restaurant, "address"), "location");
        if (position == null || location == null || !has(location, "lat") || !has(location, "lon")) {
            return null;
        }
        return distanceKm(dbl(position, "lat"), dbl(position, "lon"), dbl(location, "lat"), dbl(location, "lon"));
    }

    /** Whether the restaurant's delivery area (radiusKm round its address) takes in the location. */
    static boolean delivers(JsonObject restaurant, JsonObject location) {
        Double distance = distanceKm(restaurant, location);
        return distance != null && distance <= dbl(restaurant.getAsJsonObject("area"), "radiusKm");
    }

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A copy of a record without its server-only fields, at every depth. */
    static JsonElement publicCopy(JsonElement element) {
        if (element == null || element.isJsonNull() || element.isJsonPrimitive()) {
            return element;
        }
        if (element.isJsonArray()) {
            JsonArray copy = new JsonArray();
            for (JsonElement e : element.getAsJsonArray()) {
                copy.add(publicCopy(e));
            }
            return copy;
        }
        JsonObject copy = new JsonObject();
        for (java.util.Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
            if (!SERVER_ONLY.contains(field.getKey())) {
                copy.add(field.getKey(), publicCopy(field.getValue()));
            }
        }
        return copy;
    }

    /** Whether a state asked for by code ("sp") or by name is the stored one (the data file keeps names). */
    boolean sameState(String asked, String stored) {
        JsonObject names = root.getAsJsonObject("states");
        String name = names.has(asked.toUpperCase()) ? names.get(asked.toUpperCase()).getAsString() : asked;
        return normalize(name).equals(normalize(stored));
    }

    /** Lower case, no accents, runs of other characters as one "_": "São Paulo" gives "sao_paulo". */
    static String normalize(String text) {
        if (text == null) {
            return "";
        }
        String plain = Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return plain.toLowerCase().replaceAll("[^a-z0-9]+", "_").replaceAll("^_|_$", "");
    }

    // Field readers: null or absent fields give null (or the given default)

    static boolean has(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull();
    }

    static String str(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsString() : null;
    }

    static Long lng(JsonObject o, String key) {
        return has(o, key) ? Long.valueOf(o.get(key).getAsLong()) : null;
    }

    static Integer integer(JsonObject o, String key) {
        return has(o, key) ? Integer.valueOf(o.get(key).getAsInt()) : null;
    }

    static Double dbl(JsonObject o, String key) {
        return has(o, key) ? Double.valueOf(o.get(key).getAsDouble()) : null;
    }

    static java.math.BigDecimal money(JsonObject o, String key) {
        return has(o, key) ? o.get(key).getAsBigDecimal() : java.math.BigDecimal.ZERO;
    }

    static Boolean bool(JsonObject o, String key) {
        return has(o, key) ? Boolean.valueOf(o.get(key).getAsBoolean()) : null;
    }

    static JsonObject obj(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static JsonArray arr(JsonObject o, String key) {
        return has(o, key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }
}
