/*
 * Parses an exact constant name into an account kind, giving null for unknown or null names.
 */
package app.iptv.images;

public enum AccountType
{
	premium, freemium, check;

	public static AccountType fromName(String name)
	{
		try
		{
			return AccountType.valueOf(name);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
