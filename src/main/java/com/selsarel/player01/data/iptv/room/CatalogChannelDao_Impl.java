/*
 * Room implementation of the catalog cache DAO over two tables: catalog_channels holds cached
 * items and catalog_meta a save time, both scoped by a server id and fingerprint pair. Writes use
 * insertion adapters or shared prepared statements inside their own transaction, and reads acquire
 * a pooled RoomSQLiteQuery, map the cursor and release the query in finally. Every method suspends
 * through CoroutinesRoom or withTransaction and hands its result back via the continuation.
 * replaceCatalog runs the interface's default body inside one withTransaction, so the DAO calls it
 * makes on this instance join that single transaction.
 */
package com.selsarel.player01.data.iptv.room;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CatalogChannelDao_Impl implements CatalogChannelDao {
    /**
     * Every adapter and statement below is tied to this database, and each write wraps its work in
     * begin and endTransaction on it.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CatalogChannelEntity> __insertionAdapterOfCatalogChannelEntity;
    private final EntityInsertionAdapter<CatalogMetaEntity> __insertionAdapterOfCatalogMetaEntity;
    /**
     * Compiled once and reused across calls; each acquire is paired with a release in finally so
     * the statement is free for the next delete.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteByServerAndFingerprint;
    private final SharedSQLiteStatement __preparedStmtOfDeleteMeta;

    public CatalogChannelDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCatalogChannelEntity = new EntityInsertionAdapter<CatalogChannelEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) binds NULL for a rowId of 0, which is how the 0 set by toEntity
                // lets SQLite pick the row id; with OR ABORT a constraint clash makes the insert
                // throw.
                return "INSERT OR ABORT INTO `catalog_channels` (`rowId`,`serverId`,`fingerprint`,`catalogType`,`sortIndex`,`itemId`,`name`,`channelGroup`,`streamUrl`,`logoUrl`,`tvgId`,`xtreamSeriesId`,`episodeSubtitle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CatalogChannelEntity entity) {
                // Bind positions 1 to 13 follow the column order in the query, so any column added
                // or moved must change both together.
                statement.bindLong(1, entity.getRowId());
                // bindString rejects null, so serverId, fingerprint, itemId, name, channelGroup
                // and streamUrl must be non-null on every entity.
                statement.bindString(2, entity.getServerId());
                statement.bindString(3, entity.getFingerprint());
                statement.bindLong(4, entity.getCatalogType());
                statement.bindLong(5, entity.getSortIndex());
                statement.bindString(6, entity.getItemId());
                statement.bindString(7, entity.getName());
                statement.bindString(8, entity.getChannelGroup());
                statement.bindString(9, entity.getStreamUrl());
                // The four optional columns bind NULL explicitly instead of calling bindString.
                if (entity.getLogoUrl() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.getLogoUrl());
                }
                if (entity.getTvgId() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getTvgId());
                }
                if (entity.getXtreamSeriesId() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getXtreamSeriesId());
                }
                if (entity.getEpisodeSubtitle() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindString(13, entity.getEpisodeSubtitle());
                }
            }
        };
        this.__insertionAdapterOfCatalogMetaEntity = new EntityInsertionAdapter<CatalogMetaEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // Plain insert rather than replace; in this class deleteMeta is the only way to
                // remove an earlier row for the same pair.
                return "INSERT OR ABORT INTO `catalog_meta` (`serverId`,`fingerprint`,`savedAtEpochMs`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CatalogMetaEntity entity) {
                statement.bindString(1, entity.getServerId());
                statement.bindString(2, entity.getFingerprint());
                statement.bindLong(3, entity.getSavedAtEpochMs());
            }
        };
        this.__preparedStmtOfDeleteByServerAndFingerprint = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM catalog_channels WHERE serverId = ? AND fingerprint = ?";
            }
        };
        this.__preparedStmtOfDeleteMeta = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "DELETE FROM catalog_meta WHERE serverId = ? AND fingerprint = ?";
            }
        };
    }

    /**
     * Empty: all columns are strings, ints or longs that bind directly, so no type converters are
     * needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object countForServer(String serverId, String fingerprint, Continuation<? super Integer> continuation) {
        // Acquires a pooled query with two bind slots; it is returned in finally once the cursor
        // is read.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM catalog_channels WHERE serverId = ? AND fingerprint = ?", 2);
        statement.bindString(1, serverId);
        statement.bindString(2, fingerprint);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        // false means no transaction is opened; the cancellation signal lets cancelling the
        // coroutine abort the running query.
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(CatalogChannelDao_Impl.this.__db, statement, false, null);
                try {
                    // COUNT(*) always yields one row, so an unknown pair returns 0 from the count
                    // itself; the fallback 0 only covers an empty cursor.
                    return cursor.moveToFirst() ? Integer.valueOf(cursor.getInt(0)) : Integer.valueOf(0);
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<CatalogChannelEntity> rows, Continuation<? super Unit> continuation) {
        // true runs the block on Room's transaction path, and the adapter inserts the rows one by
        // one inside it.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                CatalogChannelDao_Impl.this.__db.beginTransaction();
                try {
                    // If any row fails, insert throws before setTransactionSuccessful, so
                    // endTransaction rolls back the whole batch; e.g. a clash on row 3 of 5 leaves
                    // none of the 5 stored. Inside replaceCatalog this nests into the outer
                    // transaction.
                    CatalogChannelDao_Impl.this.__insertionAdapterOfCatalogChannelEntity.insert(rows);
                    CatalogChannelDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CatalogChannelDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertMeta(final CatalogMetaEntity meta, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                CatalogChannelDao_Impl.this.__db.beginTransaction();
                try {
                    // Inserts one meta row for the pair; a failure rolls back just this insert
                    // unless an outer transaction is open.
                    CatalogChannelDao_Impl.this.__insertionAdapterOfCatalogMetaEntity.insert(meta);
                    CatalogChannelDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CatalogChannelDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object listByType(String serverId, String fingerprint, int catalogType, Continuation<? super List<CatalogChannelEntity>> continuation) {
        // Filters on all three keys and sorts by ascending sortIndex; e.g. server s, fingerprint f
        // and type 1 returns only rows with those three values, in sortIndex order 0, 1, 2.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM catalog_channels\n        WHERE serverId = ? AND fingerprint = ? AND catalogType = ?\n        ORDER BY sortIndex ASC\n        ", 3);
        statement.bindString(1, serverId);
        statement.bindString(2, fingerprint);
        statement.bindLong(3, catalogType);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<List<CatalogChannelEntity>>() {
            @Override
            public List<CatalogChannelEntity> call() {
                Cursor cursor = DBUtil.query(CatalogChannelDao_Impl.this.__db, statement, false, null);
                try {
                    // Column indexes are looked up by name once before the loop; a missing column
                    // throws instead of reading the wrong one.
                    int cursorIndexOfRowId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
                    int cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(cursor, "serverId");
                    int cursorIndexOfFingerprint = CursorUtil.getColumnIndexOrThrow(cursor, "fingerprint");
                    int cursorIndexOfCatalogType = CursorUtil.getColumnIndexOrThrow(cursor, "catalogType");
                    int cursorIndexOfSortIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sortIndex");
                    int cursorIndexOfItemId = CursorUtil.getColumnIndexOrThrow(cursor, "itemId");
                    int cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                    int cursorIndexOfChannelGroup = CursorUtil.getColumnIndexOrThrow(cursor, "channelGroup");
                    int cursorIndexOfStreamUrl = CursorUtil.getColumnIndexOrThrow(cursor, "streamUrl");
                    int cursorIndexOfLogoUrl = CursorUtil.getColumnIndexOrThrow(cursor, "logoUrl");
                    int cursorIndexOfTvgId = CursorUtil.getColumnIndexOrThrow(cursor, "tvgId");
                    int cursorIndexOfXtreamSeriesId = CursorUtil.getColumnIndexOrThrow(cursor, "xtreamSeriesId");
                    int cursorIndexOfEpisodeSubtitle = CursorUtil.getColumnIndexOrThrow(cursor, "episodeSubtitle");
                    // Presized to the row count; a filter that matches nothing returns an empty
                    // list, never null.
                    ArrayList<CatalogChannelEntity> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // The nullable columns go through isNull so a SQL NULL becomes a Java
                        // null; the other columns are read straight into the entity.
                        result.add(new CatalogChannelEntity(cursor.getLong(cursorIndexOfRowId), cursor.getString(cursorIndexOfServerId), cursor.getString(cursorIndexOfFingerprint), cursor.getInt(cursorIndexOfCatalogType), cursor.getInt(cursorIndexOfSortIndex), cursor.getString(cursorIndexOfItemId), cursor.getString(cursorIndexOfName), cursor.getString(cursorIndexOfChannelGroup), cursor.getString(cursorIndexOfStreamUrl), cursor.isNull(cursorIndexOfLogoUrl) ? null : cursor.getString(cursorIndexOfLogoUrl), cursor.isNull(cursorIndexOfTvgId) ? null : cursor.getString(cursorIndexOfTvgId), cursor.isNull(cursorIndexOfXtreamSeriesId) ? null : cursor.getString(cursorIndexOfXtreamSeriesId), cursor.isNull(cursorIndexOfEpisodeSubtitle) ? null : cursor.getString(cursorIndexOfEpisodeSubtitle)));
                    }
                    return result;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object replaceCatalog(final String serverId, final String fingerprint, final long savedAtEpochMs, final List<CatalogChannelEntity> rows, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.__db;
        // The block calls the interface's default replaceCatalog with this DAO, so its inner DAO
        // calls run inside the transaction opened by withTransaction and a failure in any of them
        // undoes the whole replacement.
        Function1<Continuation<? super Unit>, Object> block = cont -> CatalogChannelDao.DefaultImpls.replaceCatalog(CatalogChannelDao_Impl.this, serverId, fingerprint, savedAtEpochMs, rows, cont);
        return RoomDatabaseKt.withTransaction(db, block, continuation);
    }

    @Override
    public Object deleteByServerAndFingerprint(final String serverId, final String fingerprint, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired and bound before the transaction starts, and
                // released in the outer finally even if the delete throws.
                SupportSQLiteStatement statement = CatalogChannelDao_Impl.this.__preparedStmtOfDeleteByServerAndFingerprint.acquire();
                statement.bindString(1, serverId);
                statement.bindString(2, fingerprint);
                try {
                    CatalogChannelDao_Impl.this.__db.beginTransaction();
                    try {
                        // The deleted-row count is ignored; a pair with no rows is a no-op that
                        // still commits.
                        statement.executeUpdateDelete();
                        CatalogChannelDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CatalogChannelDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    CatalogChannelDao_Impl.this.__preparedStmtOfDeleteByServerAndFingerprint.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteMeta(final String serverId, final String fingerprint, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Clears only the meta row for the pair, with the same acquire, bind and release
                // pattern; its channel rows remain until deleteByServerAndFingerprint runs.
                SupportSQLiteStatement statement = CatalogChannelDao_Impl.this.__preparedStmtOfDeleteMeta.acquire();
                statement.bindString(1, serverId);
                statement.bindString(2, fingerprint);
                try {
                    CatalogChannelDao_Impl.this.__db.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        CatalogChannelDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CatalogChannelDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    CatalogChannelDao_Impl.this.__preparedStmtOfDeleteMeta.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getSavedAtEpochMs(String serverId, String fingerprint, Continuation<? super Long> continuation) {
        // LIMIT 1 takes a single row even if several exist for the pair, with no ORDER BY to
        // choose which.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("\n        SELECT savedAtEpochMs FROM catalog_meta\n        WHERE serverId = ? AND fingerprint = ?\n        LIMIT 1\n        ", 2);
        statement.bindString(1, serverId);
        statement.bindString(2, fingerprint);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return CoroutinesRoom.execute(this.__db, false, cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() {
                Cursor cursor = DBUtil.query(CatalogChannelDao_Impl.this.__db, statement, false, null);
                try {
                    // Returns null both when no meta row exists and when the stored value is NULL;
                    // a row saved with 5000 returns 5000L.
                    return (cursor.moveToFirst() && !cursor.isNull(0)) ? Long.valueOf(cursor.getLong(0)) : null;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
