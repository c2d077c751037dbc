/*
 * Feeds Compose previews one routed example browser, so a previewed app row shows its switch on.
 */
package org.brarovio.vpn.ui.preview

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Category

class AppPreviewProvider : PreviewParameterProvider<App> {
    override val values = sequenceOf(App("org.example.browser", "Example Browser", 10100, Category.BROWSER, true))
}
