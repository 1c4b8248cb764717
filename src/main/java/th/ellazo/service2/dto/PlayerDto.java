/*
 * Describes a player: identity, city, image, sex, experience and level bounds, stamina, gold, an
 * attribute pie, user and relation records, and registration time. toString renders it as JSON.
 */
package th.ellazo.service2.dto;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class PlayerDto extends Dto
{
	public static final String Male = "Male";
	public static final String Female = "Female";

	public String id;
	public String nickname;
	public String currentCity;
	public ImageDto screent = new ImageDto();
	public String sex;
	public String displayName = null;

	public int exp = 0;
	public int stamina;	
	public int gold = 0;
	public int level = 0;
	public int minExpOfLevel;
	public int maxExpOfLevel;

	public List<PieAttrDto> attrPie = new ArrayList<>();

	public int eggAge = 1;

	public UserDto user = new UserDto();
	public PlayerRelationDto relation = new PlayerRelationDto();

	public long registerDate;

	public int staminaLimit;

	/**
	 * Delegates to Gson with PlayerDto.class as the type.
	 */
	@Override
	public String toString()
	{
		// A new Gson is built on every call; nested objects are written as well, and default Gson
		// leaves out null fields.
		return new Gson().toJson(this, PlayerDto.class);
	}
}
