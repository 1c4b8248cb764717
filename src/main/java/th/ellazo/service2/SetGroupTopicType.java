/*
 * Gson TypeToken for InfoDto<String>, the reply type of setGroupTopic.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class SetGroupTopicType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
