/*
 * Gson TypeToken for InfoDto<String>, the reply type of inviteGroupMembers.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class InviteGroupMembersType extends com.google.gson.reflect.TypeToken<InfoDto<String>> {
}
