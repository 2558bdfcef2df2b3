/*
 * Static helpers for joining, splitting, filtering and formatting strings, reading text from
 * files, assets and the clipboard, and taking URLs and paths apart. Most of them treat null or
 * empty strings through TextUtils.isEmpty, so whitespace-only strings count as non-empty. Many
 * swallow exceptions and return partial, empty or null results instead of throwing.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.calrinor.lazyiptvdeluxe.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StringUtils {

    /**
     * Any exception, for example from setPrimaryClip, is turned into false.
     */
    public static boolean copyToClipboard(Context context, String label, String text) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Drops null and "" only; whitespace is kept. For example [" ", "", null, "a"] gives [" ",
     * "a"].
     */
    public static ArrayList<String> filterNonEmpty(List<String> items) {
        ArrayList<String> resultList = new ArrayList<>();
        for (String item : items) {
            if (!TextUtils.isEmpty(item)) {
                resultList.add(item);
            }
        }
        return resultList;
    }

    /**
     * Removals run in argument order, so one removal can create a match for a later one. "abcbc"
     * with "b" then "cc" gives "acc", then "a". Null or empty substrings are skipped.
     */
    public static String removeSubstrings(String sourceString, String... substrings) {
        String result = sourceString;
        for (String s : substrings) {
            if (!TextUtils.isEmpty(s)) {
                result = result.replace(s, "");
            }
        }
        return result;
    }

    /**
     * Tries plain text first, then the content URI read as text and decoded as UTF-8, then the
     * intent's URI form, and finally "". A FileNotFoundException returns the URI string itself.
     * Any other IOException returns the exception text rather than throwing.
     */
    public static CharSequence readClipItemText(Context context, ClipData.Item item) {
        CharSequence text = item.getText();
        if (text != null) {
            return text;
        }
        Uri uri = item.getUri();
        if (uri != null) {
            FileInputStream stream = null;
            try {
                AssetFileDescriptor description = context.getContentResolver().openTypedAssetFileDescriptor(uri, "text/*", null);
                stream = description.createInputStream();
                InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
                StringBuilder builder = new StringBuilder(128);
                char[] buffer = new char[8192];
                int len;
                while ((len = reader.read(buffer)) > 0) {
                    builder.append(buffer, 0, len);
                }
                return builder.toString();
            } catch (FileNotFoundException e) {
                return uri.toString();
            } catch (IOException e) {
                Log.w("ClippedData", "Failure loading text", e);
                return e.toString();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        Intent intent = item.getIntent();
        if (intent != null) {
            return intent.toUri(1);
        }
        return "";
    }

    /**
     * The delimiter is added based on the builder's length, so leading nulls disappear while inner
     * nulls leave empty slots. With ",": [null, 5, 6] gives "5,6", and [5, null, 6] gives "5,,6".
     */
    public static String joinLongs(Collection<Long> collection, String delimiter) {
        StringBuilder sb = new StringBuilder();
        for (Long item : collection) {
            if (sb.length() > 0) {
                sb.append(delimiter);
            }
            if (item != null) {
                sb.append(item.toString());
            }
        }
        return sb.toString();
    }

    public static String surroundWith(String text, String quote) {
        return quote.concat(text).concat(quote);
    }

    public static String concatNonEmpty(String... strings) {
        StringBuilder result = new StringBuilder();
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)) {
                result.append(s);
            }
        }
        return result.toString();
    }

    /**
     * Wrapping both the needle (search) and the haystack (string) in quote makes this a
     * whole-token test on a delimited list. With ",": "a,bc,d" becomes ",a,bc,d,", which contains
     * ",bc," but not ",b,".
     */
    public static boolean matchesSurrounded(String search, String string, String quote) {
        if (TextUtils.isEmpty(search) || TextUtils.isEmpty(string)) return false;
        String search2 = StringUtils.surroundWith(string, quote);
        String search1 = StringUtils.surroundWith(search, quote);
        return search2.contains(search1);
    }

    public static String concatThree(String first, String second, String third) {
        return first.concat(second).concat(third);
    }

    /**
     * A null collection gives "". The emptiness check runs before trim, so a whitespace-only
     * element still adds a delimiter and an empty piece: ["a", " ", "b"] with "," gives "a,,b".
     */
    public static String joinNonEmpty(String delimiter, Collection sequence) {
        StringBuilder result = new StringBuilder();
        if (sequence != null) {
            for (Object item : sequence) {
                String str = item.toString();
                if (!TextUtils.isEmpty(str)) {
                    if (result.length() > 0) {
                        result.append(delimiter);
                    }
                    result.append(str.trim());
                }
            }
        }
        return result.toString();
    }

    public static String joinTrimmed(String separator, String... strings) {
        StringBuilder result = new StringBuilder();
        if (strings != null) {
            for (String item : strings) {
                if (!TextUtils.isEmpty(item)) {
                    if (result.length() > 0) {
                        result.append(separator);
                    }
                    result.append(item.trim());
                }
            }
        }
        return result.toString();
    }

    /**
     * The string returned by FileUtils.readFileContent is used as the charset name for decoding.
     * Lines are rejoined with "\n", so CRLF endings are normalized and a newline follows the last
     * line. Any error yields the text read so far.
     */
    public static String readFileText(File file) {
        String charset = FileUtils.readFileContent(file);
        StringBuilder builder = new StringBuilder();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
                builder.append("\n");
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * A network URL gives its host, an absolute path gives its last segment, and anything else is
     * returned unchanged. java.net.URL rejects schemes it has no handler for, such as udp, so
     * those fall into the catch and come back unchanged too.
     */
    public static String extractHost(String url) {
        String result = url;
        try {
            if (isNetworkUrl(url)) {
                URL netUrl = new URL(url);
                result = netUrl.getHost();
            } else if (isPathAbsolute(url)) {
                result = getFileName(url.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * If either argument is null, the result is 0, meaning equal.
     */
    public static Comparator<String> stringComparator() {
        return new Comparator<String>() {
            public int compare(String s1, String s2) {
                if (s1 != null && s2 != null) {
                    try {
                        return s1.compareTo(s2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return 0;
            }
        };
    }

    /**
     * Builds host + "-" + hash of the path and query. url.getFile() includes the query, and the
     * hash can be negative, giving names like "h.com--42". If parsing fails or the host is empty,
     * the whole URL's hash is used instead. A non-empty extension is appended after a dot.
     */
    public static String buildCacheFileName(String originalUrl, String extension) {
        StringBuilder builder = new StringBuilder();
        try {
            URL url = new URL(originalUrl);
            builder.append(url.getHost());
            String query = url.getFile();
            if (!TextUtils.isEmpty(query)) {
                builder.append("-");
                builder.append(query.hashCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(builder.toString())) builder.append(originalUrl.hashCode());
        if (!TextUtils.isEmpty(extension)) {
            builder.append(".");
            builder.append(extension);
        }
        return builder.toString();
    }

    public static String getFileExtension(String url) {
        String ext = "";
        int pos = url.lastIndexOf('.');
        if (pos > -1) {
            ext = url.substring(pos + 1, url.length()).trim().toLowerCase();
        }
        int pos2 = ext.lastIndexOf('?');
        if (pos2 > -1) {
            ext = ext.substring(0, pos2);
        }
        return ext;
    }

    /**
     * With no '/', the input is returned untrimmed.
     */
    public static String getFileName(String url) {
        String name = url;
        int pos = url.lastIndexOf('/');
        if (pos > -1) {
            name = url.substring(pos + 1, url.length()).trim();
        }
        return name;
    }

    public static String removeExtension(String url) {
        String name = url;
        int pos = url.lastIndexOf('.');
        if (pos > -1) {
            name = url.substring(0, pos).trim();
        }
        return name;
    }

    /**
     * Returns null if the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String assetFile) {
        String result = null;
        try {
            InputStream is = context.getAssets().open(assetFile);
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
            result = writer.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean isUrl(String url) {
        return (isNetworkUrl(url) || isPathAbsolute(url));
    }

    public static String[] intsToStrings(int[] ints) {
        String[] result = new String[ints.length];
        int count = 0;
        for (int i : ints) {
            result[count++] = Integer.valueOf(i).toString();
        }
        return result;
    }

    public static ArrayList<String> urlVariants(String url) {
        ArrayList<String> result = new ArrayList<>();
        result.add(url);
        String second;
        if (url.contains("//www.")) {
            second = url.replace("//www.", "//");
        } else {
            // replace changes every "//" in the string, not just the one after the scheme.
            second = url.replace("//", "//www.");
        }
        result.add(second);
        if (url.contains("https://")) {
            result.add(url.replace("https://", "http://"));
            result.add(second.replace("https://", "http://"));
        } else if (url.contains("http://")) {
            result.add(url.replace("http://", "https://"));
            result.add(second.replace("http://", "https://"));
        } else {
            result.add(url);
            result.add(url);
        }
        return result;
    }

    public static boolean isPathAbsolute(String path) {
        return path != null && path.startsWith("/");
    }

    public static boolean isNetworkUrl(String url) {
        return url != null && (url.startsWith("http:")
                || url.startsWith("https:")
                || url.startsWith("ftp:")
                || url.startsWith("torrent:")
                || url.startsWith("udp:")
                || url.startsWith("acestream:")
        );
    }

    public static String keepLetters(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if (Character.isLetter(character)) builder.append(character);
        }
        return builder.toString();
    }

    /**
     * Keeps digits plus '.' and ',', so "1,5 GB" gives "1,5".
     */
    public static String keepNumeric(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char character = text.charAt(i);
            if (Character.isDigit(character) || character == '.' || character == ',')
                builder.append(character);
        }
        return builder.toString();
    }

    /**
     * Only the first clip item is read.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ContentResolver cr = context.getContentResolver();

        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            ClipData.Item item = clip.getItemAt(0);

            final Uri uri = item.getUri();
            return readClipItemText(context, item).toString();
        }
        return "";
    }

    public static String joinSet(Set<String> set, String delimiter) {
        StringBuilder result = new StringBuilder();
        for (String item : set) {
            if (result.length() > 0) {
                result.append(delimiter);
            }
            result.append(item);
        }
        return result.toString();
    }

    /**
     * digitGroups is the integer part of log base 1024. 1536 gives about 1.058, so 1, and
     * 1536/1024 = 1.5, formatted "1.5Kb". 1000 stays in group 0 as "1,000b". Separators follow the
     * default locale.
     */
    public static String formatBytes(long bytes) {
        if (bytes <= 0) return "0";
        final String[] units = new String[]{"b", "Kb", "Mb", "Gb", "Tb"};
        int digitGroups = (int) (Math.log10(bytes) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(bytes / Math.pow(1024, digitGroups)) + units[digitGroups];
    }

    /**
     * delimiter is a regular expression, as with String.split. Pieces are trimmed after the empty
     * check, and duplicates merge: "a, b,,a" with "," gives {"a", "b"}.
     */
    public static HashSet<String> splitToSet(String source, String delimiter) {
        HashSet<String> result = new HashSet<>();
        if (!TextUtils.isEmpty(source)) {
            for (String s : source.split(delimiter)) {
                if (!TextUtils.isEmpty(s)) {
                    result.add(s.trim());
                }
            }
        }
        return result;
    }

    /**
     * Unlike splitToSet, pieces are not trimmed, and order and duplicates are kept.
     */
    public static ArrayList<String> splitToList(String source, String delimiter) {
        ArrayList<String> result = new ArrayList<>();
        if (!TextUtils.isEmpty(source)) {
            for (String s : source.split(delimiter)) {
                if (!TextUtils.isEmpty(s)) {
                    result.add(s);
                }
            }
        }
        return result;
    }

    /**
     * "hELLO" becomes "Hello".
     */
    public static String capitalizeLowerCase(String s) {
        String lc = s.toLowerCase();
        return capitalize(lc);
    }

    public static ArrayList<String> resourcesToList(Context context, int[] resIds) {
        ArrayList<String> result = new ArrayList<>();
        final int count = resIds.length;
        for (int i = 0; i < count; i++) {
            String value = context.getString(resIds[i]);
            result.add(value);
        }
        return result;
    }

    public static String[] resourcesToArray(Context context, int[] resIds) {
        final int count = resIds.length;
        String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            String value = context.getString(resIds[i]);
            result[i] = value;
        }
        return result;
    }

    /**
     * Null or empty input is returned as given.
     */
    public static String capitalize(String s) {
        if (!TextUtils.isEmpty(s)) {
            String first = s.substring(0, 1).toUpperCase();
            String result = first.concat(s.substring(1));
            return result;
        }
        return s;
    }

    public static String firstNonEmpty(String... strings) {
        for (String s : strings) {
            if (!TextUtils.isEmpty(s)) return s;
        }
        return "";
    }

    /**
     * Returns querySeparator + tag + "=" + sourceUrl + suffix + sourceUrl, so sourceUrl appears
     * twice. ("x", "?", "t", "-") gives "?t=x-x". Returns "" if tagParameter or suffix is empty.
     */
    public static String buildQueryParam(String sourceUrl, String querySeparator, String tagParameter, String suffix) {
        if (TextUtils.isEmpty(tagParameter) || TextUtils.isEmpty(suffix))
            return "";
        return querySeparator.concat(tagParameter).concat("=").concat(sourceUrl).concat(suffix).concat(sourceUrl);
    }

}
