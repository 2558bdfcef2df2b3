/*
 * Declares named int constants whose values equal the numbers in their own names; nothing here
 * computes or changes them.
 */
package app.res;

/**
 * Resource IDs.
 */
public final class StringIds {

	public static final int stringId2132017819 = 2132017819;
	public static final int stringId2132017831 = 2132017831;
	public static final int stringId2132017832 = 2132017832;
	public static final int stringId2132017158 = 2132017158;
	public static final int stringId2132017359 = 2132017359;

}
