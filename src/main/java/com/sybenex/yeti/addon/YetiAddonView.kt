package com.sybenex.yeti.addon

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * The add-on's host view on the app's screen. Its state is shared by the add-on (companion):
 * whether it is shown, whether the screen holding it has appeared, and whether this device passed
 * secondary auth. A change of visibility goes to the add-on's visibility listener.
 */
class YetiAddonView(context: Context) : FrameLayout(context) {

    init {
        id = R.id.yeti_addon_view
        attached = WeakReference(this)
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    class ViewHelper {
        fun show(animate: Boolean) {
            setVisible(true)
        }

        companion object {
            /** show() with its animate flag defaulting to false (bit 0 of mask), for Java callers. */
            @JvmStatic
            fun `show$default`(helper: ViewHelper, animate: Boolean, mask: Int, marker: Any?) {
                helper.show(if (mask and 1 != 0) false else animate)
            }
        }

        fun setVisible(visible: Boolean) {
            YetiAddonView.Companion.setVisible(visible)
        }
    }

    companion object {
        @JvmField
        val VIEW_HELPER = ViewHelper()

        private var attached: WeakReference<YetiAddonView>? = null
        private var visible = false
        private var viewAppeared = false
        private var secondaryAuthenticated = false

        fun setVisible(visible: Boolean) {
            this.visible = visible
            attached?.get()?.visibility = if (visible) View.VISIBLE else View.GONE
            YetiAddon.getVisibilityListener()?.onVisibilityChanged(visible)
        }

        fun isVisible(): Boolean = visible

        fun setViewAppeared(appeared: Boolean) {
            viewAppeared = appeared
        }

        fun setSecondaryAuthenticated(authenticated: Boolean) {
            secondaryAuthenticated = authenticated
        }

        fun hide() {
            setVisible(false)
        }

        /** Drops the view and its state when the add-on ends. */
        fun clear() {
            attached = null
            visible = false
            viewAppeared = false
            secondaryAuthenticated = false
        }
    }
}
