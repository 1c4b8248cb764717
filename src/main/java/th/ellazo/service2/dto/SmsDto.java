/*
 * Only holds the two strings; nothing in this class sends anything.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

/**
 * A text message the player sends: to messageCenter, with content as its body.
 */
public class SmsDto extends Dto
{
	public String messageCenter;
	public String content;
}
