// Stand-in for the outside web service: carts (prices from the menus, delivery fee), payment options,
// PayPal pricing, checkout, the orders of an account with their status moving on over time, courier
// tracking and order evaluation.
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
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static standin.server.StandInData.DAY;
import static standin.server.StandInData.arr;
import static standin.server.StandInData.bool;
import static standin.server.StandInData.dbl;
import static standin.server.StandInData.has;
import static standin.server.StandInData.integer;
import static standin.server.StandInData.lng;
import static standin.server.StandInData.money;
import static standin.server.StandInData.obj;
import static standin.server.StandInData.publicCopy;
import static standin.server.StandInData.str;

final class OrderEndpoints {

    private final StandInData data;
    private final RestaurantEndpoints restaurants;

    OrderEndpoints(StandInData data) {
        this.data = data;
        this.restaurants = new RestaurantEndpoints(data);
    }

    void register(Map<String, Endpoint> endpoints) {
        endpoints.put("order/cart", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return priced(obj(request, "order"), "100");
            }
        });
        endpoints.put("order/deliveryFee", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return priced(obj(request, "order"), "01");
            }
        });
        endpoints.put("order/paymentOptions", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                JsonObject restaurant = restaurantOf(obj(request, "order"));
                if (restaurant == null) {
                    return Reply.error("01", "Restaurante não encontrado");
                }
                return Reply.ok().put("paymentOptions", paymentOptions(restaurant));
            }
        });
        endpoints.put("order/price", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return price(obj(request, "order"));
            }
        });
        endpoints.put("order/checkout", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return checkout(obj(request, "order"), str(request, "accountEmail"));
            }
        });
        Endpoint list = new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return list(obj(request, "filter"), str(request, "accountEmail"));
            }
        };
        endpoints.put("order/list", list);
        endpoints.put("order/statusList", list);
        endpoints.put("order/status", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                JsonObject order = find(lng(request, "orderNumber"), str(request, "accountEmail"));
                if (order == null) {
                    return Reply.error("01", "Pedido não encontrado");
                }
                return Reply.ok().put("status", view(order));
            }
        });
        endpoints.put("order/tracking", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return tracking(find(lng(request, "orderNumber"), str(request, "accountEmail")));
            }
        });
        endpoints.put("order/evaluate", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return evaluate(find(lng(request, "orderNumber"), str(request, "accountEmail")),
                        obj(request, "evaluation"), str(request, "accountEmail"));
            }
        });
    }

    /**
     * The restaurant's payment types as the payment screen lists them: offline cards ("5") and meal
     * tickets ("4") one type per brand, and online options of the Adyen gateway with the card
     * encryption key and its generation time.
     */
    private JsonArray paymentOptions(JsonObject restaurant) {
        JsonArray types = new JsonArray();
        for (JsonElement t : publicCopy(arr(restaurant, "paymentTypes")).getAsJsonArray()) {
            JsonObject type = t.getAsJsonObject();
            for (JsonElement option : arr(type, "paymentOptions")) {
                if ("ADN".equals(str(option.getAsJsonObject(), "gateway"))) {
                    JsonObject gatewayOptions = new JsonObject();
                    gatewayOptions.addProperty("ifood.gateway.adyen_encryptation_key", str(data.root.getAsJsonObject("configValues"), "ifood.android.cc.encrypt"));
                    java.text.SimpleDateFormat utc = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                    utc.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
                    gatewayOptions.addProperty("ifood.gateway.adyen_generation_time", utc.format(new java.util.Date()));
                    option.getAsJsonObject().add("gatewayOptions", gatewayOptions);
                }
            }
            if ("4".equals(str(type, "code")) || "5".equals(str(type, "code"))) {
                for (JsonElement option : arr(type, "paymentOptions")) {
                    JsonObject brand = type.deepCopy();
                    brand.addProperty("description", str(option.getAsJsonObject(), "description"));
                    JsonArray single = new JsonArray();
                    single.add(option);
                    brand.add("paymentOptions", single);
                    types.add(brand);
                }
            } else {
                types.add(type);
            }
        }
        return types;
    }

    // Pricing

    private JsonObject restaurantOf(JsonObject order) {
        JsonArray restaurantOrders = arr(order, "restaurantOrder");
        if (restaurantOrders.size() == 0) {
            return null;
        }
        Long id = lng(obj(restaurantOrders.get(0).getAsJsonObject(), "restaurant"), "id");
        return id == null ? null : data.restaurant(id);
    }

    private static JsonObject menuItem(JsonArray menu, String code) {
        for (JsonElement category : menu) {
            for (JsonElement item : arr(category.getAsJsonObject(), "itens")) {
                if (code != null && code.equals(str(item.getAsJsonObject(), "code"))) {
                    return item.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject garnishItem(JsonObject menuItem, String code) {
        for (JsonElement garnish : arr(menuItem, "choices")) {
            for (JsonElement option : arr(garnish.getAsJsonObject(), "garnishItens")) {
                if (code != null && code.equals(str(option.getAsJsonObject(), "code"))) {
                    return option.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * Copies the order with the menu's current prices, the restaurant as it is now, the delivery fee
     * (0 for take-away), the expected delivery time and a "subtotal" (dropped before sending). Returns
     * null, with the message in error and its code in errorCode[0], when the order cannot be priced.
     */
    private JsonObject price(JsonObject order, StringBuilder error, String[] errorCode, String noDeliveryCode) {
        JsonObject restaurant = restaurantOf(order);
        if (restaurant == null) {
            error.append("Restaurante não encontrado");
            return null;
        }
        JsonArray menu = data.menus.getAsJsonArray(String.valueOf(lng(restaurant, "id")));
        JsonObject priced = order.deepCopy();
        JsonObject restaurantOrder = priced.getAsJsonArray("restaurantOrder").get(0).getAsJsonObject();
        restaurantOrder.add("restaurant", restaurants.view(restaurant, obj(obj(order, "address"), "location")));
        BigDecimal subtotal = BigDecimal.ZERO;
        for (JsonElement i : arr(restaurantOrder, "itens")) {
            JsonObject item = i.getAsJsonObject();
            JsonObject fromMenu = menu == null ? null : menuItem(menu, str(item, "code"));
            if (fromMenu == null) {
                error.append("Item não encontrado no cardápio: " + str(item, "description"));
                return null;
            }
            item.add("unitPrice", fromMenu.get("unitPrice"));
            item.add("description", fromMenu.get("description"));
            subtotal = subtotal.add(money(item, "unitPrice").multiply(money(item, "qty")));
            for (JsonElement c : arr(item, "choices")) {
                for (JsonElement o : arr(c.getAsJsonObject(), "garnishItens")) {
                    JsonObject option = o.getAsJsonObject();
                    JsonObject optionFromMenu = garnishItem(fromMenu, str(option, "code"));
                    if (optionFromMenu == null) {
                        error.append("Opção não encontrada no cardápio: " + str(option, "description"));
                        return null;
                    }
                    option.add("unitPrice", optionFromMenu.get("unitPrice"));
                    subtotal = subtotal.add(money(option, "unitPrice").multiply(money(option, "qty")));
                }
            }
        }
        boolean togo = Boolean.TRUE.equals(bool(order, "togo"));
        if (togo) {
            if (!Boolean.TRUE.equals(bool(restaurant, "supportsTogo"))) {
                error.append("Este restaurante não aceita pedidos para retirar");
                return null;
            }
            priced.addProperty("deliveryFee", BigDecimal.ZERO);
        } else {
            JsonObject location = obj(obj(order, "address"), "location");
            JsonObject known = location == null || !has(location, "locationId") ? null : data.location(lng(location, "locationId"));
            if (!Boolean.TRUE.equals(bool(restaurant, "supportsDelivery")) || !StandInData.delivers(restaurant, known != null ? known : location)) {
                errorCode[0] = noDeliveryCode;
                error.append("O restaurante não entrega neste endereço");
                return null;
            }
            priced.add("deliveryFee", restaurant.get("deliveryFee"));
        }
        priced.add("expectedDeliveryTime", restaurant.get("deliveryTime"));
        priced.remove("discount");
        for (JsonElement campaign : data.root.getAsJsonArray("campaigns")) {
            // a voucher of the data file's campaigns (VoucherActivity) takes its discount off
            if (str(campaign.getAsJsonObject(), "code").equalsIgnoreCase(String.valueOf(str(order, "campaignCode")))) {
                priced.add("discount", campaign.getAsJsonObject().get("discount"));
            }
        }
        priced.addProperty("subtotal", subtotal);
        return priced;
    }

    /** Subtotal (items and options) plus delivery fee, less discount and credit, never below zero. */
    private static BigDecimal total(JsonObject priced) {
        BigDecimal total = money(priced, "subtotal").add(money(priced, "deliveryFee"))
                .subtract(money(priced, "discount")).subtract(money(priced, "credit"));
        return total.signum() < 0 ? BigDecimal.ZERO : total.setScale(2, RoundingMode.HALF_UP);
    }

    private Reply priced(JsonObject order, String noDeliveryCode) {
        if (order == null) {
            return Reply.error("01", "Pedido não informado");
        }
        StringBuilder error = new StringBuilder();
        String[] code = {"01"};
        JsonObject priced = price(order, error, code, noDeliveryCode);
        if (priced == null) {
            return Reply.error(code[0], error.toString());
        }
        priced.remove("subtotal");
        return Reply.ok().put("orderDeliveryFee", priced);
    }

    /** PayPal: the priced order, its first payment holding the total and the token of the outside checkout. */
    private Reply price(JsonObject order) {
        if (order == null || arr(order, "payment").size() == 0) {
            return Reply.error("01", "Forma de pagamento não informada");
        }
        StringBuilder error = new StringBuilder();
        String[] code = {"01"};
        JsonObject priced = price(order, error, code, "01");
        if (priced == null) {
            return Reply.error(code[0], error.toString());
        }
        JsonObject payment = priced.getAsJsonArray("payment").get(0).getAsJsonObject();
        payment.addProperty("value", total(priced));
        JsonObject parameters = obj(payment, "additionalParameters");
        if (parameters == null) {
            parameters = new JsonObject();
            payment.add("additionalParameters", parameters);
        }
        parameters.addProperty("ifood.paypal.token", "EC-" + UUID.randomUUID().toString().replace("-", "").substring(0, 17).toUpperCase());
        priced.remove("subtotal");
        return Reply.ok().put("order", priced);
    }

    // Checkout

    private Reply checkout(JsonObject order, String accountEmail) {
        if (order == null || arr(order, "restaurantOrder").size() == 0
                || arr(order.getAsJsonArray("restaurantOrder").get(0).getAsJsonObject(), "itens").size() == 0) {
            return Reply.error("01", "O pedido não tem itens");
        }
        StringBuilder error = new StringBuilder();
        String[] code = {"01"};
        JsonObject placed = price(order, error, code, "01");
        if (placed == null) {
            return Reply.error(code[0], error.toString());
        }
        JsonObject restaurant = restaurantOf(order);
        if (Boolean.TRUE.equals(bool(restaurant, "closed"))) {
            return Reply.error("01", "O restaurante está fechado no momento");
        }
        if (money(placed, "subtotal").compareTo(money(restaurant, "minimunOrder")) < 0) {
            return Reply.error("01", "O pedido mínimo deste restaurante é R$ " + money(restaurant, "minimunOrder").setScale(2));
        }
        JsonArray payments = arr(placed, "payment");
        if (payments.size() == 0) {
            return Reply.error("01", "Escolha a forma de pagamento");
        }
        BigDecimal total = total(placed);
        for (JsonElement p : payments) {
            JsonObject payment = p.getAsJsonObject();
            JsonObject option = obj(payment, "paymentOption");
            String typeCode = str(obj(option, "paymentType"), "code");
            if (!accepts(restaurant, typeCode, str(option, "code"))) {
                return Reply.error("01", "Forma de pagamento não aceita por este restaurante");
            }
            // the app's rule (Order.getTotalOrderValue): a change, when wanted (above 0), is above the items' total
            if ("3".equals(typeCode) && money(payment, "change").signum() > 0 && money(payment, "change").compareTo(money(placed, "subtotal")) <= 0) {
                return Reply.error("01", "O troco deve ser para um valor maior que o total do pedido");
            }
            if ("1".equals(typeCode) && !has(obj(payment, "creditCardOrder"), "number")) {
                return Reply.error("01", "Informe o cartão de crédito");
            }
            if (payments.size() == 1) {
                payment.addProperty("value", total);
            }
            // The card number is not kept after payment, only its last digits.
            JsonObject card = obj(payment, "creditCardOrder");
            if (card != null && has(card, "number")) {
                String number = str(card, "number");
                card.addProperty("number", "************" + number.substring(Math.max(0, number.length() - 4)));
                card.remove("cvv");
            }
        }
        long now = System.currentTimeMillis();
        placed.remove("subtotal");
        placed.addProperty("number", data.newOrderNumber());
        placed.addProperty("date", now);
        placed.addProperty("deliveryDate", now + integer(restaurant, "deliveryTime") * 60000L);
        placed.addProperty("placedAt", now);
        placed.addProperty("timeline", true);
        placed.addProperty("accountEmail", accountEmail);
        synchronized (data.orders) {
            data.orders.add(placed);
        }
        return Reply.ok().put("orderCheckout", view(placed));
    }

    private static boolean accepts(JsonObject restaurant, String typeCode, String optionCode) {
        for (JsonElement type : arr(restaurant, "paymentTypes")) {
            if (typeCode != null && typeCode.equals(str(type.getAsJsonObject(), "code"))) {
                for (JsonElement option : arr(type.getAsJsonObject(), "paymentOptions")) {
                    if (optionCode != null && optionCode.equals(str(option.getAsJsonObject(), "code"))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    // Status over time

    /**
     * Status codes reached so far, newest first. A placed order moves on through the data file's
     * statusTimeline (seconds since placement); seeded orders keep the statuses they were given.
     */
    private JsonArray statuses(JsonObject order) {
        JsonObject restaurantOrder = order.getAsJsonArray("restaurantOrder").get(0).getAsJsonObject();
        if (!Boolean.TRUE.equals(bool(order, "timeline"))) {
            return arr(restaurantOrder, "status");
        }
        long elapsed = (System.currentTimeMillis() - lng(order, "placedAt")) / 1000;
        JsonArray reached = new JsonArray();
        for (JsonElement step : data.root.getAsJsonArray("statusTimeline")) {
            if (lng(step.getAsJsonObject(), "afterSeconds") <= elapsed) {
                JsonObject status = new JsonObject();
                status.addProperty("code", str(step.getAsJsonObject(), "code"));
                reached.add(status);
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = reached.size() - 1; i >= 0; i--) {
            newestFirst.add(reached.get(i));
        }
        return newestFirst;
    }

    private Set<String> statusCodes(JsonObject order) {
        Set<String> codes = new HashSet<String>();
        for (JsonElement status : statuses(order)) {
            codes.add(str(status.getAsJsonObject(), "code"));
        }
        return codes;
    }

    /** The order as sent: server fields dropped and its current statuses filled in. */
    private JsonObject view(JsonObject order) {
        JsonObject view = publicCopy(order).getAsJsonObject();
        view.getAsJsonArray("restaurantOrder").get(0).getAsJsonObject().add("status", statuses(order).deepCopy());
        return view;
    }

    // Orders of an account

    private List<JsonObject> ordersOf(String accountEmail) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (data.orders) {
            for (JsonElement e : data.orders) {
                // Without an account every order is listed.
                if (accountEmail == null || accountEmail.equalsIgnoreCase(str(e.getAsJsonObject(), "accountEmail"))) {
                    found.add(e.getAsJsonObject());
                }
            }
        }
        return found;
    }

    private JsonObject find(Long number, String accountEmail) {
        for (JsonObject order : ordersOf(accountEmail)) {
            if (number != null && number.equals(lng(order, "number"))) {
                return order;
            }
        }
        return null;
    }

    /** Newest first; filter: orderNumber, daysQty, evaluated, requiredStatus (all of), forbiddenStatus (none of). */
    private Reply list(JsonObject filter, String accountEmail) {
        if (filter == null) {
            filter = new JsonObject();
        }
        long now = System.currentTimeMillis();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject order : ordersOf(accountEmail)) {
            if (has(filter, "orderNumber") && !lng(filter, "orderNumber").equals(lng(order, "number"))) {
                continue;
            }
            if (has(filter, "daysQty") && lng(order, "date") < now - integer(filter, "daysQty") * DAY) {
                continue;
            }
            if (has(filter, "evaluated") && bool(filter, "evaluated") != has(order, "evaluation")) {
                continue;
            }
            Set<String> codes = statusCodes(order);
            boolean keep = true;
            for (JsonElement required : arr(filter, "requiredStatus")) {
                keep &= codes.contains(str(required.getAsJsonObject(), "code"));
            }
            for (JsonElement forbidden : arr(filter, "forbiddenStatus")) {
                keep &= !codes.contains(str(forbidden.getAsJsonObject(), "code"));
            }
            if (keep) {
                found.add(order);
            }
        }
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lng(b, "date"), lng(a, "date"));
            }
        });
        JsonArray list = new JsonArray();
        for (JsonObject order : found) {
            list.add(view(order));
        }
        return Reply.ok().put("orderList", list);
    }

    // Courier tracking: at the restaurant until dispatch (DCL), then along the straight line to the
    // customer, arriving on delivery (CON).

    private Reply tracking(JsonObject order) {
        if (order == null) {
            return Reply.error("01", "Pedido não encontrado");
        }
        JsonObject from = obj(obj(restaurantOf(order), "address"), "location");
        JsonObject to = obj(obj(order, "address"), "location");
        if (from == null || to == null || Boolean.TRUE.equals(bool(order, "togo"))) {
            return Reply.error("01", "Pedido sem entrega para acompanhar");
        }
        double fraction;
        Set<String> codes = statusCodes(order);
        if (codes.contains("CON") || codes.contains("NCL")) {
            fraction = 1;
        } else if (!codes.contains("DCL") || !Boolean.TRUE.equals(bool(order, "timeline"))) {
            fraction = 0;
        } else {
            long dispatched = 0;
            long delivered = 0;
            for (JsonElement step : data.root.getAsJsonArray("statusTimeline")) {
                String code = str(step.getAsJsonObject(), "code");
                if ("DCL".equals(code)) {
                    dispatched = lng(step.getAsJsonObject(), "afterSeconds") * 1000;
                } else if ("CON".equals(code)) {
                    delivered = lng(step.getAsJsonObject(), "afterSeconds") * 1000;
                }
            }
            long elapsed = System.currentTimeMillis() - lng(order, "placedAt");
            fraction = Math.max(0, Math.min(1, (elapsed - dispatched) / (double) Math.max(1, delivered - dispatched)));
        }
        JsonObject position = new JsonObject();
        position.addProperty("latitude", BigDecimal.valueOf(dbl(from, "lat") + (dbl(to, "lat") - dbl(from, "lat")) * fraction).setScale(6, RoundingMode.HALF_UP));
        position.addProperty("longitude", BigDecimal.valueOf(dbl(from, "lon") + (dbl(to, "lon") - dbl(from, "lon")) * fraction).setScale(6, RoundingMode.HALF_UP));
        JsonArray tracking = new JsonArray();
        tracking.add(position);
        return Reply.ok().put("tracking", tracking);
    }

    // Evaluation of a delivered order

    private Reply evaluate(JsonObject order, JsonObject evaluation, String accountEmail) {
        if (order == null) {
            return Reply.error("01", "Pedido não encontrado");
        }
        if (evaluation == null || arr(evaluation, "evaluationItens").size() == 0) {
            return Reply.error("01", "Dê uma nota para o pedido");
        }
        if (!statusCodes(order).contains("CON")) {
            return Reply.error("01", "O pedido ainda não foi entregue");
        }
        JsonObject stored = evaluation.deepCopy();
        synchronized (data.evaluations) {
            if (has(order, "evaluation")) {
                return Reply.error("01", "Este pedido já foi avaliado");
            }
            stored.addProperty("orderNumber", lng(order, "number"));
            stored.addProperty("orderDeliveryDate", has(order, "deliveryDate") ? lng(order, "deliveryDate") : lng(order, "date"));
            JsonObject account = data.account(accountEmail != null ? accountEmail : str(order, "accountEmail"));
            if (account != null) {
                stored.add("customer", publicCopy(account));
            }
            order.add("evaluation", stored.deepCopy());
            stored.addProperty("restaurantId", lng(restaurantOf(order), "id"));
            data.evaluations.add(stored);
        }
        return Reply.ok().put("order", view(order));
    }
}
