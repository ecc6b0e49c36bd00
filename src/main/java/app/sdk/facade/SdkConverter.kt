/*
 * Stateless conversions: entity converters pass the source's properties by position into the
 * target's constructor, and callback converters wrap the game's callback in a fresh adapter whose
 * every method forwards to exactly one game method, with arguments unchanged. The account-style
 * callbacks all share the AccountResult class, so one instance can stand in for a switch, bind or
 * login callback.
 */
package app.sdk.facade

import app.callback.ActionCallback
import app.callback.ErrorCallback
import app.callback.LoginCallback
import app.callback.OrderCallback
import app.callback.PayCallback
import app.callback.ResultCallback
import app.callback.SimpleCallback
import app.model.Product
import app.payment.ext.callback.BindCallback
import app.payment.ext.callback.ExitCallback
import app.payment.ext.callback.PurchaseCallback
import app.payment.ext.callback.SwitchAccountCallback
import app.share.model.Order as SdkOrder
import app.share.model.ProductType
import com.velberia.shiyou.omnisdk.api.entity.Order
import com.velberia.shiyou.omnisdk.api.entity.PayInfo
import com.velberia.shiyou.omnisdk.api.entity.RoleInfo
import g.e.a.a.c.callback.TokenCallback
import com.velberia.shiyou.omnisdk.core.entity.PayInfo as CorePayInfo
import com.velberia.shiyou.omnisdk.core.entity.RoleInfo as CoreRoleInfo
import app.payment.ext.callback.LoginCallback as SdkLoginCallback
import app.share.model.Product as SdkProduct
import g.e.a.a.c.callback.ErrorCallback as SdkErrorCallback

/**
 * Turns the game-facing entities and callbacks of SdkFacade into the SDK's own types and back.
 */
object SdkConverter {

    /**
     * Arguments go by position, so this list must follow the CoreRoleInfo constructor's parameter
     * order; neighbouring parameters of the same type could be swapped without a compile error.
     */
    fun convertRoleInfo(roleInfo: RoleInfo): CoreRoleInfo = with(roleInfo) {
        CoreRoleInfo(
            uid, roleId, roleLevel, roleName, roleType, roleVipLevel, roleFigure, roleCreateTime,
            serverId, serverName, zoneId, zoneName, accountAgeInGame, ageInGame, balance, gender,
            partyName, ext
        )
    }

    /**
     * The same positional rule as convertRoleInfo, here for the twenty-three values passed, with
     * platTradeNo last.
     */
    fun convertPayInfo(payInfo: PayInfo): CorePayInfo = with(payInfo) {
        CorePayInfo(
            uid, productId, productName, productDesc, productUnit, productUnitPrice, productQuantity,
            totalAmount, payAmount, currencyName, roleId, roleName, roleLevel, roleVipLevel, serverId,
            zoneId, partyName, virtualCurrencyBalance, customInfo, gameTradeNo, gameCallbackUrl,
            additionalParams, platTradeNo
        )
    }

    fun convertProduct(product: Product): SdkProduct = with(product) {
        // The type is matched by constant name, e.g. INAPP to ProductType.INAPP; valueOf throws
        // IllegalArgumentException when the game's type has a name that ProductType lacks.
        SdkProduct(
            ProductType.valueOf(skuType.name), productId, productName, productDesc, productPrice,
            payAmount, currency, serverId, roleId, gameTradeNo, gameCallbackUrl, extJson
        )
    }

    /**
     * Only orderId and extJson reach the game's Order.
     */
    private fun convertOrder(order: SdkOrder): Order = Order(order.orderId, order.extJson)

    /** The purchase flow has no separate finish; its start (and so a cancel) ends the game's wait. */
    fun convertOrderCallback(callback: OrderCallback): PurchaseCallback = object : PurchaseCallback {
        override fun onStart() = callback.onFinish()

        // A null order stays null instead of being converted; codeMsg, the pair of two
        // code-message pairs, is passed through as is.
        override fun onFailure(order: SdkOrder?, codeMsg: Pair<Pair<Int, String>, Pair<Int, String>?>) =
            callback.onPayFailure(order?.let { convertOrder(it) }, codeMsg)

        override fun onSuccess(order: SdkOrder, codeMsg: Pair<Pair<Int, String>, Pair<Int, String>?>) =
            callback.onPaySuccess(convertOrder(order), codeMsg)
    }

    /** One adapter for the account calls: the game's result callback behind each of the SDK's account callbacks. */
    private class AccountResult(private val callback: ResultCallback) : SwitchAccountCallback, BindCallback, SdkLoginCallback {
        override fun onSuccess() = callback.onSuccess()

        override fun onCancel() = callback.onCancel()

        override fun onFailure(codeMsg: Pair<Int, String>) = callback.onError(codeMsg)
    }

    /**
     * Three converters share AccountResult; they compile because each game callback type here is
     * accepted as a ResultCallback, and the declared return type only limits what the caller sees
     * of the adapter.
     */
    fun convertPayCallback(callback: PayCallback): SwitchAccountCallback = AccountResult(callback)

    fun convertLoginCallback(callback: LoginCallback): BindCallback = AccountResult(callback)

    fun convertResultCallback(callback: ResultCallback): SdkLoginCallback = AccountResult(callback)

    fun convertActionCallback(callback: ActionCallback): SdkErrorCallback = object : SdkErrorCallback {
        override fun onError(error: Pair<Int, String>) = callback.onError(error)

        override fun onSuccess() = callback.onSuccess()
    }

    /**
     * The token string reaches the game through onMessage.
     */
    fun convertErrorCallback(callback: ErrorCallback): TokenCallback = object : TokenCallback {
        override fun onError(error: Pair<Int, String>) = callback.onError(error)

        override fun onToken(token: String) = callback.onMessage(token)
    }

    fun convertSimpleCallback(callback: SimpleCallback): ExitCallback = object : ExitCallback {
        override fun onConfirm() = callback.onDismiss()
    }
}
