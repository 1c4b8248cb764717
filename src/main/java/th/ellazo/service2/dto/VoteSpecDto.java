/*
 * Describes a vote: its options with labels, text, image and vote counts, conditions, select
 * count, limits, remaining count and time, images, flags, and source and config ids.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class VoteSpecDto extends Dto
{
	public static class VoteOptionDto
	{
		public String id;
		public String label;
		public String text;
		public ImageDto image;
		public long votes;
	}
	public static String NOT_VOTE = "投票后才能看到结果、参与讨论";
	public String id;
	public String name;
	public String url;
	/**
	 * Starts empty, so a vote with no options can still be iterated.
	 */
	public List<VoteOptionDto> options = new ArrayList<>();
	public String description;
	public ConditionsDto voteConditions;
	public int selectCount;
	public String tips;
	/**
	 * These boxed fields can be null, unlike selectCount, and unboxing a null throws
	 * NullPointerException.
	 */
	public Integer limitCount;
	public Integer remainingCount;
	public Long remainingTime;
	public Long votes;
	public List<ImageDto> images;
	public Boolean multiple;
	public String voteOptionsId;
	public String sourceId;
	public String sourceType;
	public String voteType;
	public String submitConfigId;
	public String limitTime;
	public String period;
	public Boolean voted;
}
