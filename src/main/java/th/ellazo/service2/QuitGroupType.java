/*
 * Gson TypeToken for InfoDto<String>, the reply type of quitGroup.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class QuitGroupType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
