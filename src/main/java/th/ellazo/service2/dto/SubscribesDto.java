/*
 * Two string lists, subscribes and allSubscribes, both starting empty.
 */
package th.ellazo.service2.dto;

import java.util.ArrayList;
import java.util.List;

import th.ellazo.Dto;

public class SubscribesDto extends Dto
{
	public List<String> subscribes = new ArrayList<String>();
	public List<String> allSubscribes = new ArrayList<String>();
}
