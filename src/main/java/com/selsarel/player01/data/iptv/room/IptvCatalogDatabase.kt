/*
 * Builds one process-wide Room database over both catalog tables and hands out its DAO. get
 * creates it lazily under a lock.
 */
package com.selsarel.player01.data.iptv.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Persists the IPTV catalog in Room (indexed SQLite).
 */
@Database(
    entities = [
        CatalogChannelEntity::class,
        CatalogMetaEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class IptvCatalogDatabase : RoomDatabase() {

    abstract fun catalogChannelDao(): CatalogChannelDao

    companion object {
        @Volatile
        private var instance: IptvCatalogDatabase? = null

        fun get(context: Context): IptvCatalogDatabase {
            // The second null check inside synchronized stops two threads that both saw null from
            // building two databases.
            return instance ?: synchronized(this) {
                instance ?: run {
                    // The application context keeps the singleton from holding an Activity. A
                    // schema version change drops stored data instead of migrating it.
                    val app = context.applicationContext
                    Room.databaseBuilder(app, IptvCatalogDatabase::class.java, "iptv_catalog_room.db")
                        .fallbackToDestructiveMigration()
                        .build()
                }.also { instance = it }
            }
        }
    }
}
