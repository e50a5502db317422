/*
 * Html.fromHtml calls this for tags it does not handle itself; only strike is acted on.
 */
package br.com.solvovia.ifood.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;

import org.xml.sax.XMLReader;

/**
 * Renders the &lt;strike&gt; tag, which Html.fromHtml leaves out on older systems.
 */
public class HtmlTagHandler implements Html.TagHandler {

    private int strikeStart;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if ("strike".equalsIgnoreCase(tag)) {
            if (opening) {
                // The opening tag records where the struck text starts, and the closing tag spans
                // from there to the current end.
                strikeStart = output.length();
            } else if (output.length() > strikeStart) {
                output.setSpan(new StrikethroughSpan(), strikeStart, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
