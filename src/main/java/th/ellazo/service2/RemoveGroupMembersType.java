/*
 * Gson TypeToken for InfoDto<String>, the reply type of removeGroupMembers.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class RemoveGroupMembersType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
