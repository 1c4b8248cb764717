/*
 * Carries the result of handling a code: a result type kept as its enum name, info text, item
 * effect and award links, task links, plain links, a treasure point and a share string.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;
import th.ellazo.service2.dto.enums.DtoCode2Type;

public class CodeResultDto extends Dto
{
	private String resultType;
	public CodeResultDto(DtoCode2Type resultType)
	{
		// Only the constant's name is stored, and a null type throws NullPointerException here.
		this.resultType = resultType.name();
	}
	
	public DtoCode2Type getResultType()
	{
		return DtoCode2Type.valueOf(resultType, null);
	}
	
	public String info;

	public List<ItemLinkDto> itemEffects = new ArrayList<>();
	public List<ItemLinkDto> itemAwards = new ArrayList<>();
	public TreasurePointDto treasurePoint;
	public List<TaskLinkDto> taskLinks = new ArrayList<>();
	public List<LinkDto> links = new ArrayList<>();
	public String share;

}
