/*
 * ShareHelper matches items by id, shows iconRes and label in its grid, and creates shareClass
 * through its Activity constructor.
 */
package General.Share.model;

/**
 * 分享面板上的一个项目：图标、名称、字符串ID和分享类。
 */
public class ShareItem {
	/** 图标资源，-1为使用默认图标 */
	public int iconRes = -1;
	public String label;
	/** 名称的字符串资源ID，也是项目的标识 */
	public int id = -1;
	/** ShareBase的子类 */
	public Class shareClass;

	public ShareItem() {
	}

	public ShareItem(int iconRes, int id, Class shareClass) {
		this.iconRes = iconRes;
		this.id = id;
		this.shareClass = shareClass;
	}
}
