/*
 * Holds a long list of public static final int constants and no other members: no methods, no
 * instances and no mutable state. Other classes read these values by name, and nothing here
 * depends on the order of calls.
 */
package app.resources;

/**
 * Every field is a compile-time constant, which the Java compiler copies into each class that
 * references it. Editing a number here leaves old copies in classes that were not recompiled, so a
 * full rebuild is needed after any change.
 */
public final class LayoutIds {
   public static final int res7f0b009b = 2131427483;
   public static final int res7f0b004b = 2131427403;
   public static final int res7f0b007f = 2131427455;
   public static final int res7f0b0080 = 2131427456;
   public static final int res7f0b0083 = 2131427459;
   public static final int res7f0b0085 = 2131427461;
   public static final int res7f0b0084 = 2131427460;
   public static final int res7f0b0098 = 2131427480;
   public static final int res7f0b009a = 2131427482;
   public static final int res7f0b009c = 2131427484;
   public static final int res7f0b009d = 2131427485;
   public static final int res7f0b009e = 2131427486;
   public static final int res7f0b011c = 2131427612;
   public static final int res7f0b00a0 = 2131427488;
   public static final int res7f0b0127 = 2131427623;
   public static final int res7f0b01c5 = 2131427781;
   public static final int res7f0b01f7 = 2131427831;
   public static final int res7f0b01e3 = 2131427811;
   public static final int res7f0b01f8 = 2131427832;
   public static final int res7f0b01fd = 2131427837;
   public static final int res7f0b01fa = 2131427834;
   public static final int res7f0b01f9 = 2131427833;
   public static final int res7f0b01fb = 2131427835;
   public static final int res7f0b01fc = 2131427836;
   public static final int res7f0b01ff = 2131427839;
   public static final int res7f0b01fe = 2131427838;
   public static final int res7f0b0200 = 2131427840;
   public static final int res7f0b0202 = 2131427842;
   public static final int res7f0b0201 = 2131427841;
   public static final int res7f0b0203 = 2131427843;
   public static final int res7f0b0204 = 2131427844;
   public static final int res7f0b0221 = 2131427873;
   public static final int res7f0b0208 = 2131427848;
   public static final int res7f0b0205 = 2131427845;
   public static final int res7f0b0206 = 2131427846;
   public static final int res7f0b0207 = 2131427847;
   public static final int res7f0b0209 = 2131427849;
   public static final int res7f0b020a = 2131427850;
   public static final int res7f0b020c = 2131427852;
   public static final int res7f0b020b = 2131427851;
   public static final int res7f0b020d = 2131427853;
   public static final int res7f0b020e = 2131427854;
   public static final int res7f0b025f = 2131427935;
   public static final int res7f0b025d = 2131427933;
   public static final int res7f0b025b = 2131427931;
   public static final int res7f0b025e = 2131427934;
   public static final int res7f0b0260 = 2131427936;
   public static final int res7f0b0262 = 2131427938;
   public static final int res7f0b0263 = 2131427939;
   public static final int res7f0b0264 = 2131427940;
   public static final int res7f0b0265 = 2131427941;
   public static final int res7f0b0266 = 2131427942;
   public static final int res7f0b0267 = 2131427943;
   public static final int res7f0b0268 = 2131427944;
   public static final int res7f0b0269 = 2131427945;
   public static final int res7f0b034c = 2131428172;
   public static final int res7f0b0354 = 2131428180;
   public static final int res7f0b0394 = 2131428244;
   public static final int res7f0b0393 = 2131428243;
   public static final int res7f0b0395 = 2131428245;
   public static final int res7f0b039f = 2131428255;
   /**
    * The fields follow no sorted order by name or value, as this entry and the last ones show.
    * Order has no meaning in Java, so new constants can be added at any position without changing
    * behaviour.
    */
   public static final int res7f0b0261 = 2131427937;
   public static final int res7f0b0445 = 2131428421;
   public static final int res7f0b0447 = 2131428423;
   public static final int res7f0b0456 = 2131428438;
   public static final int res7f0b03b0 = 2131428272;
   public static final int res7f0b0443 = 2131428419;
   public static final int res7f0b0049 = 2131427401;
   public static final int res7f0b004a = 2131427402;
}
