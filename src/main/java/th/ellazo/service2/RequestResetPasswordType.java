/*
 * Gson TypeToken for InfoDto<Void>, the reply type of requestResetPassword.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class RequestResetPasswordType extends com.google.gson.reflect.TypeToken<InfoDto<Void>> {
}
