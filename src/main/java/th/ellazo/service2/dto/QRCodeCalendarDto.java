/*
 * A titled day with a nullable date. It lists QR code items, each with a name, an occurence count
 * and start and end times.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class QRCodeCalendarDto extends Dto
{
	public static class QRCodeItemDto extends Dto
	{
		public String name;
		public int occurence;
		public long startDate;
		public long endDate;
	}

	public String title;
	public Long date;
	public List<QRCodeItemDto> items = new ArrayList<QRCodeItemDto>();
}
