/*
 * Shared helpers for the Robolectric tests. They register fake packages with the shadow package
 * manager before the code under test queries it, and they reset the database singleton between
 * tests.
 */
package org.brarovio.vpn

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import org.brarovio.vpn.database.AppDatabase
import org.robolectric.Shadows.shadowOf

/** The device's part: installs an app into Robolectric's package manager. */
fun installApp(packageName: String, label: String, system: Boolean = false, browser: Boolean = false) {
    val packageManager = ApplicationProvider.getApplicationContext<android.app.Application>().packageManager
    shadowOf(packageManager).installPackage(PackageInfo().apply {
        this.packageName = packageName
        applicationInfo = ApplicationInfo().apply {
            this.packageName = packageName
            nonLocalizedLabel = label
            // Assigning FLAG_SYSTEM replaces the flags and leaves only the system bit. A
            // non-system app keeps the default flags of zero.
            if (system) flags = ApplicationInfo.FLAG_SYSTEM
        }
    })
    // A browser is recognised only through resolution: a VIEW intent for an http URI in the
    // BROWSABLE category resolves to an activity of this package, so code that looks up browsers
    // with that intent finds it.
    if (browser) shadowOf(packageManager).addResolveInfoForIntent(
        Intent(Intent.ACTION_VIEW, Uri.parse("http://")).addCategory(Intent.CATEGORY_BROWSABLE),
        ResolveInfo().apply { activityInfo = ActivityInfo().apply { this.packageName = packageName; name = "Main" } },
    )
}

/** A browser, a system app and an ordinary app. */
fun installExampleApps() {
    installApp("org.example.browser", "Example Browser", browser = true)
    installApp("org.example.settings", "Settings", system = true)
    installApp("org.example.notes", "Notes")
}

/** Robolectric keeps static state between tests: the database of one test must not serve the next. */
fun forgetDatabase() {
    // Reads the private static INSTANCE field by reflection and closes any open database so its
    // connections end. It then clears the field, so the singleton starts empty for the next test.
    val field = AppDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as AppDatabase?)?.close()
    field.set(null, null)
}
