/*
 * Names the three screens. AppDetail carries the package name it shows, while AppRouting and
 * AppSearch take no argument, so each is a single object.
 */
package org.brarovio.vpn.ui.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * The screens of NavDisplay. The back stack saves its keys, so each is serializable.
 */
@Serializable
sealed interface Destination : NavKey {
    @Serializable
    data class AppDetail(val packageName: String) : Destination

    @Serializable
    data object AppRouting : Destination

    @Serializable
    data object AppSearch : Destination
}
