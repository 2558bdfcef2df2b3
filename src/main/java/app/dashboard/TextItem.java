/*
 * Dashboard entry that carries only a text string and is typed as DUMMY.
 */
package app.dashboard;

public class TextItem extends BaseItem
{
	public TextItem (String text)
	{
		super(ItemType.DUMMY);
		this.text = text;
	}
	
	public String text;
}
