/*
 * Runs Room queries over the apps and routing tables: the routing row with id 0 holds the global
 * switch, and app rows are matched by package_name and filtered by category name. Flow and
 * PagingSource results are live queries, while the list-taking helpers loop over single-row
 * statements.
 */
package org.brarovio.vpn.database.app

import androidx.paging.PagingSource
import androidx.room3.Dao
import androidx.room3.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface AppDao {
    @Query("SELECT * FROM routing WHERE id = 0")
    fun globalRouting(): Flow<Routing?>

    /**
     * Changes nothing if the row with id 0 does not exist.
     */
    @Query("UPDATE routing SET is_routing_enabled = :enabled WHERE id = 0")
    suspend fun updateGlobalRouting(enabled: Boolean)

    @Query("SELECT package_name from apps")
    fun packages(): List<String>

    @Query("SELECT * FROM apps WHERE package_name = :packageName")
    fun getApp(packageName: String): Flow<App?>

    @Query("SELECT * FROM apps WHERE category_name = 'PROTECTED'")
    fun protectedApps(): List<App>

    @Query("SELECT * FROM apps WHERE category_name = 'TOR'")
    fun pagedTorApps(): PagingSource<Int, App>

    @Query("SELECT * FROM apps WHERE category_name = 'NON_TOR'")
    fun pagedNonTorApps(): PagingSource<Int, App>

    /**
     * Nothing wraps query in % here, so it matches whole values unless the caller adds wildcards.
     */
    @Query("SELECT * FROM apps WHERE package_name LIKE :query OR app_name LIKE :query")
    fun search(query: String): PagingSource<Int, App>

    suspend fun insert(apps: List<App>) {
        apps.forEach {
            insert(
                packageName = it.packageName,
                name = it.name,
                uid = it.uid,
                category = it.category.name,
                isRoutingEnabled = it.isRoutingEnabled,
            )
        }
    }

    /**
     * category carries the enum name, which must match the 'TOR', 'NON_TOR' and 'PROTECTED'
     * literals used by the queries above.
     */
    @Query("INSERT OR REPLACE INTO apps (package_name, app_name, uid, category_name, is_routing_enabled) VALUES (:packageName, :name, :uid, :category, :isRoutingEnabled)")
    suspend fun insert(
        packageName: String,
        name: String,
        uid: Int,
        category: String,
        isRoutingEnabled: Boolean,
    )

    // Deletes in batches to stay below SQLite's bound-variable limit
    suspend fun chunkedDelete(packages: Set<String>) {
        // For example, 1,200 packages run three deletes of 500, 500 and 200, each as a separate
        // statement.
        packages.chunked(500).forEach {
            delete(packages = it.toSet())
        }
    }

    @Query("DELETE FROM apps WHERE package_name IN (:packages)")
    suspend fun delete(packages: Set<String>)

    @Query("DELETE FROM apps WHERE package_name = :packageName")
    fun delete(packageName: String)

    suspend fun updateRouting(
        packages: List<String>,
        enabled: Boolean,
    ) {
        packages.forEach {
            updateRouting(packageName = it, enabled = enabled)
        }
    }

    @Query("UPDATE apps SET is_routing_enabled = :enabled WHERE package_name = :packageName")
    suspend fun updateRouting(
        packageName: String,
        enabled: Boolean,
    )

    /**
     * Categories with no rows are absent from the map rather than mapped to zero.
     */
    @Query("SELECT category_name, COUNT(category_name) as count FROM apps GROUP BY category_name")
    fun categoryCount(): Flow<Map<Category, Int>>
}
