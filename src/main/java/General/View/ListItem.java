/*
 * Plain mutable holder of a label, a checked flag and a position.
 */
package General.View;

public class ListItem
{
	public String label;
	public boolean checked;
	public int position;
}
