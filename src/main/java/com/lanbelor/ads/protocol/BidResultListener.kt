package com.lanbelor.ads.protocol

/**
 *
 * 竞价结果回调
 *
 */
interface BidResultListener {
    /**
     * 单个渠道返回竞价结果时回调
     *
     * @param bidder    竞价渠道
     * @param price     竞价请求成功获得的金额
     * @param priority 该条渠道的竞价优先级
     */
    fun onBidsReceived(bidder: String?, price: Double, extra: String?, priority: Double)

    /**
     * 获取最优的竞价结果时回调
     *
     * @param price 竞价价格
     */
    fun onPriceChecked(price: Double)

    /**
     * 竞价失败时回调
     */
    fun onError(listener: AdLifecycleListener?)

    /**
     * 竞价结果刷新时回调
     *
     * @param price 重新竞价后获得的最优竞价结果
     */
    fun onPriceUpdated(price: Double)
}
