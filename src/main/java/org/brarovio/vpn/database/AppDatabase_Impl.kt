/*
 * Supplies Room with what it needs to run the app database: the SQL that creates and drops the
 * single apps table, an invalidation tracker bound to that table, a way to clear it, and one DAO.
 * Room calls the open delegate's hooks while it opens a connection. Every open starts invalidation
 * tracking, which Room's observable queries on apps rely on to notice later writes.
 */
package org.brarovio.vpn.database

import androidx.room3.InvalidationTracker
import androidx.room3.RoomOpenDelegate
import androidx.room3.util.performClear
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import kotlin.Lazy
import org.brarovio.vpn.database.app.AppDao
import org.brarovio.vpn.database.app.AppDao_Impl

public class AppDatabase_Impl : AppDatabase() {
  /**
   * Built on the first appDao() call and then reused, so every caller shares one AppDao_Impl.
   */
  private val _appDao: Lazy<AppDao> = lazy {
    AppDao_Impl(this)
  }

  /**
   * Creates the one table that AppDao_Impl's SQL reads and writes. Room keeps the identity hash in
   * its own master table and checks it on every open.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    return object : RoomOpenDelegate(1,
        "5f4304dc51c2183f058863fca1b915bc", "5f4304dc51c2183f058863fca1b915bc") {
      public override suspend fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `apps` (`packageName` TEXT NOT NULL, `name` TEXT NOT NULL, `uid` INTEGER NOT NULL, `category` TEXT NOT NULL, `isRoutingEnabled` INTEGER NOT NULL, PRIMARY KEY(`packageName`))")
      }

      public override suspend fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `apps`")
      }

      public override suspend fun onCreate(connection: SQLiteConnection) {
      }

      public override suspend fun onOpen(connection: SQLiteConnection) {
        // Without this, writes to apps would not invalidate the queries watching it, and observed
        // rows would go stale.
        internalInitInvalidationTracker(connection)
      }

      public override suspend fun onPreMigrate(connection: SQLiteConnection) {
      }

      public override suspend fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override suspend fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult = RoomOpenDelegate.ValidationResult(true, null)
    }
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Registers "apps" as the one table to watch. The empty maps mean there are no shadow tables
    // and no views.
    return InvalidationTracker(this, mutableMapOf(), mutableMapOf(), "apps")
  }

  public override suspend fun clearAllTables() {
    // Empties the apps table and leaves the schema in place.
    performClear(this, false, "apps")
  }

  public override fun appDao(): AppDao = _appDao.value
}
