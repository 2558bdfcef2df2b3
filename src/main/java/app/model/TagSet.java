/*
 * Stores tags as one comma-separated string and lowercases text written through its setters. It
 * offers helpers to test for, set, append and list tags.
 */
package app.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

import app.util.StringUtils;

public class TagSet implements Serializable
{
	public TagSet()
	{
		this("");
	}

	public TagSet(String tags)
	{
		this.tags = tags;
	}

	@SerializedName("tags")
	public String tags;

	/**
	 * Both sides are lowercased, stripped of spaces and wrapped with commas. So "sport" does not
	 * match the tags "news, sports", while "sports" does.
	 */
	public boolean hasTag(String tagName)
	{
		String tags = StringUtils.surroundWith(this.tags.toLowerCase(), ",").replace(" ", "");
		String tmp = StringUtils.surroundWith(tagName.toLowerCase().replace(" ", ""), ",");
		return tags.contains(tmp);
	}

	public void setTagList(ArrayList<String> list)
	{
		this.tags = StringUtils.joinNonEmpty(",", list).toLowerCase().trim();
	}

	public void setTagText(String text)
	{
		this.tags = text.toLowerCase().trim();
	}

	/**
	 * Appends without checking for duplicates or trimming, so adding "news" twice stores it twice.
	 */
	public void addTag(String text)
	{
		if (!TextUtils.isEmpty(text))
		{
			text = text.toLowerCase();
			if (TextUtils.isEmpty(this.tags)) {
				this.tags = text;
			} else {
				this.tags = this.tags.concat(",").concat(text);
			}
		}
	}

	public ArrayList<String> getTagList()
	{
		return StringUtils.splitToList(tags.toLowerCase(), ",");
	}
}
