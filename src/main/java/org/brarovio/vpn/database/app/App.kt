package org.brarovio.vpn.database.app

import androidx.room3.Entity
import androidx.room3.PrimaryKey

/**
 * One installed app. AppDao_Impl builds it from a row of the "apps" table in this field order.
 */
@Entity(tableName = "apps")
data class App(
    @PrimaryKey val packageName: String,
    val name: String,
    val uid: Int,
    val category: Category,
    val isRoutingEnabled: Boolean,
)
