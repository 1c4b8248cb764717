package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

/**
 * Type argument must match removeGroupMembers' return type, InfoDto<String>.
 */
class RemoveGroupMembersType extends com.a.b.c.a_2<InfoDto<String>> {
}
