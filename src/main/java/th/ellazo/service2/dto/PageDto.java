/*
 * Generic in T, like InfoDto. records starts empty, hasMore says whether another page follows, and
 * both number fields are nullable Longs.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

/**
 * One page of a list.
 */
public class PageDto<T> extends Dto
{
	public List<T> records = new ArrayList<T>();
	public int start;
	public int max;
	public long total;
	public boolean hasMore;
	/**
	 * Sequence numbers of the first and last record, for paging by number.
	 */
	public Long firstNumber;
	public Long lastNumber;
}
