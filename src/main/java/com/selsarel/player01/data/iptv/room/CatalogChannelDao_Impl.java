package com.selsarel.player01.data.iptv.room;

import H4.z0_2;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.TransactionElement;
import androidx.room.r_2;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.coroutines.core.D_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.RejectedExecutionException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

import m5.b_2;

import t0.c_2;

import u6.d_2;

import y4.a_2;

/**
 * Room DAO over catalog_channels and catalog_meta; every read, write and delete is keyed by the
 * (serverId, fingerprint) pair.
 */
public final class CatalogChannelDao_Impl implements CatalogChannelDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<CatalogChannelEntity> __insertionAdapterOfCatalogChannelEntity;
    private final EntityInsertionAdapter<CatalogMetaEntity> __insertionAdapterOfCatalogMetaEntity;
    private final SharedSQLiteStatement __preparedStmtOfDeleteByServerAndFingerprint;
    private final SharedSQLiteStatement __preparedStmtOfDeleteMeta;

    public CatalogChannelDao_Impl(RoomDatabase roomDatabase) {
        this.__db = roomDatabase;
        this.__insertionAdapterOfCatalogChannelEntity = new EntityInsertionAdapter<CatalogChannelEntity>(roomDatabase) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a rowId of 0 into NULL so the database assigns the id; OR
                // ABORT fails the insert on a constraint conflict instead of replacing the row.
                return "INSERT OR ABORT INTO `catalog_channels` (`rowId`,`serverId`,`fingerprint`,`catalogType`,`sortIndex`,`itemId`,`name`,`channelGroup`,`streamUrl`,`logoUrl`,`tvgId`,`xtreamSeriesId`,`episodeSubtitle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CatalogChannelEntity entity) {
                // Bind indexes 1 to 13 must follow the column order in createQuery; adding or
                // moving a column means renumbering every bind.
                statement.C(entity.getRowId(), 1);
                statement.bindString(2, entity.getServerId());
                statement.bindString(3, entity.getFingerprint());
                statement.C(entity.getCatalogType(), 4);
                statement.C(entity.getSortIndex(), 5);
                statement.bindString(6, entity.getItemId());
                statement.bindString(7, entity.getName());
                statement.bindString(8, entity.getChannelGroup());
                statement.bindString(9, entity.getStreamUrl());
                // bindString rejects null, so the four optional columns bind NULL explicitly; the
                // other strings must be non-null.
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
                // OR ABORT: a conflicting meta row makes the insert fail rather than overwrite the
                // stored savedAtEpochMs.
                return "INSERT OR ABORT INTO `catalog_meta` (`serverId`,`fingerprint`,`savedAtEpochMs`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, CatalogMetaEntity entity) {
                statement.bindString(1, entity.getServerId());
                statement.bindString(2, entity.getFingerprint());
                statement.C(entity.getSavedAtEpochMs(), 3);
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
     * No type converters are needed because every column is a string or an integer.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object countForServer(String serverId, String fingerprint, Continuation<? super Integer> continuation) {
        // COUNT(*) always returns one row, so the 0 fallback only covers an empty cursor.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.f(2, "SELECT COUNT(*) FROM catalog_channels WHERE serverId = ? AND fingerprint = ?");
        acquire.bindString(1, serverId);
        acquire.bindString(2, fingerprint);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return a_2.C(this.__db, cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() {
                Cursor query = d_2.U(CatalogChannelDao_Impl.this.__db, acquire);
                try {
                    return query.moveToFirst() ? Integer.valueOf(query.getInt(0)) : Integer.valueOf(0);
                } finally {
                    // Close the cursor and release the query in finally so both happen even when
                    // reading throws.
                    query.close();
                    acquire.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<CatalogChannelEntity> rows, Continuation<? super Unit> continuation) {
        // All rows go in one transaction: if any row aborts, rows inserted earlier in the list are
        // rolled back too. An empty list commits nothing.
        return a_2.D(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                CatalogChannelDao_Impl.this.__db.beginTransaction();
                try {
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
        return a_2.D(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                CatalogChannelDao_Impl.this.__db.beginTransaction();
                try {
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
        // Ordered by sortIndex so items come back in the order they were saved; rows with equal
        // sortIndex have no fixed order.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.f(3, "\n        SELECT * FROM catalog_channels\n        WHERE serverId = ? AND fingerprint = ? AND catalogType = ?\n        ORDER BY sortIndex ASC\n        ");
        acquire.bindString(1, serverId);
        acquire.bindString(2, fingerprint);
        acquire.C(catalogType, 3);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return a_2.C(this.__db, cancellationSignal, new Callable<List<CatalogChannelEntity>>() {
            @Override
            public List<CatalogChannelEntity> call() {
                Cursor query = d_2.U(CatalogChannelDao_Impl.this.__db, acquire);
                try {
                    int columnIndexOrThrow = c_2.B(query, "rowId");
                    int columnIndexOrThrow2 = c_2.B(query, "serverId");
                    int columnIndexOrThrow3 = c_2.B(query, "fingerprint");
                    int columnIndexOrThrow4 = c_2.B(query, "catalogType");
                    int columnIndexOrThrow5 = c_2.B(query, "sortIndex");
                    int columnIndexOrThrow6 = c_2.B(query, "itemId");
                    int columnIndexOrThrow7 = c_2.B(query, "name");
                    int columnIndexOrThrow8 = c_2.B(query, "channelGroup");
                    int columnIndexOrThrow9 = c_2.B(query, "streamUrl");
                    int columnIndexOrThrow10 = c_2.B(query, "logoUrl");
                    int columnIndexOrThrow11 = c_2.B(query, "tvgId");
                    int columnIndexOrThrow12 = c_2.B(query, "xtreamSeriesId");
                    int columnIndexOrThrow13 = c_2.B(query, "episodeSubtitle");
                    // The list is presized to the cursor row count.
                    ArrayList<CatalogChannelEntity> arrayList = new ArrayList<>(query.getCount());
                    while (query.moveToNext()) {
                        // Only logoUrl, tvgId, xtreamSeriesId and episodeSubtitle are read as
                        // nullable, matching the NULLs written by bind.
                        arrayList.add(new CatalogChannelEntity(query.getLong(columnIndexOrThrow), query.getString(columnIndexOrThrow2), query.getString(columnIndexOrThrow3), query.getInt(columnIndexOrThrow4), query.getInt(columnIndexOrThrow5), query.getString(columnIndexOrThrow6), query.getString(columnIndexOrThrow7), query.getString(columnIndexOrThrow8), query.getString(columnIndexOrThrow9), query.isNull(columnIndexOrThrow10) ? null : query.getString(columnIndexOrThrow10), query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11), query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12), query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13)));
                    }
                    return arrayList;
                } finally {
                    query.close();
                    acquire.i();
                }
            }
        }, continuation);
    }

    @Override
    public Object replaceCatalog(final String serverId, final String fingerprint, final long savedAtEpochMs, final List<CatalogChannelEntity> rows, Continuation<? super Unit> continuation) {
        RoomDatabase db = this.__db;
        // The interface's default replaceCatalog body runs inside one database transaction, so a
        // failure part way through leaves no partial change.
        Function1<Continuation<? super Unit>, Object> block = cont -> CatalogChannelDao.DefaultImpls.replaceCatalog(CatalogChannelDao_Impl.this, serverId, fingerprint, savedAtEpochMs, rows, cont);
        ContinuationInterceptor transactionDispatcher = null;
        r_2 transactionBlock = new r_2(db, block, null);
        // Reuse the dispatcher of an enclosing transaction, else start one on the transaction executor.
        TransactionElement transactionElement = (TransactionElement) continuation.getContext().get(TransactionElement.A);
        if (transactionElement != null) {
            transactionDispatcher = transactionElement.y;
        }
        Object result;
        // Inside an enclosing transaction, run on its dispatcher so the block joins that
        // transaction.
        if (transactionDispatcher != null) {
            result = D_2.C(transactionDispatcher, transactionBlock, continuation);
        } else {
            CoroutineContext context = continuation.getContext();
            // With no enclosing transaction, suspend the caller until the transaction executor has
            // run the block.
            CancellableContinuationImpl cancellable = new CancellableContinuationImpl(1, b_2.t(continuation));
            cancellable.s();
            try {
                db.getTransactionExecutor().execute(new z0_2(context, cancellable, db, transactionBlock, 8, false));
            } catch (RejectedExecutionException e) {
                // A refused executor reaches the caller as IllegalStateException instead of
                // RejectedExecutionException.
                cancellable.c(new IllegalStateException("Unable to acquire a thread to perform the database transaction.", e));
            }
            // This may be the suspension marker; the real result is delivered when the executor
            // resumes the continuation.
            result = cancellable.r();
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        return result;
    }

    @Override
    public Object deleteByServerAndFingerprint(final String serverId, final String fingerprint, Continuation<? super Unit> continuation) {
        return a_2.D(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                // The shared statement is acquired before the transaction and released in the
                // outer finally, so it is returned even if the transaction fails.
                SupportSQLiteStatement acquire = CatalogChannelDao_Impl.this.__preparedStmtOfDeleteByServerAndFingerprint.acquire();
                acquire.bindString(1, serverId);
                acquire.bindString(2, fingerprint);
                try {
                    CatalogChannelDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.r();
                        CatalogChannelDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CatalogChannelDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    CatalogChannelDao_Impl.this.__preparedStmtOfDeleteByServerAndFingerprint.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteMeta(final String serverId, final String fingerprint, Continuation<? super Unit> continuation) {
        return a_2.D(this.__db, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Same acquire, transaction and release order as deleteByServerAndFingerprint.
                SupportSQLiteStatement acquire = CatalogChannelDao_Impl.this.__preparedStmtOfDeleteMeta.acquire();
                acquire.bindString(1, serverId);
                acquire.bindString(2, fingerprint);
                try {
                    CatalogChannelDao_Impl.this.__db.beginTransaction();
                    try {
                        acquire.r();
                        CatalogChannelDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CatalogChannelDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    CatalogChannelDao_Impl.this.__preparedStmtOfDeleteMeta.release(acquire);
                }
            }
        }, continuation);
    }

    @Override
    public Object getSavedAtEpochMs(String serverId, String fingerprint, Continuation<? super Long> continuation) {
        // LIMIT 1: if several meta rows share the key, only one is read and which one is not
        // defined. The result is null when there is no row or the value is NULL.
        final RoomSQLiteQuery acquire = RoomSQLiteQuery.f(2, "\n        SELECT savedAtEpochMs FROM catalog_meta\n        WHERE serverId = ? AND fingerprint = ?\n        LIMIT 1\n        ");
        acquire.bindString(1, serverId);
        acquire.bindString(2, fingerprint);
        final CancellationSignal cancellationSignal = new CancellationSignal();
        return a_2.C(this.__db, cancellationSignal, new Callable<Long>() {
            @Override
            public Long call() {
                Cursor query = d_2.U(CatalogChannelDao_Impl.this.__db, acquire);
                try {
                    Long valueOf = (query.moveToFirst() && !query.isNull(0)) ? Long.valueOf(query.getLong(0)) : null;
                    return valueOf;
                } finally {
                    query.close();
                    acquire.i();
                }
            }
        }, continuation);
    }
}
