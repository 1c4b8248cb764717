/*
 * Holds ImageDto images with no default, so images is null when absent.
 */
package th.ellazo.service2.dto;

import java.util.List;

import th.ellazo.Dto;

public class TvCaptureDto extends Dto
{
	/**
	 * The TV screen captures a player can pick from.
	 */
	public List<ImageDto> images;
}
