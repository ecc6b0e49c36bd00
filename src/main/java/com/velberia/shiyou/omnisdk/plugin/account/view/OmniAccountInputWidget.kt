/*
 * A custom input field that inflates its own layout into this FrameLayout and configures the inner
 * EditText from raw XML attributes read by name. Attributes are read once, in init, before any
 * public method can run, so the lateinit views are set by the time callers use them. The input
 * type, hint, background and optional right-side image are set up there. Clicks on the right image
 * are sent through a nullable listener field that is read at click time, so callers can register
 * it after construction. Text changes reach callers through watchers added by setTextWatcher.
 */
package com.velberia.shiyou.omnisdk.plugin.account.view

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import app.utils.Logger
import app.utils.getId
import app.utils.getLayoutId
import app.utils.printDebugStackTrace

class OmniAccountInputWidget @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val TAG = "OmniAccountInputWidget"
    private val mContext: Context = context
    /**
     * The layout is looked up by resource name at construction, before init runs, because
     * initLayout needs it to inflate.
     */
    private val layoutId = "omni_account_input_widget".getLayoutId(context)
    private lateinit var contentEt: EditText
    private lateinit var view: View
    private lateinit var rightImageViewContainer: RelativeLayout
    private var rightImageViewContainerClickListener: ((RelativeLayout) -> Unit)? = null
    private lateinit var rightImageView: ImageView

    init {
        initLayout(attributeSet)
    }

    private fun initLayout(
            attr: AttributeSet?
    ) {
        run {
            // The default type is 1, so the field takes e-mail input when "input_content_type" is
            // absent or unparsable.
            var editTextType = 1
            var contentHint = ""
            var backgroundImageId = 0
            var rightImageId = 0
            var attributeName = ""
            var attributeValue = ""
            var i = 0
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // With attachToRoot set to true, inflate returns the root passed in, so view is this
            // widget itself and the lookups below search its inflated children.
            view = inflater.inflate(layoutId, this, true)
            rightImageViewContainer = view.findViewById("omni_account_input_widget_right_iv_container".getId(mContext))
            rightImageView = view.findViewById("omni_account_input_widget_right_iv".getId(mContext))
            contentEt = view.findViewById("omni_account_input_widget_et".getId(mContext))

            // A null AttributeSet gives a count of 0, so the loop is skipped and every default
            // stays in place.
            while (i < (attr?.attributeCount ?: 0)) {
                attributeName = attr?.getAttributeName(i) ?: ""
                attributeValue = attr?.getAttributeValue(i) ?: ""
                Logger.logTrace(TAG, attributeName + " = " + attributeValue)
                when (attributeName) {
                    "input_content_type" -> {
                        // A non-numeric value such as "abc" throws here and falls back to 1, the
                        // e-mail type.
                        editTextType = try {
                            attributeValue.toInt()
                        } catch (e: Exception) {
                            e.printDebugStackTrace()
                            1
                        }
                    }
                    "input_hint_text" -> {
                        // The hint must be a resource reference: literal text such as "Email"
                        // fails to parse, gives 0 and leaves contentHint empty, so no hint is set.
                        if (attributeValue.toResourceId() > 0) {
                            contentHint = try {
                                mContext.getString(attributeValue.toResourceId())
                            } catch (e: Exception) {
                                e.printDebugStackTrace()
                                ""
                            }
                        }
                    }
                    "input_background_image" -> {
                        // An unparsable value gives 0, which the checks after the loop treat as
                        // not set.
                        backgroundImageId = attributeValue.toResourceId()
                    }
                    "input_right_image" -> {
                        rightImageId = attributeValue.toResourceId()
                    }
                    else -> {}
                }
                i++
            }

            if (backgroundImageId > 0) {
                try {
                    view.setBackgroundResource(backgroundImageId)
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }

            // 0: password, 1: e-mail address, 2: phone number, otherwise plain text
            contentEt.inputType = when (editTextType) {
                0 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                1 -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
                2 -> InputType.TYPE_CLASS_PHONE
                else -> InputType.TYPE_CLASS_TEXT
            }

            if (contentHint.isNotBlank()) {
                contentEt.hint = contentHint
            }

            // The container starts hidden and is shown only when a right image id greater than 0
            // was parsed.
            rightImageViewContainer.visibility = View.GONE
            if (rightImageId > 0) {
                try {
                    rightImageViewContainer.visibility = View.VISIBLE
                    rightImageView.setBackgroundResource(rightImageId)
                    // The click listener is attached only on this path, so a container shown later
                    // through setRightImageViewContainerHidden(false) without a right image
                    // ignores clicks.
                    rightImageViewContainer.setOnClickListener {
                        rightImageViewContainerClickListener?.invoke(rightImageViewContainer)
                    }
                } catch (e: Exception) {
                    e.printDebugStackTrace()
                }
            }
        }
    }

    // Turns a resource reference such as "@2131230720" into its numeric id, 0 if it cannot be parsed
    private fun String.toResourceId(): Int {
        var resourceId = 0
        try {
            // Every "@" is removed, so "@2131230720" becomes 2131230720. A number beyond the Int
            // range throws and leaves the result at 0.
            this.replace("@", "")
                    .toInt()
                    .let {
                        resourceId = it
                    }
        } catch (e: Exception) {
            e.printDebugStackTrace()
        } catch (e: Error) {
            e.printDebugStackTrace()
        }
        return resourceId
    }

    val content: String
        get() {
            return contentEt.text.toString()
        }

    fun setContent(content: String) {
        contentEt.setText(content)
    }

    fun setRightImageViewContainerHidden(hidden: Boolean) {
        // Passing false shows the container even when no right image was given in XML.
        rightImageViewContainer.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    fun setRightImageViewContainerClickListener(listener: (RelativeLayout) -> Unit) {
        rightImageViewContainerClickListener = listener
    }

    fun setTextWatcher(changed: (String) -> Unit) {
        // Each call adds another watcher and earlier ones stay registered, so calling this twice
        // runs both callbacks on every change.
        contentEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    changed(s.toString())
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
