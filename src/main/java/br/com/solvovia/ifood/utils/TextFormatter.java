/*
 * Static formatters for display text in pt-BR conventions: prices in reais, title-cased words,
 * dates, times, phone numbers, item choices and order addresses. It also bolds a query inside a
 * text and gives the image base URL. AddressFormatter and ImageLoaderHelper build on formatText
 * and getImageBasePath. Each formatter is created per call, so no format object is shared between
 * threads.
 */
package br.com.solvovia.ifood.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

import com.ifood.webservice.model.order.GarnishItemOrder;
import com.ifood.webservice.model.order.GarnishOrder;
import com.ifood.webservice.model.order.ItemOrder;
import com.ifood.webservice.model.order.Order;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import br.com.solvovia.ifood.pizzahut.R;

/**
 * Formats prices, dates, phones and names for display (Brazilian conventions).
 */
public final class TextFormatter {

    private static final Locale BRAZIL = new Locale("pt", "BR");

    private TextFormatter() {
    }

    /**
     * A price in reais, e.g. "R$ 1.234,50".
     */
    public static String formatPrice(Number value) {
        // Grouping uses "." and decimals use ",", as in pt-BR, and "$" is a literal here. Ties
        // round to the even digit, which is DecimalFormat's default: 2.345 gives "R$ 2,34".
        DecimalFormat format = new DecimalFormat("R$ #,##0.00", DecimalFormatSymbols.getInstance(BRAZIL));
        // Going through toString keeps the decimal digits as printed, so a Double 0.1 is formatted
        // from "0.1" rather than from its binary value.
        return format.format(new BigDecimal(value.toString()));
    }

    /**
     * Each word with a capital first letter and the rest in small letters: "RUA DAS FLORES"
     * becomes "Rua Das Flores".
     */
    public static String formatText(String text) {
        if (text == null) {
            return null;
        }
        // Only whitespace starts a word, so "SANTA-MARIA" becomes "Santa-maria".
        char[] chars = text.toLowerCase(BRAZIL).toCharArray();
        boolean wordStart = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) {
                wordStart = true;
            } else if (wordStart) {
                chars[i] = Character.toUpperCase(chars[i]);
                wordStart = false;
            }
        }
        return new String(chars);
    }

    /**
     * A date as "dd/MM/yyyy"; empty without a date.
     */
    public static String format(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd/MM/yyyy", BRAZIL).format(date);
    }

    /**
     * The time of a date as "HH:mm"; empty without a date.
     */
    public static String formatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat("HH:mm", BRAZIL).format(date);
    }

    /**
     * The time of a date as "HH:mm" in the given locale (e.g. "pt_BR") and time zone (e.g.
     * "America/Sao_Paulo"); the device's own are used where one is missing.
     */
    public static String formatTime(Date date, String locale, String timezone) {
        // A null locale keeps pt-BR, and a null time zone leaves the format on the default zone.
        Locale dateLocale = BRAZIL;
        if (locale != null) {
            // Splits on "_" or "-": "pt_BR" and "pt-BR" both give language pt and country BR,
            // while "en" gives a language only.
            String[] parts = locale.split("[_-]");
            dateLocale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        SimpleDateFormat format = new SimpleDateFormat("HH:mm", dateLocale);
        if (timezone != null) {
            format.setTimeZone(TimeZone.getTimeZone(timezone));
        }
        return format.format(date);
    }

    /**
     * The name of a day of the week as the restaurant's opening hours give it.
     */
    public static String formatDayOfWeek(String dayOfWeek) {
        return formatText(dayOfWeek);
    }

    /**
     * A Brazilian phone number: "1133334444" becomes "(11) 3333-4444", an 11-digit one
     * "(11) 93333-4444". Other numbers are shown as given; no number gives "".
     */
    public static String formatPhone(String phone) {
        if (phone == null) {
            return "";
        }
        // Non-digits are dropped first, so "+55 11 3333-4444" leaves 12 digits and is returned as
        // given.
        String digits = phone.replaceAll("\\D", "");
        if (digits.length() == 10 || digits.length() == 11) {
            // The last four digits follow the dash: for 11 digits split is 7, which gives "(11)
            // 93333-4444".
            int split = digits.length() - 4;
            return "(" + digits.substring(0, 2) + ") " + digits.substring(2, split) + "-" + digits.substring(split);
        }
        return phone;
    }

    /**
     * The options chosen for an item, one "Nx option" a line. Option quantities are kept as totals
     * for all units of the item, so they are shown per unit.
     */
    public static String formatChoices(ItemOrder item) {
        StringBuilder text = new StringBuilder();
        if (item.getChoices() != null) {
            // A missing or non-positive item quantity counts as one unit, which also keeps the
            // divisor below from being zero.
            int units = item.getQty() != null && item.getQty().intValue() > 0 ? item.getQty().intValue() : 1;
            for (GarnishOrder choice : item.getChoices()) {
                for (GarnishItemOrder option : choice.getGarnishItens()) {
                    if (option.getQty() != null && option.getQty().intValue() > 0) {
                        if (text.length() > 0) {
                            text.append("\n");
                        }
                        // Integer division per unit: an option total of 4 on an item of 2 units
                        // shows "2x".
                        text.append(option.getQty().intValue() / units).append("x ").append(option.getDescription());
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * The delivery address of an order on one line.
     */
    public static String formatOrderAddress(Order order) {
        // The order's address must be non-null.
        return AddressFormatter.formatAddressLine(order.getAddress()) + " - "
                + AddressFormatter.formatAddressDetails(order.getAddress());
    }

    /**
     * The text with every occurrence of the query (ignoring case) in bold.
     */
    public static SpannableStringBuilder highlightQuery(String text, String query) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        String lowerText = text.toLowerCase(BRAZIL);
        String lowerQuery = query.toLowerCase(BRAZIL);
        int start = lowerText.indexOf(lowerQuery);
        while (start >= 0) {
            result.setSpan(new StyleSpan(Typeface.BOLD), start, start + lowerQuery.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after each match, so matches do not overlap: "aa" in "aaa" bolds
            // only the first two letters.
            start = lowerText.indexOf(lowerQuery, start + lowerQuery.length());
        }
        return result;
    }

    /**
     * Where the images (dish photos under "pratos/", icons under "icones/", logos under
     * "logos/") are served: the web service's "images/" folder.
     */
    public static String getImageBasePath(Context context) {
        // The URL string is joined without a separator, so it has to end with "/".
        return context.getString(R.string.webservice_url) + "images/";
    }
}
