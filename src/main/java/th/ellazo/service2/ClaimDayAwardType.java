/*
 * Gson TypeToken for InfoDto<Void>, the reply type claimDayAward parses with.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.InfoDto;

class ClaimDayAwardType extends com.google.gson.reflect.TypeToken<InfoDto<Void>> {
}
