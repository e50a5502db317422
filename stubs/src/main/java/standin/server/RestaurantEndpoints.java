// Stand-in for the outside web service: restaurants (search with filters, sorting and paging), menus,
// evaluations, promotions, and what the locations offer (cuisines, payment options, nearby addresses).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.StandInData.arr;
import static standin.server.StandInData.bool;
import static standin.server.StandInData.dbl;
import static standin.server.StandInData.has;
import static standin.server.StandInData.integer;
import static standin.server.StandInData.lng;
import static standin.server.StandInData.money;
import static standin.server.StandInData.normalize;
import static standin.server.StandInData.obj;
import static standin.server.StandInData.publicCopy;
import static standin.server.StandInData.str;

final class RestaurantEndpoints {

    private final StandInData data;

    RestaurantEndpoints(StandInData data) {
        this.data = data;
    }

    void register(Map<String, Endpoint> endpoints) {
        Endpoint search = new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return search(obj(request, "filter"));
            }
        };
        endpoints.put("restaurant/search", search);
        endpoints.put("restaurant/list", search);
        endpoints.put("restaurant/find", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                JsonObject restaurant = data.restaurant(lng(request, "restaurantId"));
                if (restaurant == null) {
                    return Reply.error("01", "Restaurante não encontrado");
                }
                return Reply.ok().put("restaurant", view(restaurant, null));
            }
        });
        endpoints.put("restaurant/menu", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                Long id = lng(request, "restaurantId");
                if (id == null || data.restaurant(id) == null || !data.menus.has(String.valueOf(id))) {
                    return Reply.error("01", "Cardápio não encontrado");
                }
                return Reply.ok().put("menu", publicCopy(data.menus.get(String.valueOf(id))));
            }
        });
        endpoints.put("restaurant/evaluations", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return evaluations(obj(request, "filter"));
            }
        });
        endpoints.put("restaurant/promotions", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return promotions(lng(request, "locationId"), integer(request, "page"), integer(request, "pageSize"));
            }
        });
        endpoints.put("location/cuisines", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return cuisines(lng(request, "locationId"));
            }
        });
        endpoints.put("location/paymentOptions", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return paymentOptions(lng(request, "locationId"));
            }
        });
        endpoints.put("location/find", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                JsonArray locations = new JsonArray();
                for (JsonObject location : nearest(request)) {
                    locations.add(publicCopy(location));
                }
                return Reply.ok().put("locations", locations);
            }
        });
        endpoints.put("location/search", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return searchLocations(request);
            }
        });
        endpoints.put("location/addresses", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                JsonArray addresses = new JsonArray();
                for (JsonObject location : nearest(request)) {
                    JsonObject address = new JsonObject();
                    address.add("location", publicCopy(location));
                    addresses.add(address);
                }
                return Reply.ok().put("addresses", addresses);
            }
        });
    }

    // Restaurants

    private Reply search(JsonObject filter) {
        if (filter == null) {
            filter = new JsonObject();
        }
        JsonObject location = null;
        if (has(filter, "locationId")) {
            location = data.location(lng(filter, "locationId"));
            if (location == null) {
                return Reply.ok().put("list", new JsonArray()).put("quantity", 0);
            }
        }
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : data.restaurants) {
            JsonObject restaurant = e.getAsJsonObject();
            if (matches(restaurant, filter, location)) {
                found.add(view(restaurant, location));
            }
        }
        if (found.isEmpty() && has(filter, "restaurantId")) {
            // An availability check of one restaurant answers "not served" with an error code.
            return Reply.error("01", "O restaurante não atende este endereço");
        }
        sort(found, has(filter, "sort") ? Integer.parseInt(str(filter, "sort").trim()) : 0);
        return page(found, integer(filter, "page"), data.root.get("restaurantPageSize").getAsInt());
    }

    private boolean matches(JsonObject restaurant, JsonObject filter, JsonObject location) {
        if (has(filter, "restaurantId") && !lng(filter, "restaurantId").equals(lng(restaurant, "id"))) {
            return false;
        }
        if (has(filter, "groupId") && !integer(filter, "groupId").equals(integer(restaurant, "groupId"))) {
            return false;
        }
        boolean togo = Boolean.TRUE.equals(bool(filter, "togo"));
        if (togo && !Boolean.TRUE.equals(bool(restaurant, "supportsTogo"))) {
            return false;
        }
        if (Boolean.TRUE.equals(bool(filter, "delivery")) && !Boolean.TRUE.equals(bool(restaurant, "supportsDelivery"))) {
            return false;
        }
        if (location != null) {
            // Delivery reaches the restaurant's area; take-away is offered to customers up to twice as far.
            Double distance = StandInData.distanceKm(restaurant, location);
            double radius = dbl(restaurant.getAsJsonObject("area"), "radiusKm");
            if (distance == null || distance > (togo ? 2 * radius : radius)) {
                return false;
            }
        }
        JsonObject restaurantLocation = obj(obj(restaurant, "address"), "location");
        if (has(filter, "city") && !normalize(str(filter, "city")).equals(normalize(str(restaurantLocation, "city")))) {
            return false;
        }
        if (has(filter, "state") && !data.sameState(str(filter, "state"), str(restaurantLocation, "state"))) {
            return false;
        }
        if (has(filter, "descriptionName")) {
            String query = normalize(str(filter, "descriptionName"));
            String foodType = normalize(str(obj(restaurant, "mainFoodType"), "description"));
            if (!normalize(str(restaurant, "name")).contains(query) && !foodType.contains(query)) {
                return false;
            }
        }
        JsonArray cuisineCodes = arr(filter, "cuisineTypes");
        if (cuisineCodes.size() > 0) {
            String foodType = str(obj(restaurant, "mainFoodType"), "description");
            boolean any = false;
            for (JsonElement code : cuisineCodes) {
                JsonObject cuisine = cuisine(code.getAsString());
                any |= cuisine != null && str(cuisine, "name").equals(foodType);
            }
            if (!any) {
                return false;
            }
        }
        JsonArray paymentCodes = arr(filter, "paymentType");
        if (paymentCodes.size() > 0) {
            Set<String> accepted = paymentOptionCodes(restaurant);
            boolean any = false;
            for (JsonElement code : paymentCodes) {
                any |= accepted.contains(code.getAsString());
            }
            if (!any) {
                return false;
            }
        }
        if (Boolean.TRUE.equals(bool(filter, "freeDeliveryFee")) && money(restaurant, "deliveryFee").signum() != 0) {
            return false;
        }
        return true;
    }

    /** The restaurant as sent: server fields dropped, distance to the location and evaluation (0-100) filled in. */
    JsonObject view(JsonObject restaurant, JsonObject location) {
        JsonObject view = publicCopy(restaurant).getAsJsonObject();
        Double distance = StandInData.distanceKm(restaurant, location);
        if (distance != null) {
            view.addProperty("distance", BigDecimal.valueOf(distance).setScale(2, RoundingMode.HALF_UP));
        }
        double sum = 0;
        int count = 0;
        for (JsonObject evaluation : evaluationsOf(lng(restaurant, "id"))) {
            for (JsonElement item : arr(evaluation, "evaluationItens")) {
                JsonObject criteria = obj(item.getAsJsonObject(), "evaluationCriteria");
                if (Boolean.TRUE.equals(bool(criteria, "restaurant"))) {
                    sum += dbl(item.getAsJsonObject(), "grade");
                    count++;
                }
            }
        }
        if (count > 0) {
            view.addProperty("evaluation", BigDecimal.valueOf(sum / count * 20).setScale(1, RoundingMode.HALF_UP));
        }
        return view;
    }

    /**
     * Sort codes of the filter drawer: 0 default (popularity), 14 delivery time, 4 minimum order,
     * 10 rating, 15 distance, 17 popularity, 19 price, 11 cuisine. Closed restaurants come last.
     */
    private void sort(List<JsonObject> restaurants, int sort) {
        Comparator<JsonObject> order;
        switch (sort) {
            case 14:
                order = byNumber("deliveryTime", false);
                break;
            case 4:
                order = byNumber("minimunOrder", false);
                break;
            case 10:
                order = byNumber("evaluation", true);
                break;
            case 15:
                order = byNumber("distance", false);
                break;
            case 19:
                order = byNumber("avgPrice", false);
                break;
            case 11:
                order = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        return str(obj(a, "mainFoodType"), "description").compareTo(str(obj(b, "mainFoodType"), "description"));
                    }
                };
                break;
            default:
                order = new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        JsonObject ra = data.restaurant(lng(a, "id"));
                        JsonObject rb = data.restaurant(lng(b, "id"));
                        return Integer.compare(integer(rb, "popularity"), integer(ra, "popularity"));
                    }
                };
        }
        final Comparator<JsonObject> within = order;
        Collections.sort(restaurants, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int closed = Boolean.compare(Boolean.TRUE.equals(bool(a, "closed")), Boolean.TRUE.equals(bool(b, "closed")));
                return closed != 0 ? closed : within.compare(a, b);
            }
        });
    }

    private static Comparator<JsonObject> byNumber(final String field, final boolean descending) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                // Restaurants without the value go after those with it.
                if (!has(a, field) || !has(b, field)) {
                    return Boolean.compare(!has(a, field), !has(b, field));
                }
                int c = Double.compare(dbl(a, field), dbl(b, field));
                return descending ? -c : c;
            }
        };
    }

    /** One page (1-based) of the list under "list", with the full count under "quantity". */
    static Reply page(List<? extends JsonElement> all, Integer page, int pageSize) {
        int p = page == null || page < 1 ? 1 : page;
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * pageSize; i < Math.min(all.size(), p * pageSize); i++) {
            list.add(all.get(i));
        }
        return Reply.ok().put("list", list).put("quantity", all.size());
    }

    private List<JsonObject> servingRestaurants(Long locationId) {
        JsonObject location = locationId == null ? null : data.location(locationId);
        List<JsonObject> serving = new ArrayList<JsonObject>();
        for (JsonElement e : data.restaurants) {
            if (locationId == null || StandInData.delivers(e.getAsJsonObject(), location)) {
                serving.add(e.getAsJsonObject());
            }
        }
        return serving;
    }

    // Cuisines and payment options of a location

    private JsonObject cuisine(String code) {
        for (JsonElement c : data.root.getAsJsonArray("cuisines")) {
            if (code.equals(str(c.getAsJsonObject(), "code"))) {
                return c.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply cuisines(Long locationId) {
        Set<String> foodTypes = new HashSet<String>();
        for (JsonObject restaurant : servingRestaurants(locationId)) {
            foodTypes.add(str(obj(restaurant, "mainFoodType"), "description"));
        }
        JsonArray cuisines = new JsonArray();
        for (JsonElement c : data.root.getAsJsonArray("cuisines")) {
            if (foodTypes.contains(str(c.getAsJsonObject(), "name"))) {
                cuisines.add(c.deepCopy());
            }
        }
        return Reply.ok().put("cuisines", cuisines);
    }

    private static Set<String> paymentOptionCodes(JsonObject restaurant) {
        Set<String> codes = new HashSet<String>();
        for (JsonElement type : arr(restaurant, "paymentTypes")) {
            for (JsonElement option : arr(type.getAsJsonObject(), "paymentOptions")) {
                codes.add(str(option.getAsJsonObject(), "code"));
            }
        }
        return codes;
    }

    private Reply paymentOptions(Long locationId) {
        Map<String, JsonObject> options = new LinkedHashMap<String, JsonObject>();
        for (JsonObject restaurant : servingRestaurants(locationId)) {
            for (JsonElement type : arr(restaurant, "paymentTypes")) {
                for (JsonElement option : arr(type.getAsJsonObject(), "paymentOptions")) {
                    String code = str(option.getAsJsonObject(), "code");
                    if (!options.containsKey(code)) {
                        JsonObject copy = option.getAsJsonObject().deepCopy();
                        copy.remove("gateway");
                        copy.remove("creditCardRegex");
                        options.put(code, copy);
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject option : options.values()) {
            list.add(option);
        }
        return Reply.ok().put("paymentOptions", list);
    }

    // Evaluations

    List<JsonObject> evaluationsOf(Long restaurantId) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (data.evaluations) {
            for (JsonElement e : data.evaluations) {
                if (restaurantId != null && restaurantId.equals(lng(e.getAsJsonObject(), "restaurantId"))) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        return found;
    }

    /** Sort 1 is newest first, any other oldest first; the averages are per criterion over all evaluations. */
    private Reply evaluations(JsonObject filter) {
        if (filter == null || !has(filter, "restaurantId") || data.restaurant(lng(filter, "restaurantId")) == null) {
            return Reply.error("01", "Restaurante não encontrado");
        }
        List<JsonObject> all = evaluationsOf(lng(filter, "restaurantId"));
        final boolean newestFirst = Integer.valueOf(1).equals(integer(filter, "sort"));
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = Long.compare(lng(a, "orderDeliveryDate"), lng(b, "orderDeliveryDate"));
                return newestFirst ? -c : c;
            }
        });
        Map<String, double[]> sums = new LinkedHashMap<String, double[]>();
        Map<String, JsonObject> criteria = new LinkedHashMap<String, JsonObject>();
        for (JsonObject evaluation : all) {
            for (JsonElement e : arr(evaluation, "evaluationItens")) {
                JsonObject item = e.getAsJsonObject();
                String title = str(obj(item, "evaluationCriteria"), "title");
                if (!sums.containsKey(title)) {
                    sums.put(title, new double[2]);
                    criteria.put(title, obj(item, "evaluationCriteria"));
                }
                sums.get(title)[0] += dbl(item, "grade");
                sums.get(title)[1]++;
            }
        }
        JsonArray averages = new JsonArray();
        for (String title : sums.keySet()) {
            JsonObject average = new JsonObject();
            average.add("evaluationCriteria", criteria.get(title).deepCopy());
            average.addProperty("grade", Math.round(sums.get(title)[0] / sums.get(title)[1] * 10) / 10.0);
            averages.add(average);
        }
        List<JsonElement> shown = new ArrayList<JsonElement>();
        for (JsonObject evaluation : all) {
            shown.add(publicCopy(evaluation));
        }
        Integer pageSize = integer(filter, "pageSize");
        Reply reply = page(shown, integer(filter, "page"), pageSize == null ? 30 : pageSize);
        JsonArray pageList = reply.data.getAsJsonArray("list");
        reply.data.remove("list");
        return reply.put("evaluations", pageList).put("evaluationsAverages", averages);
    }

    // Promotions: dishes offered below their original price by open restaurants delivering to the location

    private Reply promotions(Long locationId, Integer page, Integer pageSize) {
        List<JsonElement> promos = new ArrayList<JsonElement>();
        for (JsonObject restaurant : servingRestaurants(locationId)) {
            if (Boolean.TRUE.equals(bool(restaurant, "closed")) || !data.menus.has(String.valueOf(lng(restaurant, "id")))) {
                continue;
            }
            JsonObject location = locationId == null ? null : data.location(locationId);
            for (JsonElement category : data.menus.getAsJsonArray(String.valueOf(lng(restaurant, "id")))) {
                for (JsonElement i : arr(category.getAsJsonObject(), "itens")) {
                    JsonObject item = i.getAsJsonObject();
                    if (has(item, "unitOriginalPrice") && money(item, "unitOriginalPrice").compareTo(money(item, "unitPrice")) > 0) {
                        JsonObject promo = new JsonObject();
                        promo.add("itemMenu", publicCopy(item));
                        promo.add("restaurant", view(restaurant, location));
                        promos.add(promo);
                    }
                }
            }
        }
        return page(promos, page, pageSize == null ? 20 : pageSize);
    }

    // Locations by zip code or street (the street number does not narrow a street-level location)

    private Reply searchLocations(JsonObject request) {
        String zipCode = str(request, "zipCode");
        String street = str(request, "street");
        if ((zipCode == null || zipCode.replaceAll("[^0-9]", "").isEmpty()) && (street == null || street.trim().isEmpty())) {
            return Reply.error("01", "Informe o CEP ou a rua");
        }
        JsonArray found = new JsonArray();
        for (JsonElement e : data.locations) {
            JsonObject location = e.getAsJsonObject();
            if (zipCode != null && !zipCode.replaceAll("[^0-9]", "").isEmpty()
                    && Long.parseLong(zipCode.replaceAll("[^0-9]", "")) != lng(location, "zipCode")) {
                continue;
            }
            if (street != null && !wordsMatch(street, str(location, "address"))) {
                continue;
            }
            if (has(request, "city") && !normalize(str(request, "city")).equals(normalize(str(location, "city")))) {
                continue;
            }
            if (has(request, "state") && !data.sameState(str(request, "state"), str(location, "state"))) {
                continue;
            }
            found.add(publicCopy(location));
        }
        return Reply.ok().put("locations", found);
    }

    /** Every word of the query begins some word of the text: "av paulista" finds "Avenida Paulista". */
    static boolean wordsMatch(String query, String text) {
        String[] words = normalize(text).split("_");
        for (String wanted : normalize(query).split("_")) {
            boolean found = false;
            for (String word : words) {
                found |= word.startsWith(wanted);
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    // Locations near a point

    private List<JsonObject> nearest(JsonObject request) {
        final double lat = dbl(request, "latitude");
        final double lon = dbl(request, "longitude");
        double radius = has(request, "radius") ? dbl(request, "radius") : 0.2;
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement e : data.locations) {
            JsonObject location = e.getAsJsonObject();
            if (StandInData.distanceKm(lat, lon, dbl(location, "lat"), dbl(location, "lon")) <= radius) {
                near.add(location);
            }
        }
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(StandInData.distanceKm(lat, lon, dbl(a, "lat"), dbl(a, "lon")),
                        StandInData.distanceKm(lat, lon, dbl(b, "lat"), dbl(b, "lon")));
            }
        });
        return near;
    }
}
