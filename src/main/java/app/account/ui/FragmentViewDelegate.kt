package app.account.ui

import android.view.View
import androidx.fragment.app.Fragment
import app.utils.getId
import app.utils.toSnakeCase
import kotlin.reflect.KProperty

internal class FragmentViewDelegate<T : View>(private var viewId: Int = 0) {

  private var cachedView: View? = null
  /** The fragment view the cached view was found in; a fragment back from the back stack has a new one. */
  private var cachedFrom: View? = null
  private var idName = ""

  private fun buildResourceName(className: String?, viewName: String): String {
    return className.toSnakeCase() + '_' + viewName.toSnakeCase()
  }

  @Suppress("UNCHECKED_CAST")
  operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
    // The view is looked up once per fragment view and then reused. A failed lookup leaves
    // cachedView null, so the next access tries again.
    if (cachedView == null || cachedFrom !== thisRef.view) {
      cachedFrom = thisRef.view
      cachedView =
        try {
          // A positive explicit id takes precedence over any lookup by resource name.
          val id = if (viewId > 0) {
            viewId
          } else {
            // Resolve the id by name, derived from the fragment class and property when none is set
            val resourceName = if (idName.isNotEmpty()) {
              idName
            } else {
              buildResourceName(thisRef::class.simpleName, property.name)
            }
            getId(resourceName, thisRef.requireContext())
          }
          // This gives null, not an exception, when the fragment has no view yet.
          thisRef.view?.findViewById(id)
        } catch (e: Exception) {
          e.printStackTrace()
          null
        }
    }
    return cachedView as T
  }
}
