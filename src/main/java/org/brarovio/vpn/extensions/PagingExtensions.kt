/*
 * Gives a composable a paging list with no items. remember keeps one flow across recompositions,
 * so collection does not restart each time.
 */
package org.brarovio.vpn.extensions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.flowOf

@Composable
fun <T : Any> emptyPagingItems(): LazyPagingItems<T> =
    remember { flowOf(PagingData.empty<T>()) }.collectAsLazyPagingItems()
