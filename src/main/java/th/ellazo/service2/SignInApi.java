/*
 * Wraps the SignIn endpoints for checking whether a user signed in today, listing sign-ins near a
 * coordinate, scanning a code and signing in at a place. Location-based calls send the coordinate
 * as two flat parameters, coordinate.longitude and coordinate.latitude, both read from PointDto.
 * Enum arguments are sent by their name().
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.BooleanDto;
import th.ellazo.service2.dto.CheckInDto;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.PointDto;
import th.ellazo.service2.dto.enums.DtoSexType;
import th.ellazo.service2.dto.enums.DtoSignInSource;

public class SignInApi extends BaseApi
{
    /**
     * 验证上次对某活动签到日期，是否为今日
     *
     * @param source   来源
     * @param userId   用户Id
     */
    public BooleanDto hadSignedInToday(DtoSignInSource source, String sourceId, String userId) {
        // source.name() is called without a guard, so source must not be null. The GET reply is
        // parsed into a plain BooleanDto.
        return apiRequest().path("/SignIn/hadSignedInToday")
                .param("source", source.name())
                .param("sourceId", sourceId)
                .param("userId", userId)
                .get().parse(BooleanDto.class);
    }

    /**
     * 已抛弃
     */
    @Deprecated
    public PageDto<CheckInDto> findByStore(String id, PointDto coord, Long lastNumber) {
        Type type = new CheckInPageType(this).getType();
        // coord is dereferenced for both values, so a null coord throws NullPointerException
        // before the request is sent.
        return apiRequest().path("/SignIn/findByStore")
                .param("storeId", id)
                .param("coordinate.longitude", coord.getLongitude())
                .param("coordinate.latitude", coord.getLatitude())
                .param("lastNumber", lastNumber)
                .get().parse(type);
    }

    public PageDto<CheckInDto> getSignInList(DtoSignInSource source, String sourceId, PointDto coord, Long lastNumber, DtoSexType gender) {
        Type type = new CheckInPageAltType(this).getType();
        // Unlike the other methods here, source and gender may be null, and null is then passed as
        // their value. coord is still required.
        return apiRequest().path("/SignIn/getSignInList")
                .param("source", source == null ? null : source.name())
                .param("sourceId", sourceId)
                .param("coordinate.longitude", coord.getLongitude())
                .param("coordinate.latitude", coord.getLatitude())
                .param("lastNumber", lastNumber)
                .param("gender", gender != null ? gender.name() : null)
                .get().parse(type);
    }

    public InfoDto<Void> scan(String code, PointDto coord) {
        Type type = new SignInInfoVoidType(this).getType();
        // Posts the scanned code together with the caller's coordinate. The InfoDto<Void> reply
        // carries no typed payload.
        return apiRequest().path("/SignIn/scan")
                .param("coordinate.longitude", coord.getLongitude())
                .param("coordinate.latitude", coord.getLatitude())
                .param("code", code)
                .post().parse(type);
    }

    public InfoDto<Void> signIn(String placeId, PointDto coord,DtoSignInSource source) {
        Type type = new SignInInfoVoidAltType(this).getType();
        // coord and source must both be non-null, because each is dereferenced while the
        // parameters are built.
        return apiRequest().path("/SignIn/signIn")
                .param("coordinate.longitude", coord.getLongitude())
                .param("coordinate.latitude", coord.getLatitude())
                .param("placeId", placeId)
                .param("source", source.name())
                .post().parse(type);
    }
}
