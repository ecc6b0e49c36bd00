/*
 * Shows a height-capped vertical list of account sign-in options, one styled button per option,
 * and passes the tapped option's type to a listener. setup must run first. It stores the action
 * and rebuilds the shared options list from AccountBindHelper flags and the registered account
 * plugins. It then installs a LinearLayoutManager and the adapter. The adapter reads that same
 * list for item count, view types and binding, and findOptionName searches it too.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import account.dialog.AccountBindHelper
import app.account.AccountButtonStyle
import app.account.setSafeClickListener
import sdk.plugin.base.PluginManager
import app.utils.getDimen
import app.utils.getId
import app.utils.getInt
import app.utils.getLayoutId
import app.utils.Logger

@SuppressLint("NotifyDataSetChanged")

class OmniAccountOptionsRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet?, defStyleAttr: Int = 0
) : RecyclerView(context, attributeSet, defStyleAttr) {

    /**
     * Action chooses the label style each option is built with and whether a guest option is
     * offered.
     */
    enum class Action {
        LOGIN, BIND, SWITCH
    }

    private val optionLayoutId: Int = "omni_account_option_item_layout".getLayoutId(context)

    private val options = mutableListOf<AccountButtonStyle>()

    //设置options显示的最大数量
    private val maxCount = "omni_account_options_recycler_view_max_count".getInt(context)

    //用于显示的每项高度
    private val optionItemHeight =
        "omni_account_options_recycler_view_option_item_height".getDimen(context)

    //总高度
    private val totalHeight = ((0 + maxCount + 0.65) * optionItemHeight).toInt()

    private var action = Action.LOGIN

    var accountOptionClickListener: OptionClickListener? = null

    /**
     * SWITCH builds the same login-style button as LOGIN, and only BIND gets the bind label; the
     * label is the lowercased enum name, e.g. "login" or "bind".
     */
    private fun createOption(type: Int, accountModuleName: String): AccountButtonStyle {
        return when (action) {
            Action.LOGIN, Action.SWITCH -> {
                AccountButtonStyle(
                    context,
                    type,
                    Action.LOGIN.name.lowercase(),
                    accountModuleName
                )
            }
            Action.BIND -> {
                AccountButtonStyle(
                    context,
                    type,
                    Action.BIND.name.lowercase(),
                    accountModuleName
                )
            }
        }
    }

    /**
     * Builds options in a fixed order: channel single sign-on, then email (type 2, "sg"), then
     * each account plugin in the map's iteration order, then guest (type 1). Clearing first keeps
     * repeated setup calls from duplicating entries.
     */
    private fun refreshOptions() {
        options.clear()
        if (AccountBindHelper.isSingletonLoginSupported()) {
            options.add(
                createOption(
                    AccountBindHelper.getChannelId(),
                    AccountBindHelper.getChannelName()
                )
            )
        }
        if (AccountBindHelper.isEmailButtonShown()) {
            options.add(
                createOption(
                    2,
                    "sg"
                )
            )
        }
        // Each plugin entry supplies its key as the module name and the first value of its pair as
        // the option type.
        val accountModulesMap = PluginManager.FACTORY.instance.accountPlugins
        for (entry in accountModulesMap.entries) {
            options.add(
                createOption(
                    entry.value.first,
                    entry.key
                )

            )
        }
        //登录情景时添加游客选项
        if (action == Action.LOGIN && AccountBindHelper.isGuestButtonShown()) {
            // Guest is never offered for BIND or SWITCH.
            options.add(
                createOption(
                    1,
                    "guest"
                )
            )
        }
        options.forEach {
            Logger.logInfo(
                "OmniAccountOptionsRecyclerView# ",
                "accountOption = [${it.type},${it.accountModuleName}]"
            )
        }
    }

    /**
     * Returns the module name of the first option with that type, or an empty string if none
     * matches, e.g. before setup or for the guest type during BIND.
     */
    fun findOptionName(type: Int): String {
        return options.firstOrNull { type == it.type }?.accountModuleName ?: ""
    }


    /**
     * Without this call, options stays empty and no adapter is set. Each call replaces the
     * previous listener, options and adapter.
     */
    fun setup(action: Action, accountOptionListener: OptionClickListener) {
        this.action = action
        this.accountOptionClickListener = accountOptionListener
        refreshOptions()
        layoutManager = LinearLayoutManager(context)
        adapter = OptionAdapter()
        adapter?.notifyDataSetChanged()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // AT_MOST lets a short list wrap its content while a long one stops at totalHeight. For
        // example, maxCount 3 and a 100px row give (3 + 0.65) * 100 = 365px, which is three full
        // rows and part of a fourth. The parent's height spec is ignored.
        val resultHeightSpec =
            MeasureSpec.makeMeasureSpec(totalHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, resultHeightSpec)
    }


    /**
     * Finds its three child views by resource name when constructed; each cast throws if the
     * inflated layout lacks that id or the view has another type.
     */
    private class OptionViewHolder(
        context: Context,
        view: View,
    ):
        RecyclerView.ViewHolder(view) {
        val icon = view.findViewById<View>(
            "omni_account_option_item_layout_icon_iv".getId(
                context
            )
        ) as ImageView
        val container = view.findViewById<View>(
            "omni_account_option_item_layout_option_container".getId(
                context
            )
        ) as ViewGroup
        val button = view.findViewById<View>(
            "omni_account_option_item_layout_button".getId(
                context
            )
        ) as Button

    }

    private inner class OptionAdapter :
        RecyclerView.Adapter<OptionViewHolder>() {

        /**
         * Using the option type as view type gives each type its own recycled pool, though every
         * type inflates the same layout.
         */
        override fun getItemViewType(position: Int): Int {
            return options[position].type
        }

        override fun getItemCount(): Int {
            return options.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
            val view = LayoutInflater.from(context).inflate(optionLayoutId, parent, false)
            return OptionViewHolder(
                context, view
            )
        }

        override fun onBindViewHolder(
            holder: OptionViewHolder,
            position: Int
        ) {
            val accountButtonStyle = options[position]
            val icon = accountButtonStyle.icon
            holder.icon.setImageDrawable(icon)
            holder.container.setBackgroundColor(accountButtonStyle.iconContainerBgColor)
            holder.button.text = accountButtonStyle.text
            holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, accountButtonStyle.textSize)
            holder.button.setTextColor(accountButtonStyle.textColor)
            holder.button.setBackgroundColor(accountButtonStyle.bgColor)
            // The listener captures this position's style, so a click reports the type of the
            // option bound here. It reads accountOptionClickListener at click time, so a later
            // setup's listener is used.
            holder.button.setSafeClickListener {
                accountOptionClickListener?.onOptionClick(accountButtonStyle.type)
            }
        }
    }

    fun interface OptionClickListener {
        fun onOptionClick(type: Int)
    }
}
