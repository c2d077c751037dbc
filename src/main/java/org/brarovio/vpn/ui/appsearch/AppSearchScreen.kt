/*
 * Builds a full-screen app search on Compose and Paging: a stateful entry point reads paged
 * results and recent queries from a view model and hands them, along with callbacks that wrap view
 * model calls, to a stateless content composable. The content owns the query text and calls
 * onSearch whenever the text changes. It shows recent queries while the text is blank, a
 * no-results message when the loaded list is empty, and otherwise a paged app list. Typed, voice
 * and recent-query searches all go through one helper that sets the text, clears focus, searches
 * and saves the query, and collapsing the bar navigates up.
 */
package org.brarovio.vpn.ui.appsearch

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.snap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.ExpandedFullScreenContainedSearchBar
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.SearchBarValue
import androidx.compose.material3.Text
import androidx.compose.material3.Button
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.rememberContainedSearchBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import androidx.paging.compose.LazyPagingItems
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import org.brarovio.vpn.R
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.extensions.emptyPagingItems
import org.brarovio.vpn.ui.appsearch.model.AppSearchViewModel
import org.brarovio.vpn.ui.composable.AppListItem
import org.brarovio.vpn.ui.composable.CategoryHeader
import org.brarovio.vpn.ui.preview.AppPreviewProvider
import kotlin.random.Random

/**
 * Stateful entry point that turns the view model's flows into Compose state and its methods into
 * plain lambdas, so ScreenContent never touches the view model itself.
 */
@Composable
fun AppSearchScreen(
    onNavigateUp: () -> Unit,
    onNavigateToAppDetail: (packageName: String) -> Unit,
    viewModel: AppSearchViewModel = viewModel()
) {
    // Paging items are collected here so that a recomposition of ScreenContent reuses the same
    // LazyPagingItems instead of restarting collection.
    val searchResults = viewModel.searchResults.collectAsLazyPagingItems()
    val recentSearchQueries by viewModel.searchQueries.collectAsStateWithLifecycle()

    // Makes white the default content color for every descendant that reads LocalContentColor,
    // such as the default tint of Icon and the default color of Text.
    CompositionLocalProvider(LocalContentColor provides Color.White) {
        ScreenContent(
            onNavigateUp = onNavigateUp,
            searchResults = searchResults,
            searchQueries = recentSearchQueries,
            onSearch = { viewModel.search(it) },
            onNavigateToAppDetail = onNavigateToAppDetail,
            onUpdateRoutingStatus = { packageName, routeEnabled ->
                viewModel.updateRouting(packageName, routeEnabled)
            },
            onSaveSearchQuery = { viewModel.saveSearchQuery(it) },
            onClearSearchQueries = { viewModel.clearSearchQueries() }
        )
    }
}

/**
 * Stateless screen body whose parameters all have defaults, so the previews can render it without
 * a view model. initialText only seeds the field on first composition.
 */
@Composable
fun ScreenContent(
    onNavigateUp: () -> Unit = {},
    searchResults: LazyPagingItems<App> = emptyPagingItems(),
    searchQueries: List<String> = emptyList(),
    onSearch: (String) -> Unit = {},
    onNavigateToAppDetail: (packageName: String) -> Unit = {},
    onUpdateRoutingStatus: (packageName: String, enabled: Boolean) -> Unit = { _,_ -> },
    onSaveSearchQuery: (String) -> Unit = {},
    onClearSearchQueries: () -> Unit = {},
    initialText: String = "",
) {
    val textState = rememberTextFieldState(initialText)
    // Starts expanded with a snap animation, so the screen opens already showing the full-screen
    // search with no expand transition.
    val state = rememberContainedSearchBarState(
        initialValue = SearchBarValue.Expanded,
        animationSpecForExpand = snap()
    )
    // Holds the View captured inside the search bar content so onRequestSearch can clear focus. It
    // stays null until that content first composes, and the safe call in onRequestSearch then
    // skips the clear.
    val view = remember { mutableStateOf<View?>(null) }

    // Only a RESULT_OK result whose first recognized string is non-blank starts a search. A
    // cancelled, empty or blank result is ignored.
    val voiceSearchLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == RESULT_OK) {
                val result = it.data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                val query = result?.firstOrNull()
                if (!query.isNullOrBlank())
                    onRequestSearch(textState, onSearch, onSaveSearchQuery, view, query)
            }
        }

    // Keyed on the remembered textState, so this effect starts once. snapshotFlow emits the
    // current text right away and again on each change, so entering the screen calls onSearch with
    // initialText. Setting the text in onRequestSearch also reaches onSearch through this flow,
    // with the trimmed text.
    LaunchedEffect(textState) {
        val flow = snapshotFlow { textState.text.toString() }
        flow.collectLatest {
            onSearch(it)
        }
    }

    // Reacts to the target value rather than the current one, so any collapse of the bar navigates
    // up as soon as it begins.
    LaunchedEffect(state.targetValue) {
        if (state.targetValue == SearchBarValue.Collapsed)
            onNavigateUp()
    }

    val colors = SearchBarDefaults.appBarWithSearchColors(
        searchBarColors = SearchBarDefaults.containedColors(
            state = state
        )
    )

    // The container color is replaced with the theme background. The contained colors are still
    // used for the input field.
    ExpandedFullScreenContainedSearchBar(
        state = state,
        inputField = {
            SearchBarDefaults.InputField (
                searchBarState = state,
                textFieldState = textState,
                onSearch = { query ->
                    onRequestSearch(textState, onSearch, onSaveSearchQuery, view, query)
                },
                placeholder = { Text(stringResource(R.string.search_hint)) },
                leadingIcon = {
                    IconButton(onClick = onNavigateUp) {
                        Icon(
                            painterResource(R.drawable.ic_arrow_back),
                            stringResource(R.string.action_back)
                        )
                    }
                },
                trailingIcon = {
                    if (textState.text.isNotBlank()) {
                        IconButton(onClick = { textState.clearText() }) {
                            Icon(
                                painter = painterResource(R.drawable.ic_close),
                                contentDescription = stringResource(R.string.action_clear_text)
                            )
                        }
                    } else if (SpeechRecognizer.isRecognitionAvailable(LocalContext.current)) {
                        IconButton(onClick = {
                            onRequestVoiceSearch(voiceSearchLauncher)
                        }) {
                            Icon(
                                painter = painterResource(R.drawable.ic_mic),
                                contentDescription = stringResource(R.string.action_voice_search)
                            )
                        }
                    }
                },
                colors = colors.searchBarColors.inputFieldColors
            )
        },
        colors = colors.searchBarColors.copy(containerColor = MaterialTheme.colorScheme.background)
    ) {
        // Keep the current view so its focus can be cleared after a search
        val localView = LocalView.current
        // SideEffect runs after every successful composition of this content, so view always holds
        // the View currently hosting the results.
        SideEffect {
            view.value = localView
        }

        // Blank text shows the recent-query list, or nothing at all when there are no saved
        // queries. Whitespace-only text counts as blank here.
        if (textState.text.isBlank()) {
            if (searchQueries.isNotEmpty()) {
                Column(modifier = Modifier.fillMaxSize()) {
                    CategoryHeader(label = stringResource(R.string.category_header_recent))
                    for (query in searchQueries) {
                        // Tapping a recent query fills the field with it, runs it and saves it
                        // again through onRequestSearch.
                        ListItem(
                            leadingContent = { Icon(painterResource(R.drawable.ic_history), null, modifier = Modifier.size(24.dp)) },
                            content = {
                                Text(
                                    text = query,
                                    style = MaterialTheme.typography.bodyLarge,
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis
                                )
                            },
                            onClick = {
                                onRequestSearch(textState, onSearch, onSaveSearchQuery, view, query)
                            }
                        )
                    }

                    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        // Only asks the view model to clear. The list disappears once the
                        // searchQueries passed back in becomes empty.
                        Button(onClearSearchQueries) {
                            Text(stringResource(R.string.action_clear_queries))
                        }
                    }
                }
            }
        } else {
            // itemSnapshotList holds only the items loaded so far, so the no-results view also
            // shows while the first page is still loading.
            if (searchResults.itemSnapshotList.isEmpty()) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(
                        space = dimensionResource(R.dimen.compact_padding),
                        alignment = Alignment.CenterVertically
                    ),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Image(
                        painterResource(R.drawable.ic_binoculars),
                        contentDescription = null
                    )
                    Text(
                        stringResource(R.string.search_error_title),
                        style = MaterialTheme.typography.titleMedium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Text(
                        stringResource(R.string.search_error_message),
                        style = MaterialTheme.typography.bodySmall,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            } else {
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    item {
                        CategoryHeader(label = stringResource(R.string.category_header_best))
                    }
                    // Keys come from packageName. LazyColumn requires keys to be unique, so two
                    // results with the same package name would break the list.
                    items(
                        count = searchResults.itemCount,
                        key = searchResults.itemKey { it.packageName }
                    ) { index ->
                        searchResults[index]?.let { item ->
                            AppListItem(
                                app = item,
                                onClick = {
                                    onSaveSearchQuery(item.name)
                                    onNavigateToAppDetail(item.packageName)
                                },
                                onCheckedChange = { enabled -> onUpdateRoutingStatus(item.packageName, enabled) }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared by keyboard search, recent-query taps and voice results, so all three update the field,
 * drop focus and save the query in the same way.
 */
private fun onRequestSearch(
    textState: TextFieldState,
    onSearch: (String) -> Unit,
    onSaveSearchQuery: (String) -> Unit,
    view: MutableState<View?>,
    query: String
) {
    // Only the field text is trimmed. onSearch and onSaveSearchQuery receive the query as given,
    // so a voice result with surrounding spaces is searched and saved with them.
    textState.setTextAndPlaceCursorAtEnd(query.trim())
    // Clearing focus from the hosting view hides the keyboard focus after a search is submitted.
    view.value?.clearFocus()
    onSearch(query)
    onSaveSearchQuery(query)
}

private fun onRequestVoiceSearch(launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    // Asks the system recognizer for free-form speech. Results come back through the launcher
    // callback in ScreenContent.
    val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
        putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
    }

    launcher.launch(intent)
}

@Composable
@Preview
private fun AppSearchScreenResultsPreview(
    @PreviewParameter(AppPreviewProvider::class) app: App
) {
    // Each of the 15 copies gets a random package name, because package names are the list keys
    // and must differ.
    val apps = buildList {
        repeat(15) {
            add(app.copy(packageName = Random.nextInt().toString()))
        }
    }
    // The text is non-blank and the paging data is non-empty, so this preview renders the results
    // list.
    ScreenContent(
        searchResults = MutableStateFlow(PagingData.from(apps)).collectAsLazyPagingItems(),
        initialText = app.name
    )
}

/**
 * Uses "?" as the text, because blank text would show the recent-query branch instead of the
 * no-results view.
 */
@Composable
@Preview
private fun AppSearchScreenNoResultsPreview() {
    // An empty PagingData with non-blank text shows the no-results view.
    ScreenContent(
        searchResults = MutableStateFlow(PagingData.from(emptyList<App>())).collectAsLazyPagingItems(),
        initialText = "?"
    )
}
