/*
 * Holds one shared Room database for the app and routing tables and hands out its AppDao.
 * getDatabase builds it lazily on the first call and caches it in INSTANCE, so every later call
 * returns the same object.
 */
package org.brarovio.vpn.database

import android.content.Context
import androidx.room3.Database
import androidx.room3.Room
import androidx.room3.RoomDatabase
import androidx.room3.ColumnTypeConverters
import org.brarovio.vpn.database.app.App
import org.brarovio.vpn.database.app.AppDao
import org.brarovio.vpn.database.app.Routing

@Database(
    entities = [App::class, Routing::class],
    version = 1,
    exportSchema = false,
)
@ColumnTypeConverters(Converters::class)
abstract class AppDatabase : RoomDatabase() {
    abstract fun appDao(): AppDao

    companion object {
        /**
         * Volatile so that a thread reading INSTANCE outside the lock sees an instance another
         * thread has published.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase =
            INSTANCE ?: synchronized(this) {
                // INSTANCE is checked again under the lock so that two threads that both saw null
                // build only one database.
                val instance =
                    INSTANCE ?: Room
                        .databaseBuilder(
                            context.applicationContext,
                            AppDatabase::class.java,
                            DATABASE_APP,
                        ).build()
                INSTANCE = instance
                instance
            }

        private const val DATABASE_APP = "app_database"
    }
}
