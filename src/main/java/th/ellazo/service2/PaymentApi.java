/*
 * Submits third-party payment orders and looks up payments by id. submitOrder flattens its goods
 * into indexed parameter pairs, and GoodsItem holds the values for one line.
 */
package th.ellazo.service2;

import th.ellazo.service2.dto.PaymentDto;
import th.ellazo.service2.dto.SubmitPaymentDto;
import th.ellazo.url.request.RequestBuilder;

public class PaymentApi extends BaseApi {

    /**
     * 提交订单
     *
     * @param paymentType 支付平台类型
     * @param orderType 订单类型
     * @param amount 成交金额
     * @param orderId 订单号
     * @param goods 商品列表
     * @return 提交结果
     */
    public SubmitPaymentDto submitOrder(String paymentType, String orderType, String amount, String orderId, GoodsItem... goods) {
        RequestBuilder builder = apiRequest().setPath("/ThirdPartyPay/submitOrder")
                .addParam("paymentType", paymentType)
                .addParam("orderType", orderType)
                .addParam("orderId", orderId)
                .addParam("amount", amount)
                ;
        // A null goods array adds no goods parameters. Each item adds goodsIds[i] and
        // goodsCounts[i], so two items produce goodsIds[0], goodsCounts[0], goodsIds[1] and
        // goodsCounts[1]. A null element throws on goodsId.
        if (goods != null) {
            for (int i = 0; i < goods.length; i++) {
                builder.addParam("goodsIds["+ i +"]", goods[i].goodsId);
                builder.addParam("goodsCounts["+ i +"]", goods[i].count);
            }
        }
        return builder.post().execute(SubmitPaymentDto.class);
    }

    /**
     * 查询支付状态
     *
     * @param id 支付id
     */
    public PaymentDto getPayment(String id) {
        return apiRequest().setPath("/ThirdPartyPay/findById")
                .addParam("id", id)
                .get().execute(PaymentDto.class);
    }

    public static class GoodsItem {
        /**
         * The private no-argument constructor leaves goodsId null and count 0; code outside the
         * class must use the two-argument constructor.
         */
        private GoodsItem(){}

        public GoodsItem(String goodsId, int count){
            this.goodsId = goodsId;
            this.count = count;
        }
        public String goodsId;
        public int count;
    }
}
