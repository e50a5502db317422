// Stand-in for the outside web service: accounts (e-mail login, Facebook sign-in, register, forgotten
// and changed password, delivery addresses) and restaurant suggestions with their votes.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.server.StandInData.arr;
import static standin.server.StandInData.has;
import static standin.server.StandInData.integer;
import static standin.server.StandInData.lng;
import static standin.server.StandInData.normalize;
import static standin.server.StandInData.obj;
import static standin.server.StandInData.publicCopy;
import static standin.server.StandInData.str;

final class AccountEndpoints {

    private final StandInData data;

    AccountEndpoints(StandInData data) {
        this.data = data;
    }

    void register(Map<String, Endpoint> endpoints) {
        endpoints.put("account/login", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                JsonObject account = data.account(str(request, "email"));
                if (account == null || !has(account, "password") || !str(account, "password").equals(str(request, "password"))) {
                    return Reply.error("01", "E-mail ou senha inválidos");
                }
                return Reply.ok().put("account", publicCopy(account));
            }
        });
        endpoints.put("account/facebook", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                // The access token belongs to the outside sign-in service and is not checked here.
                String email = str(request, "email");
                if (email == null || email.isEmpty() || !has(request, "accessToken")) {
                    return Reply.error("01", "Não foi possível entrar com o Facebook");
                }
                synchronized (data.accounts) {
                    JsonObject account = data.account(email);
                    if (account == null) {
                        account = new JsonObject();
                        account.addProperty("email", email);
                        data.accounts.add(account);
                    }
                    return Reply.ok().put("account", publicCopy(account));
                }
            }
        });
        endpoints.put("account/register", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return register(obj(request, "account"), str(request, "password"));
            }
        });
        endpoints.put("account/forgotPassword", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                String email = str(request, "email");
                if (data.account(email) == null) {
                    return Reply.error("01", "E-mail não cadastrado");
                }
                // The link mailed to the user ends with this token (see account/changePassword).
                data.account(email).addProperty("passwordToken", UUID.randomUUID().toString());
                Reply reply = Reply.ok();
                reply.messages.add("Enviamos para " + email + " as instruções para criar uma nova senha");
                return reply;
            }
        });
        endpoints.put("account/changePassword", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                String password = str(request, "password");
                if (password == null || password.length() < 6) {
                    return Reply.error("01", "A senha deve ter pelo menos 6 caracteres");
                }
                synchronized (data.accounts) {
                    for (JsonElement a : data.accounts) {
                        JsonObject account = a.getAsJsonObject();
                        if (has(request, "token") && str(request, "token").equals(str(account, "passwordToken"))) {
                            account.addProperty("password", password);
                            account.remove("passwordToken");
                            return Reply.ok();
                        }
                    }
                }
                return Reply.error("01", "Este link de nova senha não vale mais");
            }
        });
        endpoints.put("account/address", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return saveAddress(obj(request, "address"), str(request, "accountEmail"));
            }
        });
        endpoints.put("suggestion/list", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return suggestions(obj(request, "filter"));
            }
        });
        endpoints.put("suggestion/suggest", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return suggest(obj(request, "suggestion"), str(request, "email"));
            }
        });
        endpoints.put("suggestion/vote", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                return vote(obj(request, "vote"));
            }
        });
        endpoints.put("suggestion/votes", new Endpoint() {
            @Override
            public Reply handle(JsonObject request) {
                String email = str(obj(request, "vote"), "email");
                JsonArray votes = new JsonArray();
                synchronized (data.suggestions) {
                    for (JsonElement v : data.votes) {
                        if (email != null && email.equalsIgnoreCase(str(v.getAsJsonObject(), "email"))) {
                            votes.add(v.deepCopy());
                        }
                    }
                }
                return Reply.ok().put("votes", votes);
            }
        });
    }

    // Accounts

    private Reply register(JsonObject account, String password) {
        String email = str(account, "email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error("01", "Informe um e-mail válido");
        }
        if (password == null || password.length() < 6) {
            return Reply.error("01", "A senha deve ter pelo menos 6 caracteres");
        }
        synchronized (data.accounts) {
            if (data.account(email) != null) {
                return Reply.error("01", "Já existe uma conta com este e-mail");
            }
            JsonObject created = account.deepCopy();
            created.addProperty("password", password);
            data.accounts.add(created);
            return Reply.ok().put("account", publicCopy(created));
        }
    }

    /** Keeps the address among the account's addresses, giving it an id when it has none. */
    private Reply saveAddress(JsonObject address, String accountEmail) {
        JsonObject location = obj(address, "location");
        if (location == null || !has(location, "locationId") || data.location(lng(location, "locationId")) == null) {
            return Reply.error("01", "Endereço não atendido");
        }
        JsonObject saved = address.deepCopy();
        synchronized (data.accounts) {
            JsonObject account = data.account(accountEmail);
            JsonArray addresses = account == null ? new JsonArray() : arr(account, "savedAddresses");
            if (!has(saved, "addressId")) {
                saved.addProperty("addressId", data.newAddressId());
            }
            for (int i = addresses.size() - 1; i >= 0; i--) {
                if (lng(saved, "addressId").equals(lng(addresses.get(i).getAsJsonObject(), "addressId"))) {
                    addresses.remove(i);
                }
            }
            addresses.add(saved);
            if (account != null) {
                account.add("savedAddresses", addresses);
            }
        }
        return Reply.ok().put("address", publicCopy(saved));
    }

    // Suggestions

    /** Filter: restaurantSuggestion (state, city, name part, status), page, pageSize; sort 2 = most voted, else by name. */
    private Reply suggestions(JsonObject filter) {
        if (filter == null) {
            filter = new JsonObject();
        }
        JsonObject wanted = obj(filter, "restaurantSuggestion");
        List<JsonObject> found = new ArrayList<JsonObject>();
        synchronized (data.suggestions) {
            for (JsonElement e : data.suggestions) {
                JsonObject suggestion = e.getAsJsonObject();
                if (has(wanted, "state") && !data.sameState(str(wanted, "state"), str(suggestion, "state"))) {
                    continue;
                }
                if (has(wanted, "city") && !normalize(str(wanted, "city")).equals(normalize(str(suggestion, "city")))) {
                    continue;
                }
                if (has(wanted, "status") && !str(wanted, "status").equals(str(suggestion, "status"))) {
                    continue;
                }
                if (has(wanted, "name") && !normalize(str(suggestion, "name")).contains(normalize(str(wanted, "name")))) {
                    continue;
                }
                found.add(suggestion.deepCopy());
            }
        }
        final boolean byVotes = Integer.valueOf(2).equals(integer(filter, "sort"));
        Collections.sort(found, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                if (byVotes) {
                    return Long.compare(lng(b, "voteCount"), lng(a, "voteCount"));
                }
                return str(a, "name").compareToIgnoreCase(str(b, "name"));
            }
        });
        List<JsonElement> shown = new ArrayList<JsonElement>();
        for (JsonObject suggestion : found) {
            shown.add(publicCopy(suggestion));
        }
        Integer pageSize = integer(filter, "pageSize");
        Reply reply = RestaurantEndpoints.page(shown, integer(filter, "page"), pageSize == null ? 12 : pageSize);
        JsonArray pageList = reply.data.getAsJsonArray("list");
        reply.data.remove("list");
        return reply.put("suggestions", pageList);
    }

    private Reply suggest(JsonObject suggestion, String email) {
        if (suggestion == null || str(suggestion, "name") == null || str(suggestion, "name").trim().isEmpty()) {
            return Reply.error("01", "Informe o nome do restaurante");
        }
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Reply.error("01", "Informe um e-mail válido");
        }
        JsonObject stored = suggestion.deepCopy();
        stored.addProperty("id", data.newSuggestionId());
        stored.addProperty("voteCount", 0);
        stored.addProperty("suggestedBy", email);
        // Approval rules: one with a phone to check it by, naming no restaurant already suggested in
        // its city, is approved (APR, listed) at once; the others wait for a review (SUG).
        boolean approved = has(suggestion, "phone");
        synchronized (data.suggestions) {
            for (JsonElement e : data.suggestions) {
                JsonObject other = e.getAsJsonObject();
                if (normalize(str(other, "name")).equals(normalize(str(suggestion, "name")))
                        && normalize(str(other, "city")).equals(normalize(str(suggestion, "city")))) {
                    approved = false;
                }
            }
            stored.addProperty("status", approved ? "APR" : "SUG");
            data.suggestions.add(stored);
        }
        return Reply.ok().put("suggestion", publicCopy(stored));
    }

    /** One vote per e-mail and suggestion; each vote adds one to the suggestion's count. */
    private Reply vote(JsonObject vote) {
        Long id = lng(vote, "id");
        String email = str(vote, "email");
        if (id == null || email == null) {
            return Reply.error("01", "Voto inválido");
        }
        synchronized (data.suggestions) {
            JsonObject suggestion = null;
            for (JsonElement e : data.suggestions) {
                if (id.equals(lng(e.getAsJsonObject(), "id"))) {
                    suggestion = e.getAsJsonObject();
                }
            }
            if (suggestion == null) {
                return Reply.error("01", "Sugestão não encontrada");
            }
            for (JsonElement v : data.votes) {
                if (id.equals(lng(v.getAsJsonObject(), "id")) && email.equalsIgnoreCase(str(v.getAsJsonObject(), "email"))) {
                    return Reply.error("01", "Você já votou neste restaurante");
                }
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("id", id);
            stored.addProperty("email", email);
            data.votes.add(stored);
            suggestion.addProperty("voteCount", lng(suggestion, "voteCount") + 1);
            return Reply.ok().put("suggestion", publicCopy(suggestion));
        }
    }
}
