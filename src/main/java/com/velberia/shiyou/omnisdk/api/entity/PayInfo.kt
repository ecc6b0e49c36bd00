/*
 * Holds one payment request as an immutable value: the product and its price and quantity, the
 * paying role and its server and zone, and the game's own trade references. Every property is a
 * non-null constructor parameter with no default, so callers must supply all of them, passing
 * empty strings where nothing applies. Gson matches fields by property name, except platTradeNo,
 * which uses the JSON key sgPlatTradeNo.
 */
package com.velberia.shiyou.omnisdk.api.entity

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

data class PayInfo(
    @Keep
    val uid: String,                    // 用户UID
    
    @Keep
    val productId: String,              // 产品ID
    
    @Keep
    val productName: String,            // 产品名称
    
    @Keep
    val productDesc: String,            // 产品描述
    
    @Keep
    val productUnit: String,            // 产品单位
    
    @Keep
    val productUnitPrice: Double,       // 产品单价
    
    @Keep
    val productQuantity: Int,           // 产品数量
    
    @Keep
    val totalAmount: Double,            // 总金额
    
    @Keep
    val payAmount: Double,              // 实际支付金额
    
    @Keep
    val currencyName: String,           // 币种名称
    
    @Keep
    val roleId: String,                 // 角色ID
    
    @Keep
    val roleName: String,               // 角色名称
    
    @Keep
    val roleLevel: String,              // 角色等级
    
    @Keep
    val roleVipLevel: String,           // 角色VIP等级
    
    @Keep
    val serverId: String,               // 服务器ID
    
    @Keep
    val zoneId: String,                 // 区域ID
    
    @Keep
    val partyName: String,              // 公会名称
    
    @Keep
    val virtualCurrencyBalance: String, // 虚拟货币余额
    
    @Keep
    val customInfo: String,             // 自定义信息
    
    @Keep
    val gameTradeNo: String,            // 游戏交易号
    
    @Keep
    val gameCallbackUrl: String,        // 游戏回调URL
    
    @Keep
    val additionalParams: String,       // 附加参数
    
    @SerializedName("sgPlatTradeNo")
    val platTradeNo: String,            // 平台交易号

)
