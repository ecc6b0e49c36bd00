package com.velberia.shiyou.omnisdk.core.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * <p>
 * 支付订单结构
 * </p>
 */
data class PayInfo(

    @Keep
    val uid: String,

    @Keep
    val productId: String,

    @Keep
    val productName: String,

    @Keep
    val productDesc: String,
    @Keep
    val productUnit: String,

    @Keep
    val productUnitPrice: Double,
    @Keep
    val productQuantity: Int,
    /**
     * 总金额
     */
    @Keep
    val totalAmount: Double,

    @Keep
    val payAmount: Double,

    @Keep
    val currencyName: String,

    @Keep
    val roleId: String,

    @Keep
    val roleName: String,

    @Keep
    val roleLevel: String,

    @Keep
    val roleVipLevel: String,

    @Keep
    val serverId: String,

    @Keep
    val zoneId: String,

    @Keep
    val partyName: String,

    @Keep
    val virtualCurrencyBalance: String,

    @Keep
    val customInfo: String,

    @Keep
    val gameTradeNo: String,

    @Keep
    val gameCallbackUrl: String,

    @Keep
    val additionalParams: String,

    @SerializedName("sgPlatTradeNo")
    val platTradeNo: String,
)
