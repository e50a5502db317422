/*
 * Builds display strings from an Address's Location: a street line and a district-city-state line,
 * both title-cased through TextFormatter. It also maps Brazilian state names to two-letter codes.
 * The table is built once in a static block and keyed by the lowercase name without accents.
 */
package br.com.solvovia.ifood.utils;

import android.content.Context;

import com.ifood.webservice.model.account.Address;
import com.ifood.webservice.model.location.Location;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Formats addresses for display.
 */
public final class AddressFormatter {

    private static final Map<String, String> STATE_CODES = new HashMap<String, String>();

    static {
        String[] states = {
                "AC", "acre", "AL", "alagoas", "AP", "amapa", "AM", "amazonas", "BA", "bahia",
                "CE", "ceara", "DF", "distrito federal", "ES", "espirito santo", "GO", "goias",
                "MA", "maranhao", "MT", "mato grosso", "MS", "mato grosso do sul", "MG", "minas gerais",
                "PA", "para", "PB", "paraiba", "PR", "parana", "PE", "pernambuco", "PI", "piaui",
                "RJ", "rio de janeiro", "RN", "rio grande do norte", "RS", "rio grande do sul",
                "RO", "rondonia", "RR", "roraima", "SC", "santa catarina", "SP", "sao paulo",
                "SE", "sergipe", "TO", "tocantins"};
        // The array alternates code and name, so the name at i + 1 becomes the key for the code at
        // i.
        for (int i = 0; i < states.length; i += 2) {
            STATE_CODES.put(states[i + 1], states[i]);
        }
    }

    private AddressFormatter() {
    }

    /**
     * Street and number: "Rua Das Flores, 12".
     */
    public static String formatAddressLine(Address address) {
        // The address and its location must be non-null; the street number is appended only when
        // present.
        String line = TextFormatter.formatText(address.getLocation().getAddress());
        if (address.getStreetNumber() != null) {
            line += ", " + address.getStreetNumber();
        }
        return line;
    }

    /**
     * District, city and state: "Centro - São Paulo - SP" (missing parts are left out).
     */
    public static String formatAddressDetails(Address address) {
        Location location = address.getLocation();
        StringBuilder details = new StringBuilder();
        // The state is used as stored, not title-cased, so a code such as "SP" stays in capitals.
        String[] parts = {TextFormatter.formatText(location.getDistrict()), TextFormatter.formatText(location.getCity()),
                location.getState()};
        for (String part : parts) {
            // Null and empty parts are skipped, and the separator goes only between kept parts:
            // with no district the result is "São Paulo - SP".
            if (part != null && !part.isEmpty()) {
                if (details.length() > 0) {
                    details.append(" - ");
                }
                details.append(part);
            }
        }
        return details.toString();
    }

    /**
     * The two-letter code of a Brazilian state given by name ("São Paulo") or code ("sp"); empty
     * for an unknown state.
     */
    public static String getStateCode(Context context, String stateName) {
        // NFD splits each accented letter into a base letter and a combining mark, and removing
        // \p{M} drops the marks: " São Paulo " becomes "sao paulo", which maps to "SP".
        String name = Normalizer.normalize(stateName.trim(), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").toLowerCase(Locale.US);
        // Input that is already a code, such as "sp", is matched against the table's codes before
        // the name lookup.
        if (STATE_CODES.containsValue(name.toUpperCase(Locale.US))) {
            return name.toUpperCase(Locale.US);
        }
        String code = STATE_CODES.get(name);
        return code == null ? "" : code;
    }
}
