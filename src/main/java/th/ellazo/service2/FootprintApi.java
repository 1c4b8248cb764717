/*
 * Reads activity feeds: three successive versions of the friends feed, the current user's own
 * feed, and a given user's feed. All are GETs returning PageDto<FootprintDto>, and each passes its
 * own FootprintPage type class to execute.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.service2.dto.FootprintDto;
import th.ellazo.service2.dto.PageDto;

public class FootprintApi extends BaseApi {

    /**
     * 获取好友动态列表，第1版
     * @return 动态列表。
     */
    @Deprecated
    public PageDto<FootprintDto> getFriendsFootprints() {
        // The first version sends no paging parameter at all.
        Type type = new FootprintPageTypeOne(this).getType();
        return apiRequest().setPath("/Footprint/friendsFootprints1")
                .get().execute(type);
    }

    /**
     * 获取好友动态列表，第2版
     * @param lastNumber 分页查询的起始位置
     * @return 动态列表。
     */
    @Deprecated
    public PageDto<FootprintDto> getFriendsFootprintsByLast(String lastNumber) {
        Type type = new FootprintPageTypeTwo(this).getType();
        // From this version on, lastNumber is a string cursor sent as-is; it is neither parsed nor
        // checked here.
        return apiRequest().setPath("/Footprint/friendsFootprints")
                .addParam("lastNumber", lastNumber)
                .get().execute(type);
    }

    /**
     * 获取好友动态列表，第3版
     * @param lastNumber 分页查询的起始位置
     * @return 动态列表。
     */
    public PageDto<FootprintDto> getFriendsFootprints2(String lastNumber) {
        Type type = new FootprintPageTypeThree(this).getType();
        // Current friends feed, using the same lastNumber cursor as version 2 but at the
        // friendsFootprints2 path.
        return apiRequest().setPath("/Footprint/friendsFootprints2")
                .addParam("lastNumber", lastNumber)
                .get().execute(type);
    }

    /**
     * 获取当前登录用户自己的动态列表
     * @param lastNumber 分页查询的起始位置
     * @return 我的动态列表。
     */
    public PageDto<FootprintDto> getMyFootprints(String lastNumber) {
        Type type = new FootprintPageTypeFour(this).getType();
        return apiRequest().setPath("/Footprint/myFootprints")
                .addParam("lastNumber", lastNumber)
                .get().execute(type);
    }

    /**
     * 获取指定用户的动态列表
     * @param userId 用户Id。
     * @param lastNumber 分页查询的起始位置
     * @return 动态列表。
     */
    public PageDto<FootprintDto> getUserFootprints(String userId, String lastNumber) {
        Type type = new FootprintPageTypeFive(this).getType();
        // userId and lastNumber are both passed through unchanged under their own keys.
        return apiRequest().setPath("/Footprint/userFootprints")
                .addParam("userId", userId)
                .addParam("lastNumber", lastNumber)
                .get().execute(type);
    }
}
