/*
 * Empty Dto subclass; no values are kept after parsing.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;

public class TVQRCodeDto extends Dto
{
}
