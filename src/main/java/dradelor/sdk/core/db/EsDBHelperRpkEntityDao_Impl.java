/*
 * Stores and reads version records per package in the rpk table of a Room database, implementing
 * EsDBHelper.RpkEntityDao. Writes go through two adapters built once in the constructor: one binds
 * all seven columns into an INSERT OR REPLACE, the other binds pkg and ver into a DELETE. Each
 * write call wraps its whole batch in one transaction. Every read binds its arguments into a
 * pooled RoomSQLiteQuery, runs it on the shared database, and copies each row into a new RpkEntity
 * by column name. Each read then closes the cursor and releases the statement, even when the
 * mapping throws.
 */
package dradelor.sdk.core.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import dradelor.sdk.core.db.entity.RpkEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class EsDBHelperRpkEntityDao_Impl implements EsDBHelper.RpkEntityDao {
    /**
     * Shared by both adapters and every query method; all transactions and cursors come from this
     * one database.
     */
    private final RoomDatabase __db;

    /**
     * Built once so its statement can be reused across calls; only insertOrUpdate uses it.
     */
    private final EntityInsertionAdapter<RpkEntity> __insertionAdapterOfRpkEntity;

    /**
     * Used only by delete; it matches rows on pkg and ver alone, so other fields of the passed
     * entity have no effect.
     */
    private final EntityDeletionOrUpdateAdapter<RpkEntity> __deletionAdapterOfRpkEntity;

    /**
     * Only wires the adapters to the database; no SQL runs until a DAO method is called.
     */
    public EsDBHelperRpkEntityDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRpkEntity = new EntityInsertionAdapter<RpkEntity>(__db) {
            @Override
            public String createQuery() {
                // With OR REPLACE, a new row that clashes with an existing one on a unique
                // constraint of rpk replaces that row instead of failing. The placeholder order
                // here must match the bind indexes below.
                return "INSERT OR REPLACE INTO `rpk` (`pkg`,`ver`,`ver_code`,`uri`,`md5`,`enc`,`checking`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RpkEntity value) {
                // Null strings are bound as SQL NULL rather than skipped; an unbound index would
                // keep the value from the previous entity in a batch.
                if (value.pkg == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.pkg);
                }
                if (value.ver == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.ver);
                }
                // ver_code is a primitive, so it is always bound and never NULL; the read methods
                // load it back with getInt.
                stmt.bindLong(3, value.ver_code);
                if (value.uri == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.uri);
                }
                if (value.md5 == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.md5);
                }
                final int _tmp;
                // SQLite has no boolean type, so true is stored as 1 and false as 0; the read
                // methods map any nonzero value back to true.
                _tmp = value.enc ? 1 : 0;
                stmt.bindLong(6, _tmp);
                final int _tmp_1;
                _tmp_1 = value.checking ? 1 : 0;
                stmt.bindLong(7, _tmp_1);
            }
        };
        this.__deletionAdapterOfRpkEntity = new EntityDeletionOrUpdateAdapter<RpkEntity>(__db) {
            @Override
            public String createQuery() {
                // In SQL, pkg = NULL is never true, so an entity with a null pkg or ver deletes
                // nothing.
                return "DELETE FROM `rpk` WHERE `pkg` = ? AND `ver` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, RpkEntity value) {
                if (value.pkg == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.pkg);
                }
                if (value.ver == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.ver);
                }
            }
        };
    }

    @Override
    public void insertOrUpdate(final RpkEntity... entity) {
        // Room's guard against running this blocking call inside a transaction held by suspending
        // code; it comes before beginTransaction so the check sees the caller's state.
        __db.assertNotSuspendingTransaction();
        // All entities share one transaction. If any insert throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back the whole batch. An empty array commits with no
        // change.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRpkEntity.insert(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final RpkEntity... entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Runs the DELETE once per entity in turn; the total count of removed rows is
            // discarded, so deleting rows that are not there is silent.
            __deletionAdapterOfRpkEntity.handleMultiple(entity);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<RpkEntity> getAllVersions(final String pkg) {
        final String _sql = "SELECT * FROM rpk WHERE pkg = ? ORDER BY ver_code DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name, so SELECT * column order does not matter. A missing
            // column throws before any row is read.
            final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfEnc = CursorUtil.getColumnIndexOrThrow(_cursor, "enc");
            final int _cursorIndexOfChecking = CursorUtil.getColumnIndexOrThrow(_cursor, "checking");
            // Sized from the row count so the list does not need to grow while filling.
            final List<RpkEntity> _result = new ArrayList<RpkEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final RpkEntity _item;
                _item = new RpkEntity();
                // Each nullable text column is checked first, so a stored NULL stays null instead
                // of becoming a string.
                if (_cursor.isNull(_cursorIndexOfPkg)) {
                    _item.pkg = null;
                } else {
                    _item.pkg = _cursor.getString(_cursorIndexOfPkg);
                }
                if (_cursor.isNull(_cursorIndexOfVer)) {
                    _item.ver = null;
                } else {
                    _item.ver = _cursor.getString(_cursorIndexOfVer);
                }
                _item.ver_code = _cursor.getInt(_cursorIndexOfVerCode);
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _item.uri = null;
                } else {
                    _item.uri = _cursor.getString(_cursorIndexOfUri);
                }
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _item.md5 = null;
                } else {
                    _item.md5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnc);
                _item.enc = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecking);
                _item.checking = _tmp_1 != 0;
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs whether mapping succeeds or throws. The cursor is closed before the statement
            // goes back to Room's pool, because a released statement can be handed to another
            // query.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RpkEntity getLoadVer(final String pkg) {
        // Takes only the first row. The left branch gives the row flagged checking for this
        // package, if any, so that row is expected to come first; otherwise the right branch gives
        // the row with the greatest ver_code, as getAllVersions and getLatestVersion order.
        final String _sql = "SELECT * FROM (SELECT * FROM rpk WHERE pkg= ? AND checking=1 LIMIT 1) UNION ALL SELECT * FROM (SELECT * FROM rpk WHERE pkg= ? ORDER BY ver_code DESC LIMIT 1)";
        // The same pkg is bound twice because each subquery has its own placeholder; skipping the
        // second bind would leave it unset.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        _argIndex = 2;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfEnc = CursorUtil.getColumnIndexOrThrow(_cursor, "enc");
            final int _cursorIndexOfChecking = CursorUtil.getColumnIndexOrThrow(_cursor, "checking");
            final RpkEntity _result;
            // Only the first row is read; when the union is empty, moveToFirst fails and null is
            // returned.
            if (_cursor.moveToFirst()) {
                _result = new RpkEntity();
                if (_cursor.isNull(_cursorIndexOfPkg)) {
                    _result.pkg = null;
                } else {
                    _result.pkg = _cursor.getString(_cursorIndexOfPkg);
                }
                if (_cursor.isNull(_cursorIndexOfVer)) {
                    _result.ver = null;
                } else {
                    _result.ver = _cursor.getString(_cursorIndexOfVer);
                }
                _result.ver_code = _cursor.getInt(_cursorIndexOfVerCode);
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _result.uri = null;
                } else {
                    _result.uri = _cursor.getString(_cursorIndexOfUri);
                }
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _result.md5 = null;
                } else {
                    _result.md5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnc);
                _result.enc = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecking);
                _result.checking = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RpkEntity getCheckingVersion(final String pkg) {
        final String _sql = "SELECT * FROM rpk WHERE pkg = ? AND checking = 1 LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfEnc = CursorUtil.getColumnIndexOrThrow(_cursor, "enc");
            final int _cursorIndexOfChecking = CursorUtil.getColumnIndexOrThrow(_cursor, "checking");
            final RpkEntity _result;
            // No rows means no entity is built and the caller gets null, so callers must
            // null-check.
            if (_cursor.moveToFirst()) {
                _result = new RpkEntity();
                if (_cursor.isNull(_cursorIndexOfPkg)) {
                    _result.pkg = null;
                } else {
                    _result.pkg = _cursor.getString(_cursorIndexOfPkg);
                }
                if (_cursor.isNull(_cursorIndexOfVer)) {
                    _result.ver = null;
                } else {
                    _result.ver = _cursor.getString(_cursorIndexOfVer);
                }
                _result.ver_code = _cursor.getInt(_cursorIndexOfVerCode);
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _result.uri = null;
                } else {
                    _result.uri = _cursor.getString(_cursorIndexOfUri);
                }
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _result.md5 = null;
                } else {
                    _result.md5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnc);
                _result.enc = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecking);
                _result.checking = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RpkEntity getLatestVersion(final String pkg) {
        final String _sql = "SELECT * FROM rpk WHERE pkg = ? AND checking = 0 ORDER BY ver_code DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfEnc = CursorUtil.getColumnIndexOrThrow(_cursor, "enc");
            final int _cursorIndexOfChecking = CursorUtil.getColumnIndexOrThrow(_cursor, "checking");
            final RpkEntity _result;
            if (_cursor.moveToFirst()) {
                _result = new RpkEntity();
                if (_cursor.isNull(_cursorIndexOfPkg)) {
                    _result.pkg = null;
                } else {
                    _result.pkg = _cursor.getString(_cursorIndexOfPkg);
                }
                if (_cursor.isNull(_cursorIndexOfVer)) {
                    _result.ver = null;
                } else {
                    _result.ver = _cursor.getString(_cursorIndexOfVer);
                }
                // The getInt call matches how the insert adapter stores the field with bindLong.
                _result.ver_code = _cursor.getInt(_cursorIndexOfVerCode);
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _result.uri = null;
                } else {
                    _result.uri = _cursor.getString(_cursorIndexOfUri);
                }
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _result.md5 = null;
                } else {
                    _result.md5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnc);
                _result.enc = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecking);
                _result.checking = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public RpkEntity getSpecialVersion(final String pkg, final String ver) {
        final String _sql = "SELECT * FROM rpk WHERE pkg = ? AND ver = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (pkg == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, pkg);
        }
        _argIndex = 2;
        if (ver == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, ver);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfPkg = CursorUtil.getColumnIndexOrThrow(_cursor, "pkg");
            final int _cursorIndexOfVer = CursorUtil.getColumnIndexOrThrow(_cursor, "ver");
            final int _cursorIndexOfVerCode = CursorUtil.getColumnIndexOrThrow(_cursor, "ver_code");
            final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
            final int _cursorIndexOfMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "md5");
            final int _cursorIndexOfEnc = CursorUtil.getColumnIndexOrThrow(_cursor, "enc");
            final int _cursorIndexOfChecking = CursorUtil.getColumnIndexOrThrow(_cursor, "checking");
            final RpkEntity _result;
            // The query has no LIMIT; if more than one row matches, only the first is mapped and
            // the rest are ignored.
            if (_cursor.moveToFirst()) {
                _result = new RpkEntity();
                if (_cursor.isNull(_cursorIndexOfPkg)) {
                    _result.pkg = null;
                } else {
                    _result.pkg = _cursor.getString(_cursorIndexOfPkg);
                }
                if (_cursor.isNull(_cursorIndexOfVer)) {
                    _result.ver = null;
                } else {
                    _result.ver = _cursor.getString(_cursorIndexOfVer);
                }
                _result.ver_code = _cursor.getInt(_cursorIndexOfVerCode);
                if (_cursor.isNull(_cursorIndexOfUri)) {
                    _result.uri = null;
                } else {
                    _result.uri = _cursor.getString(_cursorIndexOfUri);
                }
                if (_cursor.isNull(_cursorIndexOfMd5)) {
                    _result.md5 = null;
                } else {
                    _result.md5 = _cursor.getString(_cursorIndexOfMd5);
                }
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfEnc);
                _result.enc = _tmp != 0;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfChecking);
                _result.checking = _tmp_1 != 0;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every column maps to a string, int or boolean that the code handles directly, so no type
     * converters are listed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
