/*
 * Defines fixed composable lambdas for the app search screen: a one-line search hint, back, clear,
 * voice and history icons, a "clear all" label and a results header. Each is a property
 * initialized once inside an object, so callers get the same lambda instance every time they read
 * it. The typed ones carry a RowScope or LazyItemScope receiver so they can be handed straight to
 * slots that expect that scope.
 */
package org.brarovio.vpn.ui.appsearch

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import org.brarovio.vpn.R
import org.brarovio.vpn.ui.composable.CategoryHeader

internal object ComposableSingletons {
    /**
     * maxLines = 1 together with softWrap = false keeps a long or translated hint on a single
     * line, cutting it off with an ellipsis.
     */
    internal val searchHint = @Composable {
        Text(
            text = stringResource(R.string.search_hint),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
        )
    }

    /**
     * This is the only icon here with an explicit tint (onSurfaceVariant); the other icons take
     * the default tint from the surrounding content color.
     */
    internal val backIcon = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_arrow_left),
            contentDescription = stringResource(R.string.accessibility_back_button),
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }

    internal val clearIcon = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_x),
            contentDescription = stringResource(R.string.action_clear),
        )
    }

    internal val voiceIcon = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_mic),
            contentDescription = stringResource(R.string.voice_recognition),
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     */
    internal val historyIcon = @Composable {
        Icon(
            painter = painterResource(R.drawable.ic_history),
            contentDescription = null,
        )
    }

    internal val clearAllText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.action_clear_all),
        )
    }

    /**
     * The LazyItemScope receiver lets this lambda be used directly as the content of a lazy list
     * item.
     */
    internal val categoryHeaderItem: @Composable LazyItemScope.() -> Unit = {
        CategoryHeader(
            label = stringResource(R.string.category_header_results),
        )
    }
}
