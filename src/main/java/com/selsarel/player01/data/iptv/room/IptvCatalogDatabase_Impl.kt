/*
 * Builds and checks the SQLite schema behind the IPTV catalog: a channel table and a metadata
 * table keyed by server and fingerprint. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the tables on first run, checks the live schema against expected column and index sets,
 * and drops the tables on a destructive migration. onOpen stores the opened database and starts
 * the invalidation tracker, which watches both tables. The channel DAO is built lazily and reused,
 * and clearAllTables empties both tables in one transaction before compacting the file.
 */
package com.selsarel.player01.data.iptv.room

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

@Suppress("ktlint:standard:class-naming", "ktlint:standard:max-line-length", "ktlint:standard:property-naming")
public class IptvCatalogDatabase_Impl : IptvCatalogDatabase() {
    /**
     * Created on the first catalogChannelDao() call and then reused, so every caller shares one
     * DAO instance bound to this database.
     */
    private val _catalogChannelDao: Lazy<CatalogChannelDao> = lazy {
        CatalogChannelDao_Impl(this)
    }

    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The delegate reports schema version 2, and the first hash argument is the same value
        // createAllTables writes to room_master_table, so the two must change together.
        val _openCallback: RoomOpenHelper = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(2) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // rowId is the autoincrement key and itemId has no unique constraint, so one item
                // may repeat across servers or fingerprints; the four nullable columns mirror the
                // optional fields of ChannelItem.
                db.execSQL("CREATE TABLE IF NOT EXISTS `catalog_channels` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `catalogType` INTEGER NOT NULL, `sortIndex` INTEGER NOT NULL, `itemId` TEXT NOT NULL, `name` TEXT NOT NULL, `channelGroup` TEXT NOT NULL, `streamUrl` TEXT NOT NULL, `logoUrl` TEXT, `tvgId` TEXT, `xtreamSeriesId` TEXT, `episodeSubtitle` TEXT)")
                // onValidateSchema expects exactly these two index names and column lists, so
                // changing one here without the matching change there fails validation on open.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_catalog_channels_serverId_fingerprint` ON `catalog_channels` (`serverId`, `fingerprint`)")
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_catalog_channels_serverId_fingerprint_catalogType` ON `catalog_channels` (`serverId`, `fingerprint`, `catalogType`)")
                // The composite primary key allows one row per server and fingerprint pair;
                // savedAtEpochMs holds a millisecond timestamp.
                db.execSQL("CREATE TABLE IF NOT EXISTS `catalog_meta` (`serverId` TEXT NOT NULL, `fingerprint` TEXT NOT NULL, `savedAtEpochMs` INTEGER NOT NULL, PRIMARY KEY(`serverId`, `fingerprint`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // INSERT OR REPLACE keeps a single identity row, so running creation again
                // overwrites it rather than adding a duplicate.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4aaa2bcca6010c6cd9a3d60b21c2d7cf')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `catalog_channels`")
                db.execSQL("DROP TABLE IF EXISTS `catalog_meta`")
                // Callbacks are notified only after both drops, and a null list means none were
                // registered.
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onDestructiveMigration(db)
                    }
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onCreate(db)
                    }
                }
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // Assigned before the tracker is initialised and before user callbacks run, so
                // both see this database as the current one.
                mDatabase = db
                internalInitInvalidationTracker(db)
                val _callbacks = mCallbacks
                if (_callbacks != null) {
                    for (_callback in _callbacks) {
                        _callback.onOpen(db)
                    }
                }
            }

            override fun onPreMigrate(db: SupportSQLiteDatabase) {
                // Removes full-text search sync triggers before migrations run; this schema
                // declares no FTS tables, as the empty shadow map shows, so there is nothing to
                // drop unless such triggers exist.
                dropFtsSyncTriggers(db)
            }

            override fun onPostMigrate(db: SupportSQLiteDatabase) {
            }

            // Compares each expected table description with TableInfo.read of the live table and
            // returns at the first mismatch, putting both descriptions in the message; the result
            // is valid only when both tables match.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult {
                val _columnsCatalogChannels: HashMap<String, TableInfo.Column> = HashMap(13)
                // Column arguments are name, type, not-null, primary-key position (0 for none,
                // 1-based otherwise), default value and creation source; rowId is the only key
                // column, at position 1.
                _columnsCatalogChannels.put("rowId", TableInfo.Column("rowId", "INTEGER", true, 1, null, 1))
                _columnsCatalogChannels.put("serverId", TableInfo.Column("serverId", "TEXT", true, 0, null, 1))
                _columnsCatalogChannels.put("fingerprint", TableInfo.Column("fingerprint", "TEXT", true, 0, null, 1))
                _columnsCatalogChannels.put("catalogType", TableInfo.Column("catalogType", "INTEGER", true, 0, null, 1))
                _columnsCatalogChannels.put("sortIndex", TableInfo.Column("sortIndex", "INTEGER", true, 0, null, 1))
                _columnsCatalogChannels.put("itemId", TableInfo.Column("itemId", "TEXT", true, 0, null, 1))
                _columnsCatalogChannels.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
                _columnsCatalogChannels.put("channelGroup", TableInfo.Column("channelGroup", "TEXT", true, 0, null, 1))
                _columnsCatalogChannels.put("streamUrl", TableInfo.Column("streamUrl", "TEXT", true, 0, null, 1))
                // From logoUrl onward the columns are nullable, matching the columns created
                // without NOT NULL.
                _columnsCatalogChannels.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, 1))
                _columnsCatalogChannels.put("tvgId", TableInfo.Column("tvgId", "TEXT", false, 0, null, 1))
                _columnsCatalogChannels.put("xtreamSeriesId", TableInfo.Column("xtreamSeriesId", "TEXT", false, 0, null, 1))
                _columnsCatalogChannels.put("episodeSubtitle", TableInfo.Column("episodeSubtitle", "TEXT", false, 0, null, 1))
                val _foreignKeysCatalogChannels: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesCatalogChannels: HashSet<TableInfo.Index> = HashSet(2)
                _indicesCatalogChannels.add(TableInfo.Index("index_catalog_channels_serverId_fingerprint", false, listOf("serverId", "fingerprint"), listOf("ASC", "ASC")))
                _indicesCatalogChannels.add(TableInfo.Index("index_catalog_channels_serverId_fingerprint_catalogType", false, listOf("serverId", "fingerprint", "catalogType"), listOf("ASC", "ASC", "ASC")))
                val _infoCatalogChannels: TableInfo = TableInfo("catalog_channels", _columnsCatalogChannels, _foreignKeysCatalogChannels, _indicesCatalogChannels)
                val _existingCatalogChannels: TableInfo = TableInfo.read(db, "catalog_channels")
                // Any difference in columns, types, nullability, keys or indexes fails here,
                // before catalog_meta is checked at all.
                if (!_infoCatalogChannels.equals(_existingCatalogChannels)) {
                    return RoomOpenHelper.ValidationResult(false, "catalog_channels(com.selsarel.player01.data.iptv.room.CatalogChannelEntity).\n Expected:\n" + _infoCatalogChannels + "\n" + " Found:\n" + _existingCatalogChannels)
                }
                val _columnsCatalogMeta: HashMap<String, TableInfo.Column> = HashMap(3)
                // Key positions 1 and 2 give the composite key order (serverId, fingerprint),
                // matching the PRIMARY KEY clause in createAllTables.
                _columnsCatalogMeta.put("serverId", TableInfo.Column("serverId", "TEXT", true, 1, null, 1))
                _columnsCatalogMeta.put("fingerprint", TableInfo.Column("fingerprint", "TEXT", true, 2, null, 1))
                _columnsCatalogMeta.put("savedAtEpochMs", TableInfo.Column("savedAtEpochMs", "INTEGER", true, 0, null, 1))
                val _foreignKeysCatalogMeta: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesCatalogMeta: HashSet<TableInfo.Index> = HashSet(0)
                val _infoCatalogMeta: TableInfo = TableInfo("catalog_meta", _columnsCatalogMeta, _foreignKeysCatalogMeta, _indicesCatalogMeta)
                val _existingCatalogMeta: TableInfo = TableInfo.read(db, "catalog_meta")
                if (!_infoCatalogMeta.equals(_existingCatalogMeta)) {
                    return RoomOpenHelper.ValidationResult(false, "catalog_meta(com.selsarel.player01.data.iptv.room.CatalogMetaEntity).\n Expected:\n" + _infoCatalogMeta + "\n" + " Found:\n" + _existingCatalogMeta)
                }
                return RoomOpenHelper.ValidationResult(true, null)
            }
        }, "4aaa2bcca6010c6cd9a3d60b21c2d7cf", "4b898f641dcb77d0e3d8040d5051e71c")
        // The database file name comes from config.name, and the factory in the configuration
        // builds the actual helper, which forwards its lifecycle calls to _openCallback.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build()
        val _helper: SupportSQLiteOpenHelper = config.sqliteOpenHelperFactory.create(_sqliteConfig)
        return _helper
    }

    public override fun createInvalidationTracker(): InvalidationTracker {
        val _shadowTablesMap: HashMap<String, String> = HashMap(0)
        val _viewTables: HashMap<String, Set<String>> = HashMap(0)
        // Both tables are observed for changes; there are no shadow tables or views to map.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "catalog_channels", "catalog_meta")
    }

    public override fun clearAllTables() {
        super.assertNotMainThread()
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // Both deletes share one transaction, so if either statement throws, neither table is
            // emptied.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `catalog_channels`")
            _db.execSQL("DELETE FROM `catalog_meta`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Runs in finally, even after a failure: a full WAL checkpoint flushes the log, then
            // VACUUM shrinks the file, which SQLite rejects inside a transaction, hence the check
            // for an enclosing one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    public override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
        // Returns an empty list because no automatic migrations exist for this schema.
        return ArrayList()
    }

    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val __typeConvertersMap: MutableMap<Class<*>, List<Class<*>>> = HashMap()
        // Only the channel DAO is listed, and its converter classes come from the DAO
        // implementation.
        __typeConvertersMap.put(CatalogChannelDao::class.java, CatalogChannelDao_Impl.getRequiredConverters())
        return __typeConvertersMap
    }

    public override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val __autoMigrationSpecsSet: MutableSet<Class<out AutoMigrationSpec>> = HashSet()
        return __autoMigrationSpecsSet
    }

    /**
     * The first call triggers the lazy construction; later calls return the same instance.
     */
    public override fun catalogChannelDao(): CatalogChannelDao = _catalogChannelDao.value
}
