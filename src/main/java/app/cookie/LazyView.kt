/*
 * Acts as a property delegate that finds an Activity's view through an id name built from the
 * property name, and caches the result after the first successful lookup.
 */
package app.cookie

import android.app.Activity
import android.view.View
import app.utils.getId
import app.utils.toSnakeCase
import kotlin.reflect.KProperty

class LazyView(private val rootLayoutName: String) {
    /**
     * A null is not cached, so a failed lookup is retried on the next read.
     */
    private var view: View? = null

    operator fun <T : View> getValue(thisRef: Activity, property: KProperty<*>): T {
        if (view == null) {
            // id name: "<root layout or snake_case class name>_<snake_case property name>"
            view = try {
                // rootLayoutName "main" gives "main_" followed by the snake-cased property name,
                // and a blank one uses the Activity's class name instead.
                thisRef.findViewById<View>(
                    if (rootLayoutName.isNotBlank()) {
                        ("${rootLayoutName}_${property.name.toSnakeCase()}")
                    } else {
                        ("${thisRef::class.simpleName.toSnakeCase()}_${property.name.toSnakeCase()}")
                    }.getId(thisRef.baseContext)
                )
            } catch (e: Exception) {
                null
            }
        }
        // Throws when no view was found or it is not of type T.
        return view as? T ?: throw NullPointerException("null cannot be cast to non-null type T")
    }
}
