/*
 * Loads every ViewBinding class found in the listed packages by reflection and makes each one
 * build itself against real layouts. All errors are gathered into one list and asserted empty at
 * the end. binding-layouts.txt maps a class name to the layouts it binds, or to "-" to skip it.
 */
package app.lanravel.binding

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import app.lanravel.real.R
import com.facebook.drawee.backends.pipeline.Fresco
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Every binding class in the build inflates its layouts and finds each view it looks up there:
 * inflate() for the classes that name their layout, bind() on the layouts of binding-layouts.txt for the others.
 * A line "class -" there marks a binding that no screen binds to a layout: it is skipped.
 */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    /**
     * Package paths are scanned as classpath directories, so a binding package not listed here
     * goes untested.
     */
    private val packages = listOf("app/lanravel/binding", "app/lanravel/real/databinding", "databinding", "layoutbinding",
        "g4", "h4", "binding", "li/etc/mediapicker/databinding")

    /**
     * Only directory resources ("file" URLs) are listed, not jars. Names with '$' are nested
     * classes and are skipped, and only concrete ViewBinding classes remain.
     */
    private fun bindingClasses(): List<Class<*>> = packages.flatMap { pkg ->
        javaClass.classLoader!!.getResources(pkg).toList().filter { it.protocol == "file" }.flatMap { url ->
            File(url.toURI()).listFiles().orEmpty().filter { it.name.endsWith(".class") && '$' !in it.name }
                .map { Class.forName(pkg.replace('/', '.') + "." + it.name.removeSuffix(".class")) }
        }
    }.filter { ViewBinding::class.java.isAssignableFrom(it) && !it.isInterface }

    @Test
    fun everyBindingFindsItsViews() {
        val app = RuntimeEnvironment.getApplication()
        // Fresco is initialised at most once per process before any layout inflates.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        // The app theme wraps the context so themed attributes in the layouts resolve.
        val context = ContextThemeWrapper(app, R.style.app_theme)
        val inflater = LayoutInflater.from(context)
        // Each non-blank line reads "class layout layout …": the first word is the key, the rest
        // are layout names.
        val layouts = javaClass.getResourceAsStream("/binding-layouts.txt")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() }.associate { it.substringBefore(' ') to it.substringAfter(' ').split(' ') }
        val classes = bindingClasses()
        // More than 50 classes must be found, so a scan that finds nothing cannot pass vacuously.
        assertTrue(classes.size > 50)
        val failures = mutableListOf<String>()
        for (cls in classes) {
            val inflate = cls.methods.filter { it.name == "inflate" }
            val names = layouts[cls.name].orEmpty()
            if (names == listOf("-")) continue
            // A class with neither an inflate method nor listed layouts is recorded as a failure.
            if (inflate.isEmpty() && names.isEmpty()) failures += "${cls.name}: no layout"
            try {
                for (method in inflate) {
                    // Generated inflate overloads take the inflater alone, or add a parent, or add
                    // a parent and attachToParent false.
                    when (method.parameterCount) {
                        1 -> method.invoke(null, inflater)
                        2 -> method.invoke(null, inflater, FrameLayout(context))
                        else -> method.invoke(null, inflater, FrameLayout(context), false)
                    }
                }
                for (name in names) {
                    val id = context.resources.getIdentifier(name, "layout", context.packageName)
                    // Each listed layout is inflated into a throwaway parent and handed to the
                    // static bind(View), which throws if a view it looks up is missing.
                    cls.getMethod("bind", View::class.java).invoke(null, inflater.inflate(id, FrameLayout(context), false))
                }
            } catch (e: InvocationTargetException) {
                failures += "${cls.name}: ${e.targetException}"
            }
        }
        assertEquals(emptyList<String>(), failures)
    }
}
