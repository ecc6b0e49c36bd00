package app.payment.ext.channel

/** Pay channels served by a plugin; the key is the plugin's name in project_config.json. */
enum class PayChannelType(val key: String) {
    GOOGLE_PAY("googlepay")
}
