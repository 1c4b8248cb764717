/*
 * A coordinate. The constructor takes latitude before longitude, the reverse of the field order,
 * so keep the argument order straight.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class PointDto extends Dto
{
	public PointDto()
	{
	}

	public PointDto(double latitude, double longitude)
	{
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double longitude;
	public double latitude;

	public double getLongitude()
	{
		return longitude;
	}

	public double getLatitude()
	{
		return latitude;
	}
}
