package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

/**
 * 订单结果
 */
data class Order(
    @Keep
    val orderId: String,    // 订单号

    @Keep
    val extJson: String, // 扩展JSON字符串
)
