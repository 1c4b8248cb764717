package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class GameDto extends Dto
{
	public String info;
	public String androidUrl;
}
