/*
 * Gson TypeToken for InfoDto<String>, the reply type of getRequestMessageSummary.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class RequestMessageSummaryType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
