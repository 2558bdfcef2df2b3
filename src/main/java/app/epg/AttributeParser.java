/*
 * Splits a line of attributes into an ordered list of trimmed key/value pairs, with quotes
 * protecting separators inside values. splitAttributes cuts the line at unquoted separators and
 * hands each token to addPair, which turns it into a pair. One AttributeList per parser is reused
 * and cleared on every call, so a list returned earlier is emptied and refilled by the next call.
 */
package app.epg;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;

public class AttributeParser {
    private char separator;
    private char keyValueSeparator;
    private String quoteChars;
    /**
     * Created on the first splitAttributes call and then reused, so callers must copy its contents
     * before calling again.
     */
    AttributeList attributes;

    public AttributeParser() {
        // Defaults: a space between pairs, '=' between key and value, and either single or double
        // quotes.
        this(' ', '=', "\'\"");
    }

    public AttributeParser(char separator, char keyValueSeparator, String quoteChars) {
        this.separator = separator;
        this.keyValueSeparator = keyValueSeparator;
        this.quoteChars = quoteChars;
    }

    /**
     * Splits at the first key/value separator only, so "a=b=c" gives key "a" and value "b=c". A
     * token with no separator, or one that starts with it (such as "=x"), is dropped. "a=" is kept
     * as ("a", "").
     */
    private void addPair(String s) {
        int eq = s.indexOf(keyValueSeparator);
        if (eq > 0) {
            String key = s.substring(0, eq).trim();
            String value = s.substring(eq + 1).trim();
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(key))
                this.attributes.add(Pair.create(key, value));
        }
    }

    public AttributeList splitAttributes(String attributesLine) {
        if (attributes == null)
            attributes = new AttributeList();
        else attributes.clear();
        if (!TextUtils.isEmpty(attributesLine)) {
            StringBuilder builder = new StringBuilder();
            char[] chars = attributesLine.toCharArray();
            boolean quoted = false;
            char quoteChar = 0;
            // Example: tvg-id="a b" x=1 builds the token tvg-id=a b, because the space is inside
            // quotes, and then x=1. These give ("tvg-id", "a b") and ("x", "1").
            for (char ch : chars) {
                // Separators inside quotes stay part of the token. The quote characters are
                // removed; a quote closes only at its own kind, so a ' inside "..." is kept.
                if (ch == separator) {
                    if (quoted) builder.append(ch);
                    else {
                        addPair(builder.toString());
                        builder = new StringBuilder();
                        quoted = false;
                    }
                } else if (quoted ? ch == quoteChar : quoteChars.indexOf(ch) > -1) {
                    quoteChar = ch;
                    quoted = !quoted;
                } else builder.append(ch);
            }
            // Flushes the last token, because the line need not end with a separator. An unclosed
            // quote just runs to the end of the line.
            addPair(builder.toString());
        }
        return this.attributes;
    }


    public class AttributeList extends ArrayList<Pair<String, String>> {
    }
}
