/*
 * Holds an optional start and end as epoch milliseconds, hands them out as Date objects, and
 * compares intervals by those two values.
 */
package th.ellazo.service2.dto;

import java.util.Date;

import com.google.common.base.Objects;

public class DateIntervalDto
{
	public Long start;
	public Long end;

	public Date getStartDate() {
		// A null value stays null instead of turning into the epoch.
		return start == null ? null : new Date(start);
	}

	public Date getEndDate() {
		return end == null ? null : new Date(end);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof DateIntervalDto)
		{
			DateIntervalDto i = (DateIntervalDto) obj;
			// Objects.equal counts two nulls as equal, so two intervals with no start and no end
			// match.
			return Objects.equal(start, i.start) && Objects.equal(end, i.end);
		}
		return false;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hashCode(getClass(), start, end);
	}
}
