/*
 * Plain data holder; the defaults of 0 and -1 mean no resource image and no icon.
 */
package General.View.AD;

/**
 * One slide of an AutoGallery: an image resource (used when positive) or an image URL, a title,
 * and an icon drawn before the title (-1 for none).
 */
public class GalleryItem
{
	public int imageRes = 0;
	public String imageUrl;
	public String title;
	public int iconRes = -1;
}
