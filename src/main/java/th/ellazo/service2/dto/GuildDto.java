/*
 * Adds a nav message, play and end times, shop and member counts, an alarm flag and a joined flag
 * to the store record.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class GuildDto extends StoreDto
{
    public static class PlayerMessageDto extends Dto {
        public String priority;
        public String titleString;
        public String uri;
    }
	public PlayerMessageDto navLink = new PlayerMessageDto();
    public boolean isAlarm;
    public Long playTime;
    public Long endTime;
    public long shopsCount;
    public long memberCount;
    public boolean joined;
}
