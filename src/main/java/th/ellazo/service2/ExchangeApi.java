/*
 * Reads and submits exchange items through endpoints that need a signed timestamp. Each method
 * takes the server time from ApiConfig.getServerDate() and signs a fixed request string containing
 * that time with the caller's secret. It stores the result in the static ApiConfig.signature, and
 * only then builds the request with the same timestamp as a parameter.
 */
package th.ellazo.service2;

import java.lang.reflect.Type;

import th.ellazo.ApiConfig;
import th.ellazo.service2.dto.InfoDto;
import th.ellazo.service2.dto.ItemDto;
import th.ellazo.service2.dto.PageDto;
import th.ellazo.service2.dto.enums.DtoShelfStatus;
import th.ellazo.url.SignUtils;

public class ExchangeApi extends BaseApi {

    /**
     * 根据id获取兑换对象详情
     */
    public ItemDto getExchangeItem(String id, String exchangeStoreOwnerId, String secret) {
        // 签名的时间戳
        long timestamp = ApiConfig.getServerDate().getTime();
        // 签名
        String requestUrl = "/api/p/exchange/get?timestamp=" + timestamp;
        // The request string is encoded, hashed with SHA-256 and signed with secret, all through
        // SignUtils, and the result is prefixed with a fixed literal.
        String signature = "WN-4.0.0.0;" + SignUtils.sign(
                SignUtils.hash(SignUtils.encode(requestUrl), SignUtils.Algorithm.SHA256), secret);
        // The signature is written before apiRequest() is called, and the same timestamp variable
        // is sent below, so the signed value and the sent value always match.
        ApiConfig.signature = signature;

        return apiRequest().setPath("/exchange/get")
                .addParam("id", id)
                .addParam("exchangeStoreOwnerId", exchangeStoreOwnerId)
                .addParam("timestamp", timestamp)
                .get()
                .execute(ItemDto.class);
    }

    /**
     * 列举兑换对象
     */
    public PageDto<ItemDto> listExchangeItems(Integer start, String guildId,
                                            DtoShelfStatus shelfStatus,
                                            String keywords,
                                            String activityId, String secret) {
        // 签名的时间戳
        long timestamp = ApiConfig.getServerDate().getTime();
        // 签名
        String requestUrl = "/api/p/exchange/list?timestamp=" + timestamp;
        // Same signing scheme as getExchangeItem, over the list path; shelfStatus must be non-null
        // because its name() is sent.
        String signature = "WN-4.0.0.0;" + SignUtils.sign(
                SignUtils.hash(SignUtils.encode(requestUrl), SignUtils.Algorithm.SHA256), secret);
        ApiConfig.signature = signature;

        Type type = new ExchangePageType(this).getType();
        return apiRequest().setPath("/exchange/list")
                .addParam("start", start)
                .addParam("guildId", guildId)
                .addParam("shelfStatus", shelfStatus.name())
                .addParam("keywords", keywords)
                .addParam("activityId", activityId)
                .addParam("timestamp", timestamp)
                .get().execute(type);
    }

    /**
     * 提交兑换
     */
    public InfoDto<Void> submitExchange(String id, int count, String exchangeStoreOwnerId, String secret) {
        // 签名的时间戳
        long timestamp = ApiConfig.getServerDate().getTime();
        // 签名
        String requestUrl = "/api/p/exchange/submit?timestamp=" + timestamp;
        // Same signing over the submit path; this request is a POST, and count is sent as given.
        String signature = "WN-4.0.0.0;" + SignUtils.sign(
                SignUtils.hash(SignUtils.encode(requestUrl), SignUtils.Algorithm.SHA256), secret);
        ApiConfig.signature = signature;

        Type type = new ExchangeSubmitType(this).getType();
        return apiRequest().setPath("/exchange/submit")
                .addParam("id", id)
                .addParam("count", count)
                .addParam("exchangeStoreOwnerId", exchangeStoreOwnerId)
                .addParam("timestamp", timestamp)
                .post().execute(type);
    }

}
