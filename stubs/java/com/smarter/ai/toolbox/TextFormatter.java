// Replacement for the toolbox library's text formatter (not served by any registry): renders an HTML string.
package com.smarter.ai.toolbox;

import android.text.Html;

public class TextFormatter {
    public static CharSequence getHtml(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
