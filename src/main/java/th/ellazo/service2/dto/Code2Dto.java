/*
 * No fields, so parsing JSON into it keeps no data.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class Code2Dto extends Dto
{
}
