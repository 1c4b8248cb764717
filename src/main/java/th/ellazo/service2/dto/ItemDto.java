/*
 * Describes an item for display, with names, icons, type, exchange conditions, validity period,
 * use operation, counts, flags and scratch card icons. Most strings start empty, and the setters
 * below skip null, so passing null keeps the current value.
 */
package th.ellazo.service2.dto;

import java.util.List;

import th.ellazo.Dto;

public class ItemDto extends Dto
{
	/**
	 * Upper and lower icon strings of a scratch card; ItemSpecDto reuses this class.
	 */
	public static class ScratchCard extends Dto {
		public String upIcon;
		public String downIcon;
	}


    public static final String Coupon = "Coupon";
	public static final String TaskTool = "TaskTool";
	public static final String Treasure = "Treasure";
	
	public String id = "";
	public String code;
	public String name = "";
	public String iconForList = "";
	public String iconForDetail = "";
	public String iconForTopBg = "";
	public String iconForUsedBg = "";
	public String description = "";
	/**
	 * Starts null rather than empty, so an unset type must be tested against null.
	 */
	public String itemType = null;
	public ConditionsDto exchangeConditions;
	
	/**
	 * Built up front so start and end can be read without a null check on the period itself.
	 */
	public DateIntervalDto validPeriod = new DateIntervalDto();
	public OperationDto useOperation = new OperationDto();
	public boolean soulbound;
	public List<String> images;
	public int count;
	public int originalCount;
	public int minUseLevel;
	public boolean isMember;
	public boolean read;
	public ScratchCard scratchCard = new ScratchCard();
	public ItemSpecDto itemSpec;
	public Long onShelfTime;
	public String from = "";


	public void setName(String name) {if (name != null) this.name = name; }
	public void setIconForDetail(String iconForDetail) { if (iconForDetail != null) this.iconForDetail = iconForDetail;	}
	public void setIconForList(String iconForList) { if (iconForList != null)this.iconForList = iconForList; }
	public void setIconForTopBg(String iconForTopBg) { if (iconForTopBg != null)this.iconForTopBg = iconForTopBg;}
	public void setDescription(String description) {if (description != null)this.description = description;	}
	public void setFrom(String from) { if (from != null)this.from = from; }
}
