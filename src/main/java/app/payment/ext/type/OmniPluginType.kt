package app.payment.ext.type

/** Plugins that SdkProject and the managers look up by name in PluginManager. */
enum class OmniPluginType(private val code: String) {
    OMNI_ACCOUNT("account");

    fun getCode(): String = code
}
