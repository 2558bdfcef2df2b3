/*
 * Pairs two arrays of framework attribute ids with index constants that give each attribute's
 * position within its array. For example, nameIdTagTagIndex is 2 because android:tag is the third
 * entry of nameIdTagAttrs.
 */
package res.ids;

public final class StyleableAttrs {
   /**
    * Each index must match the order of its array: reordering an array without updating these
    * constants makes reads return the wrong attribute.
    */
   public static final int nameIdTagIdIndex = 1;
   public static final int nameIdTagTagIndex = 2;
   public static final int nameTagNameIndex = 0;
   public static final int nameTagTagIndex = 1;
   public static final int nameIdTagNameIndex = 0;
   // android:name, android:id, android:tag
   public static final int[] nameIdTagAttrs = new int[]{16842755, 16842960, 16842961};
   // android:name, android:tag
   public static final int[] nameTagAttrs = new int[]{16842755, 16842961};
}
