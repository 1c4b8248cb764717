/*
 * Gson TypeToken for InfoDto<Object>, the reply type of unbindSso.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class UnbindSsoType extends com.google.gson.reflect.TypeToken<InfoDto<Object>> {
}
