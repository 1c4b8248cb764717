/*
 * Stores the state as the raw string Gson reads and converts it only in the getter.
 */
package th.ellazo.service2.dto;

import th.ellazo.Dto;
import th.ellazo.service2.dto.enums.DtoPaymentState;

public class PaymentDto extends Dto
{
	public String id;
	private String paymentState;

	public DtoPaymentState getPaymentState()
	{
		return DtoPaymentState.valueOf(paymentState, null);
	}
}
