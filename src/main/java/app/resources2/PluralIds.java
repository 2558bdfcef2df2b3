/*
 * Four int constants named after plural categories, declared out of numeric order.
 */
package app.resources2;

public final class PluralIds {
    public final static int pluralOne=2132017940;
    public final static int pluralMany=2132017939;
    public final static int pluralFew=2132017937;
    public final static int pluralOther=2132017938;
}
