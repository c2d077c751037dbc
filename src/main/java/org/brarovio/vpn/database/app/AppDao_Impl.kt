/*
 * Implements the app-list DAO against the apps table of a Room database. Each query prepares an
 * SQLite statement, binds its arguments, steps through the rows into App objects or scalar values,
 * and closes the statement in a finally block. Paged queries go through a shared PagingSource
 * converter, and Flow queries through createFlow; both watch the apps table, so any write through
 * the write methods here makes them reload. The list-based writes run the interface's default
 * bodies inside one transaction.
 */
package org.brarovio.vpn.database.app

import androidx.paging.PagingSource
import androidx.room3.RoomDatabase
import androidx.room3.RoomRawQuery
import androidx.room3.coroutines.createFlow
import androidx.room3.paging.PagingSourceDaoReturnTypeConverter
import androidx.room3.util.appendPlaceholders
import androidx.room3.util.getColumnIndexOrThrow
import androidx.room3.util.performBlocking
import androidx.room3.util.performInTransactionSuspending
import androidx.room3.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

public class AppDao_Impl(
  __db: RoomDatabase,
) : AppDao {
  /**
   * Database that every query and write here runs against; it is also the one the paging sources
   * and flows watch for changes.
   */
  private val __db: RoomDatabase

  /**
   * One converter instance is shared by all three paged queries; it turns a raw query plus a
   * row-reading block into a PagingSource.
   */
  private val __pagingSourceDaoReturnTypeConverter: PagingSourceDaoReturnTypeConverter
  init {
    this.__db = __db
    this.__pagingSourceDaoReturnTypeConverter = PagingSourceDaoReturnTypeConverter()
  }

  /**
   * Runs the interface's default body inside one suspending transaction, so the statements it
   * issues commit together or roll back together if it throws.
   */
  public override suspend fun insert(apps: List<App>): Unit = performInTransactionSuspending(__db) {
    super@AppDao_Impl.insert(apps)
  }

  public override suspend fun chunkedDelete(packages: Set<String>): Unit =
      performInTransactionSuspending(__db) {
    super@AppDao_Impl.chunkedDelete(packages)
  }

  public override suspend fun updateRouting(packages: List<String>, enabled: Boolean): Unit =
      performInTransactionSuspending(__db) {
    super@AppDao_Impl.updateRouting(packages, enabled)
  }

  public override fun pagedNonTorApps(): PagingSource<Int, App> {
    // Orders BROWSER first, then OTHER, then SYSTEM, then any other non-TOR category, with name as
    // the tie-break. For example, a BROWSER app named "Zeta" sorts ahead of a SYSTEM app named
    // "Alpha".
    val _rawQuery: RoomRawQuery = RoomRawQuery("\n        SELECT * FROM apps \n        WHERE category != 'TOR'\n        ORDER BY\n            CASE category\n                WHEN 'BROWSER' THEN 1\n                WHEN 'OTHER' THEN 2\n                WHEN 'SYSTEM' THEN 3\n                ELSE 4\n            END ASC,\n            name ASC\n    ")
    // The block is run once per page load, read-only and outside a transaction. The source is tied
    // to the apps table, so a change there invalidates it.
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf<String>("apps"), _rawQuery) { _pagedQuery ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_pagedQuery.sql)
        // The paged query carries its own SQL and bindings for the page bounds, so it is bound
        // through its binding function and not by hand.
        _pagedQuery.getBindingFunction().invoke(_stmt)
        try {
          // Column indexes are looked up once before the row loop; a missing column throws here
          // instead of reading a wrong slot.
          val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
          val _columnIndexOfIsRoutingEnabled: Int = getColumnIndexOrThrow(_stmt, "isRoutingEnabled")
          val _result: MutableList<App> = mutableListOf()
          while (_stmt.step()) {
            // uid is stored as a 64-bit integer and narrowed to Int. isRoutingEnabled is stored as
            // an integer, and any non-zero value reads as true.
            _result.add(App(
              _stmt.getText(_columnIndexOfPackageName),
              _stmt.getText(_columnIndexOfName),
              _stmt.getLong(_columnIndexOfUid).toInt(),
              __Category_stringToEnum(_stmt.getText(_columnIndexOfCategory)),
              _stmt.getLong(_columnIndexOfIsRoutingEnabled).toInt() != 0,
            ))
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Same row mapping as pagedNonTorApps, but only TOR apps, ordered alphabetically by name.
   */
  public override fun pagedTorApps(): PagingSource<Int, App> {
    val _rawQuery: RoomRawQuery = RoomRawQuery("\n        SELECT * FROM apps\n        WHERE category = 'TOR'\n        ORDER BY name ASC\n    ")
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf<String>("apps"), _rawQuery) { _pagedQuery ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_pagedQuery.sql)
        _pagedQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
          val _columnIndexOfIsRoutingEnabled: Int = getColumnIndexOrThrow(_stmt, "isRoutingEnabled")
          val _result: MutableList<App> = mutableListOf()
          while (_stmt.step()) {
            _result.add(App(
              _stmt.getText(_columnIndexOfPackageName),
              _stmt.getText(_columnIndexOfName),
              _stmt.getLong(_columnIndexOfUid).toInt(),
              __Category_stringToEnum(_stmt.getText(_columnIndexOfCategory)),
              _stmt.getLong(_columnIndexOfIsRoutingEnabled).toInt() != 0,
            ))
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  /**
   * Reads synchronously on the calling thread instead of suspending. It returns only rows whose
   * flag column equals 1.
   */
  public override fun protectedApps(): List<App> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM apps WHERE isRoutingEnabled = 1")
    try {
      val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfIsRoutingEnabled: Int = getColumnIndexOrThrow(_stmt, "isRoutingEnabled")
      val _result: MutableList<App> = mutableListOf()
      while (_stmt.step()) {
        _result.add(App(
          _stmt.getText(_columnIndexOfPackageName),
          _stmt.getText(_columnIndexOfName),
          _stmt.getLong(_columnIndexOfUid).toInt(),
          __Category_stringToEnum(_stmt.getText(_columnIndexOfCategory)),
          _stmt.getLong(_columnIndexOfIsRoutingEnabled).toInt() != 0,
        ))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * The query selects a single column, so it is read by position 0.
   */
  public override fun packages(): List<String> = performBlocking(__db, true, false) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT packageName FROM apps")
    try {
      val _result: MutableList<String> = mutableListOf()
      while (_stmt.step()) {
        _result.add(_stmt.getText(0))
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Emits null when no row has this package name. It emits again whenever the apps table changes.
   */
  public override fun getApp(packageName: String): Flow<App?> = createFlow(__db, false,
      arrayOf<String>("apps")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT * FROM apps WHERE packageName = ?")
    try {
      _stmt.bindText(1, packageName)
      val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfIsRoutingEnabled: Int = getColumnIndexOrThrow(_stmt, "isRoutingEnabled")
      if (_stmt.step()) {
        App(
          _stmt.getText(_columnIndexOfPackageName),
          _stmt.getText(_columnIndexOfName),
          _stmt.getLong(_columnIndexOfUid).toInt(),
          __Category_stringToEnum(_stmt.getText(_columnIndexOfCategory)),
          _stmt.getLong(_columnIndexOfIsRoutingEnabled).toInt() != 0,
        )
      } else {
        null
      }
    } finally {
      _stmt.close()
    }
  }

  public override fun search(query: String): PagingSource<Int, App> {
    // A query that is empty or only whitespace fails LENGTH(TRIM(?)) > 0 and yields no rows.
    // Matching is case-insensitive through LOWER. Names that start with the query rank first: for
    // "fire", "Firefox" (INSTR = 1) comes before "Wildfire" (INSTR = 5).
    val _rawQuery: RoomRawQuery = RoomRawQuery("\n        SELECT * FROM apps\n        WHERE LENGTH(TRIM(?)) > 0 AND INSTR(LOWER(name), LOWER(?)) > 0\n        ORDER BY\n            CASE\n                WHEN INSTR(LOWER(name), LOWER(?)) = 1 THEN 1\n                ELSE 2\n            END ASC,\n            name ASC\n    ") { _stmt ->
      _stmt.bindText(1, query)
      // The SQL has three placeholders that all take the same text, so the query is bound three
      // times.
      _stmt.bindText(2, query)
      _stmt.bindText(3, query)
    }
    return __pagingSourceDaoReturnTypeConverter.convert(__db, arrayOf<String>("apps"), _rawQuery) { _pagedQuery ->
      performSuspending(__db, true, false) { _connection ->
        val _stmt: SQLiteStatement = _connection.prepare(_pagedQuery.sql)
        _pagedQuery.getBindingFunction().invoke(_stmt)
        try {
          val _columnIndexOfPackageName: Int = getColumnIndexOrThrow(_stmt, "packageName")
          val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
          val _columnIndexOfUid: Int = getColumnIndexOrThrow(_stmt, "uid")
          val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
          val _columnIndexOfIsRoutingEnabled: Int = getColumnIndexOrThrow(_stmt, "isRoutingEnabled")
          val _result: MutableList<App> = mutableListOf()
          while (_stmt.step()) {
            _result.add(App(
              _stmt.getText(_columnIndexOfPackageName),
              _stmt.getText(_columnIndexOfName),
              _stmt.getLong(_columnIndexOfUid).toInt(),
              __Category_stringToEnum(_stmt.getText(_columnIndexOfCategory)),
              _stmt.getLong(_columnIndexOfIsRoutingEnabled).toInt() != 0,
            ))
          }
          _result
        } finally {
          _stmt.close()
        }
      }
    }
  }

  public override fun globalRouting(): Flow<Routing> = createFlow(__db, false,
      arrayOf<String>("apps")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("\n        SELECT \n            CASE \n                WHEN COUNT(*) = 0 OR SUM(isRoutingEnabled) = 0 THEN 'NONE'\n                WHEN SUM(isRoutingEnabled) = COUNT(*) THEN 'ALL'\n                ELSE 'SOME'\n            END\n        FROM apps\n    ")
    try {
      // The aggregate query always yields exactly one row
      _stmt.step()
      // The SQL yields only the three labels that the Routing mapping accepts.
      __Routing_stringToEnum(_stmt.getText(0))
    } finally {
      _stmt.close()
    }
  }

  /**
   * Categories that have no apps are absent from the map rather than mapped to zero. The map keeps
   * the order in which SQLite returns the groups.
   */
  public override fun categoryCount(): Flow<Map<Category, Int>> = createFlow(__db, false,
      arrayOf<String>("apps")) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("SELECT category, COUNT(*) AS count FROM apps GROUP BY category")
    try {
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfCount: Int = getColumnIndexOrThrow(_stmt, "count")
      val _result: MutableMap<Category, Int> = LinkedHashMap()
      while (_stmt.step()) {
        _result.put(__Category_stringToEnum(_stmt.getText(_columnIndexOfCategory)),
            _stmt.getLong(_columnIndexOfCount).toInt())
      }
      _result
    } finally {
      _stmt.close()
    }
  }

  /**
   * Upsert keyed on packageName. When the package already exists, only name, uid and category are
   * overwritten, so the stored routing flag survives and the isRoutingEnabled argument takes
   * effect only for new rows. The category text must be one of the names __Category_stringToEnum
   * accepts, or every later read of that row throws.
   */
  public override suspend fun insert(
    packageName: String,
    name: String,
    uid: Int,
    category: String,
    isRoutingEnabled: Boolean,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("\n        INSERT INTO apps (packageName, name, uid, category, isRoutingEnabled)\n        VALUES (?, ?, ?, ?, ?)\n        ON CONFLICT (packageName) DO UPDATE SET\n            name = excluded.name,\n            uid = excluded.uid,\n            category = excluded.category\n    ")
    try {
      _stmt.bindText(1, packageName)
      _stmt.bindText(2, name)
      _stmt.bindLong(3, uid.toLong())
      _stmt.bindText(4, category)
      _stmt.bindLong(5, if (isRoutingEnabled) 1L else 0L)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Runs synchronously as a write. Deleting a package that is not stored changes nothing and
   * raises no error.
   */
  public override fun delete(packageName: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("DELETE FROM apps WHERE packageName = ?")
    try {
      _stmt.bindText(1, packageName)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public override suspend fun delete(packages: Set<String>): Unit {
    val _sql: String = buildString {
      append("DELETE FROM apps WHERE packageName IN (")
      // One placeholder is added per set element, so the statement's argument count matches the
      // set's size.
      appendPlaceholders(this, packages.size)
      append(")")
    }
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite arguments are numbered from 1. Elements are bound in the set's iteration order,
        // which does not matter for an IN list.
        var _argIndex: Int = 1
        for (_item in packages) {
          _stmt.bindText(_argIndex, _item)
          _argIndex++
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * When no row has this package name, no row is updated and no error is raised.
   */
  public override suspend fun updateRouting(packageName: String, enabled: Boolean): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE apps SET isRoutingEnabled = ? WHERE packageName = ?")
    try {
      _stmt.bindLong(1, if (enabled) 1L else 0L)
      _stmt.bindText(2, packageName)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * There is no WHERE clause, so the flag is set on every row. Afterwards globalRouting reports
   * ALL or NONE, except for an empty table, which always reports NONE.
   */
  public override suspend fun updateGlobalRouting(enabled: Boolean): Unit =
      performSuspending(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE apps SET isRoutingEnabled = ?")
    try {
      _stmt.bindLong(1, if (enabled) 1L else 0L)
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Maps stored category text back to the enum. Any text outside these four names throws, so a row
   * written with another string breaks every query that reads it.
   */
  private fun __Category_stringToEnum(_value: String): Category {
    when (_value) {
      "SYSTEM" -> return Category.SYSTEM
      "TOR" -> return Category.TOR
      "OTHER" -> return Category.OTHER
      "BROWSER" -> return Category.BROWSER
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  /**
   * Only these three labels are accepted; any other text throws.
   */
  private fun __Routing_stringToEnum(_value: String): Routing {
    when (_value) {
      "ALL" -> return Routing.ALL
      "NONE" -> return Routing.NONE
      "SOME" -> return Routing.SOME
      else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: " + _value)
    }
  }

  /**
   * Both lists are empty, which declares that this DAO needs no column converters and no
   * return-type converters.
   */
  public companion object {
    public fun getRequiredColumnConverters(): List<KClass<*>> = emptyList()

    public val requiredDaoReturnTypeConverters: List<KClass<*>>
      get() = emptyList()
  }
}
