/*
 * Has no fields of its own, so Gson fills in nothing.
 */
package th.ellazo.p.tv.dto;

import th.ellazo.Dto;

public class TaskNoticeDto extends Dto
{
}
