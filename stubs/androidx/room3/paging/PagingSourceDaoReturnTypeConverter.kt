// A working replacement for room3-paging's PagingSourceDaoReturnTypeConverter, whose artifact is
// not served here: it pages a DAO query with LIMIT and OFFSET and invalidates the PagingSource when
// one of the query's tables changes.
package androidx.room3.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.sqlite.SQLiteStatement
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class PagingSourceDaoReturnTypeConverter {
    fun <T : Any> convert(
        database: RoomDatabase,
        tableNames: Array<String>,
        roomRawQuery: RoomRawQuery,
        executeAndConvert: suspend (RoomRawQuery) -> List<T>,
    ): PagingSource<Int, T> = object : PagingSource<Int, T>() {
        // Observes the tables from before the first query runs, so that no write goes unseen. It ends
        // with the first change, or when the source is invalidated otherwise.
        private val observing = CompletableDeferred<Unit>()
        private val observer = CoroutineScope(Dispatchers.IO).launch {
            try {
                database.invalidationTracker.createFlow(*tableNames, emitInitialState = true)
                    .first { !observing.complete(Unit) }
                invalidate()
            } catch (e: Throwable) {
                observing.completeExceptionally(e)
            }
        }

        init {
            registerInvalidatedCallback { observer.cancel() }
        }

        override fun getRefreshKey(state: PagingState<Int, T>): Int? =
            state.anchorPosition?.let { maxOf(0, it - state.config.initialLoadSize / 2) }

        // A key is the offset where a page starts, or for a prepend where the wanted page ends.
        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, T> {
            observing.await()
            val key = params.key ?: 0
            val limit = if (params is LoadParams.Prepend) minOf(key, params.loadSize) else params.loadSize
            val offset = if (params is LoadParams.Prepend) key - limit else key
            val pagedQuery = RoomRawQuery(roomRawQuery.sql.trimEnd() + " LIMIT ? OFFSET ?") { statement ->
                val counter = BindingCounter(statement)
                roomRawQuery.getBindingFunction().invoke(counter)
                statement.bindLong(counter.highestIndex + 1, limit.toLong())
                statement.bindLong(counter.highestIndex + 2, offset.toLong())
            }
            val items = executeAndConvert(pagedQuery)
            // Pages here carry no itemsBefore or itemsAfter because no row count is queried.
            // Room's LimitOffsetPagingSource, by contrast, first counts the query's rows and
            // reports both counts, so placeholders work.
            return LoadResult.Page(
                data = items,
                prevKey = if (offset > 0) offset else null,
                nextKey = if (items.size < limit) null else offset + items.size,
            )
        }
    }

    /** Passes bindings on and keeps the highest parameter index bound, which SQLiteStatement can't tell. */
    private class BindingCounter(private val statement: SQLiteStatement) : SQLiteStatement by statement {
        var highestIndex = 0

        private fun bound(index: Int) {
            highestIndex = maxOf(highestIndex, index)
        }

        override fun bindBlob(index: Int, value: ByteArray) = statement.bindBlob(index, value).also { bound(index) }
        override fun bindDouble(index: Int, value: Double) = statement.bindDouble(index, value).also { bound(index) }
        override fun bindLong(index: Int, value: Long) = statement.bindLong(index, value).also { bound(index) }
        override fun bindText(index: Int, value: String) = statement.bindText(index, value).also { bound(index) }
        override fun bindNull(index: Int) = statement.bindNull(index).also { bound(index) }
        override fun bindFloat(index: Int, value: Float) = bindDouble(index, value.toDouble())
        override fun bindInt(index: Int, value: Int) = bindLong(index, value.toLong())
        override fun bindBoolean(index: Int, value: Boolean) = bindLong(index, if (value) 1L else 0L)
    }
}
