/*
 * Exercises the app DAO against a real Room database under Robolectric: inserts, upserts, deletes,
 * name search, paging sources and the derived global routing state. Each test gets the DAO of the
 * singleton database when its class instance is built, and tearDown closes and forgets that
 * database so no rows reach the next test. Paging sources are driven by calling load with a
 * Refresh directly, not through a Pager.
 */
package org.brarovio.vpn.database

import android.app.Application
import androidx.paging.PagingSource
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.Category
import org.brarovio.vpn.database.app.Routing
import org.brarovio.vpn.forgetDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class AppDaoTest {
    /**
     * JUnit builds a new instance for every test, so each test opens its database after the
     * previous tearDown has cleared the old one.
     */
    private val dao = AppDatabase.getDatabase(ApplicationProvider.getApplicationContext<Application>()).appDao()

    @After
    fun tearDown() = forgetDatabase()

    /**
     * The package name is the display name lowercased with spaces removed: "Wifi Tool" gives
     * org.example.wifitool and "App 7" gives org.example.app7. The delete checks below rely on
     * this.
     */
    private fun app(name: String, category: Category = Category.OTHER, routed: Boolean = false, uid: Int = 10000) =
        App("org.example." + name.lowercase().replace(" ", ""), name, uid, category, routed)

    /**
     * Runs a non-suspending DAO call, such as packages() or delete(), on Dispatchers.IO instead of
     * the test thread, which Robolectric makes the main thread.
     */
    private fun <T> blocking(call: () -> T): T = runBlocking { withContext(Dispatchers.IO) { call() } }

    /**
     * Loads one Refresh page starting at key, where null means the start, and returns the names.
     * The cast fails if the source answers with an Error or Invalid result instead of a Page.
     */
    private fun names(source: PagingSource<Int, App>, key: Int? = null, loadSize: Int = 50) = runBlocking {
        (source.load(PagingSource.LoadParams.Refresh(key, loadSize, false)) as PagingSource.LoadResult.Page).data.map { it.name }
    }

    @Test
    fun storesListsAndDeletesApps() = runBlocking {
        dao.insert(listOf(app("Notes"), app("Mail", routed = true)))
        assertEquals(setOf("org.example.notes", "org.example.mail"), blocking { dao.packages() }.toSet())
        assertEquals(listOf("Mail"), blocking { dao.protectedApps() }.map { it.name })
        assertEquals("Notes", dao.getApp("org.example.notes").first()!!.name)
        // Both apps take the default category OTHER, so the count per category is one entry of 2.
        assertEquals(mapOf(Category.OTHER to 2), dao.categoryCount().first())

        blocking { dao.delete("org.example.notes") }
        assertEquals(null, dao.getApp("org.example.notes").first())

        // More packages than one DELETE may bind
        dao.insert((1..1200).map { app("App $it") })
        dao.chunkedDelete((1..1200).map { "org.example.app$it" }.toSet())
        // Only Mail is left: Notes was deleted above and all 1200 generated packages went, which
        // shows that no chunk was skipped.
        assertEquals(listOf("org.example.mail"), blocking { dao.packages() })
    }

    @Test
    fun anUpsertKeepsTheStoredRoutingAndReplacesTheRest() = runBlocking {
        dao.insert(listOf(app("Notes", routed = true)))
        // This row has the same package with every other column changed and routing off. The
        // insert must act as an upsert that takes the name, uid and category from the new row but
        // keeps the stored routing true.
        dao.insert(listOf(App("org.example.notes", "Notes 2", 10002, Category.BROWSER, false)))
        assertEquals(App("org.example.notes", "Notes 2", 10002, Category.BROWSER, true), dao.getApp("org.example.notes").first())
    }

    @Test
    fun searchRanksNamesThatStartWithTheQueryFirst() = runBlocking {
        dao.insert(listOf(app("Wifi Tool"), app("Firefox"), app("Mail")))
        // "FI" matches Firefox and Wifi Tool regardless of case, and Mail has no match. Firefox
        // starts with the query, so it ranks first.
        assertEquals(listOf("Firefox", "Wifi Tool"), names(dao.search("FI")))
        // A blank query gives no results rather than every app.
        assertEquals(emptyList<String>(), names(dao.search(" ")))
    }

    @Test
    fun pagedAppsComeInTheirOrderPageByPage() = runBlocking {
        dao.insert(listOf(
            app("Zed", Category.SYSTEM), app("Alpha", Category.OTHER), app("Web", Category.BROWSER),
            app("Beta", Category.OTHER), app("Onion", Category.TOR), app("Bridge", Category.TOR),
        ))
        assertEquals(listOf("Bridge", "Onion"), names(dao.pagedTorApps()))
        val page = dao.pagedNonTorApps().load(PagingSource.LoadParams.Refresh(null, 2, false)) as PagingSource.LoadResult.Page
        // As asserted, non-Tor apps come in this order: Web (BROWSER), Alpha and Beta (OTHER),
        // then Zed (SYSTEM). A page of two from the start takes Web and Alpha and has no previous
        // key.
        assertEquals(listOf("Web", "Alpha"), page.data.map { it.name })
        assertEquals(null, page.prevKey)
        // The next key continues after the first page. Asking for 5 when only 2 rows remain
        // returns both.
        assertEquals(listOf("Beta", "Zed"), names(dao.pagedNonTorApps(), key = page.nextKey, loadSize = 5))
    }

    @Test
    fun aPagedSourceIsInvalidatedByAWrite() = runBlocking {
        dao.insert(listOf(app("Notes")))
        val source = dao.pagedNonTorApps()
        names(source)
        dao.updateRouting("org.example.notes", true)
        // Invalidation arrives asynchronously after the write, so the test polls up to 500 times
        // with 20 ms pauses, about ten seconds, before asserting.
        repeat(500) { if (!source.invalid) Thread.sleep(20) }
        assertTrue(source.invalid)
    }

    @Test
    fun globalRoutingFollowsTheRows() = runBlocking {
        // With no rows the state is NONE, not ALL. One routed app out of two gives SOME, and
        // updateGlobalRouting sets every row, so the state follows to ALL or NONE.
        assertEquals(Routing.NONE, dao.globalRouting().first())
        dao.insert(listOf(app("Notes"), app("Mail")))
        assertEquals(Routing.NONE, dao.globalRouting().first())
        dao.updateRouting(listOf("org.example.notes"), true)
        assertEquals(Routing.SOME, dao.globalRouting().first())
        dao.updateGlobalRouting(true)
        assertEquals(Routing.ALL, dao.globalRouting().first())
        dao.updateGlobalRouting(false)
        assertEquals(Routing.NONE, dao.globalRouting().first())
    }
}
