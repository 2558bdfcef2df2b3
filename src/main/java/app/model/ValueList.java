/*
 * List of connection entries that can be flattened into a CSV value.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

import app.epg2.ConnectionInfo;

public class ValueList extends ArrayList<ConnectionInfo>
{
	public ValueList() {
		super();
	}

	public ValueList(List<ConnectionInfo> src)
	{
		super(src);
	}

	/**
	 * Joins each entry's expiresAt with commas; for example, values 10 and 20 give "10,20". An
	 * empty list gives a CsvValue whose value is null.
	 */
	public CsvValue toValue()
	{
		CsvValue res;
		if (this.size() > 0) {
			StringBuilder sb = new StringBuilder();
			for (ConnectionInfo info : this) {
				if (sb.length() > 0) {
					sb.append(",");
				}
				sb.append(info.expiresAt);
			}
			res = new CsvValue(sb.toString());
		} else {
			res = new CsvValue();
		}
		return res;
	}
}
