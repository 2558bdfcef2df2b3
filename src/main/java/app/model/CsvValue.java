/*
 * Wraps one string value that may be null; isEmpty is true both for null and for an empty string.
 */
package app.model;

import android.text.TextUtils;

public class CsvValue
{
	public CsvValue() {
		this(null);
	}

	public CsvValue(String value)
	{
		this.value = value;
	}

	private String value;

	public String getValue()
	{
		return this.value;
	}

	public boolean isEmpty() {
		return TextUtils.isEmpty(value);
	}
}
