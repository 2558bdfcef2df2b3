/*
 * Gives a list of header name/value pairs its own type for request methods.
 */
package app.http;

import android.util.Pair;

import java.util.ArrayList;

public class HeaderList extends ArrayList<Pair<String, String>> {}
