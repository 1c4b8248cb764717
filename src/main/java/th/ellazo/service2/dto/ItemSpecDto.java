/*
 * Defines an item kind: names, icons, description, type, scratch card, validity period,
 * probability, bind type and approval state.
 */
package th.ellazo.service2.dto;

import java.io.File;

import th.ellazo.Dto;

public class ItemSpecDto extends Dto
{
	/**
	 * Names for the bindType field.
	 */
	public static class BindType {
		public static String NoBind = "NoBind";
		public static String BindOnUse = "BindOnUse";
		public static String BindOnPickup = "BindOnPickup";
	}
	/**
	 * Names for the approvalState field.
	 */
	public static class ItemSpecApprovalState {
		public static String InProcess = "InProcess";
		public static String Approved = "Approved";
	}

    public static final String Coupon = "Coupon";
    public static final String TaskTool = "TaskTool";
    public static final String Treasure = "Treasure";
    
    public String id;
    public String code;
    public String name;

    public String iconForList;
    public String iconForDetail;
    /**
     * Marked transient, so Java serialization and default Gson both skip this local file.
     */
    public transient File iconForDetailFile;
    public String iconForTopBg;

    /**
     * Only this icon defaults to an empty string; the other icons start null.
     */
    public String iconForUsedBg = "";
    public String description;
    public String itemType = null;

	public ItemDto.ScratchCard scratchCard = new ItemDto.ScratchCard();
    public DateIntervalDto validPeriod;
    public Double probability;
	public String bindType;
	public String approvalState;
}
