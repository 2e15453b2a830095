/*
 * Stores and reads backup records in SQLite through Room. One table holds a row per backup, and a
 * second holds component rows linked to a backup by backup_uri. Inserts bind entity fields into
 * INSERT OR ABORT statements, and deletes reuse shared prepared statements. The two single-backup
 * reads run inside a transaction: they scan the matching rows to collect uris, load every
 * component for those uris with one IN query (chunked past 999 keys), and then build a BackupInfo
 * holding the entity and its component list. Each public method that runs SQL first asserts it is
 * not inside a suspending transaction.
 */
package app.backup;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

public final class BackupDaoImpl implements BackupDao {
  /**
   * Every adapter, shared statement, query and transaction in this class runs on this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<BackupEntity> __insertionAdapterOfBackupEntity;

  private final EntityInsertionAdapter<BackupComponentEntity> __insertionAdapterOfBackupComponentEntity;

  /**
   * Compiled once and reused across calls, so each use must follow the order acquire, bind,
   * execute, release; the release hands the statement back to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUri;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BackupDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackupEntity = new EntityInsertionAdapter<BackupEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement with an exception rather than
        // replace or skip the existing row. The column order here fixes the bind positions 1 to 10
        // used in bind().
        return "INSERT OR ABORT INTO `BackupEntity` (`uri`,`package`,`label`,`version_name`,`version_code`,`export_timestamp`,`icon_file`,`content_hash`,`storage_id`,`flags`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      // Null string fields are bound as SQL NULL. versionCode, exportTimestamp and flags are
      // primitives and are always bound as numbers, so this path never writes NULL into those
      // three columns.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final BackupEntity entity) {
        if (entity.uri == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.uri);
        }
        if (entity.packageName == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.packageName);
        }
        if (entity.label == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.label);
        }
        if (entity.versionName == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.versionName);
        }
        statement.bindLong(5, entity.versionCode);
        statement.bindLong(6, entity.exportTimestamp);
        if (entity.iconFile == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.iconFile);
        }
        if (entity.contentHash == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.contentHash);
        }
        if (entity.storageId == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.storageId);
        }
        statement.bindLong(10, entity.flags);
      }
    };
    this.__insertionAdapterOfBackupComponentEntity = new EntityInsertionAdapter<BackupComponentEntity>(__db) {
      @Override
      protected String createQuery() {
        return "INSERT OR ABORT INTO `BackupComponentEntity` (`backup_uri`,`type`,`size`) VALUES (?,?,?)";
      }

      // Reads type and size through accessor methods, while loadComponents writes the type and
      // size fields directly. Both must stay in step with the three columns listed in createQuery.
      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final BackupComponentEntity entity) {
        if (entity.backupUri == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.backupUri);
        }
        if (entity.type() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.type());
        }
        statement.bindLong(3, entity.size());
      }
    };
    this.__preparedStmtOfDeleteByUri = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BackupEntity WHERE uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it empties BackupEntity outright; it names no other table.
        final String _query = "DELETE FROM BackupEntity";
        return _query;
      }
    };
  }

  /**
   * Fills each list in _map with the component rows whose backup_uri equals its key. The caller
   * must put an empty list under every uri it wants loaded; rows for absent keys are dropped. An
   * empty map returns at once without querying.
   */
  private void loadComponents(final ArrayMap<String, ArrayList<BackupComponentEntity>> _map) {
    final Set<String> _keySet = _map.keySet();
    if (_keySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks.
    if (_map.size() > 999) {
      RelationUtil.recursiveFetchArrayMap(_map, true, (map) -> {
        loadComponentsChunked((ArrayMap<String, ArrayList<BackupComponentEntity>>) map);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT `backup_uri`,`type`,`size` FROM `BackupComponentEntity` WHERE `backup_uri` IN (");
    final int _inputSize = _keySet.size();
    // Writes one comma-separated question mark per key, so three keys give IN (?,?,?).
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds in key-set iteration order, one argument per placeholder, starting at position 1.
    for (final String _item : _keySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // Without a backup_uri column there is nothing to match rows on, so the lists are left
      // unchanged.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "backup_uri");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_cursor.moveToNext()) {
        final String _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getString(_itemKeyIndex);
        }
        // Rows with a NULL backup_uri, or with a uri that is not a key, add nothing.
        if (_tmpKey != null) {
          final ArrayList<BackupComponentEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final BackupComponentEntity _item_1;
            _item_1 = new BackupComponentEntity();
            // Fixed indexes 0 to 2 hold because the SELECT lists backup_uri, type and size in that
            // order.
            if (_cursor.isNull(0)) {
              _item_1.backupUri = null;
            } else {
              _item_1.backupUri = _cursor.getString(0);
            }
            if (_cursor.isNull(1)) {
              _item_1.type = null;
            } else {
              _item_1.type = _cursor.getString(1);
            }
            _item_1.size = _cursor.getLong(2);
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      _cursor.close();
    }
  }

  /**
   * No type converters are needed, since every column maps to a String or a long.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Callback target for the chunked path. Each chunk has at most 999 keys, so the call to
   * loadComponents takes the direct query branch and the recursion ends there.
   */
  private Unit loadComponentsChunked(
      final ArrayMap<String, ArrayList<BackupComponentEntity>> map) {
    loadComponents(map);
    return Unit.INSTANCE;
  }

  @Override
  public BackupInfo getLatestByPackage(final String packageName) {
    // Rows for the package are sorted newest export first and only one is kept. A null packageName
    // binds NULL, and package = NULL never matches in SQL, so the method then returns null.
    final String _sql = "SELECT * FROM BackupEntity WHERE package = ? ORDER BY export_timestamp DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, packageName);
    }
    __db.assertNotSuspendingTransaction();
    // If anything below throws, setTransactionSuccessful is skipped and endTransaction in the
    // outer finally closes the transaction without marking it successful.
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        // The OrThrow variant fails with an exception when a column is missing, rather than
        // reading at a wrong index.
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
        final int _cursorIndexOfExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "export_timestamp");
        final int _cursorIndexOfIconFile = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file");
        final int _cursorIndexOfContentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hash");
        final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_id");
        final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
        // Maps each distinct non-null uri to an empty list, which loadComponents then fills.
        final ArrayMap<String, ArrayList<BackupComponentEntity>> _collectionTempRelation = new ArrayMap<String, ArrayList<BackupComponentEntity>>();
        // This first pass only collects keys. With LIMIT 1 there is at most one.
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfUri)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfUri);
          }
          if (_tmpKey != null) {
            if (!_collectionTempRelation.containsKey(_tmpKey)) {
              _collectionTempRelation.put(_tmpKey, new ArrayList<BackupComponentEntity>());
            }
          }
        }
        // Puts the cursor back before the first row after the key-collecting pass.
        _cursor.moveToPosition(-1);
        // The components are loaded inside the same transaction as the main query.
        loadComponents(_collectionTempRelation);
        final BackupInfo _result;
        if (_cursor.moveToFirst()) {
          final BackupEntity _tmpEntity;
          // The entity stays null only when all ten columns are NULL; any single non-null column
          // produces a BackupEntity.
          if (_cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfPackage) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfVersionName) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfExportTimestamp) && _cursor.isNull(_cursorIndexOfIconFile) && _cursor.isNull(_cursorIndexOfContentHash) && _cursor.isNull(_cursorIndexOfStorageId) && _cursor.isNull(_cursorIndexOfFlags)) {
            _tmpEntity = null;
          } else {
            _tmpEntity = new BackupEntity();
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpEntity.uri = null;
            } else {
              _tmpEntity.uri = _cursor.getString(_cursorIndexOfUri);
            }
            if (_cursor.isNull(_cursorIndexOfPackage)) {
              _tmpEntity.packageName = null;
            } else {
              _tmpEntity.packageName = _cursor.getString(_cursorIndexOfPackage);
            }
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpEntity.label = null;
            } else {
              _tmpEntity.label = _cursor.getString(_cursorIndexOfLabel);
            }
            if (_cursor.isNull(_cursorIndexOfVersionName)) {
              _tmpEntity.versionName = null;
            } else {
              _tmpEntity.versionName = _cursor.getString(_cursorIndexOfVersionName);
            }
            _tmpEntity.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
            _tmpEntity.exportTimestamp = _cursor.getLong(_cursorIndexOfExportTimestamp);
            if (_cursor.isNull(_cursorIndexOfIconFile)) {
              _tmpEntity.iconFile = null;
            } else {
              _tmpEntity.iconFile = _cursor.getString(_cursorIndexOfIconFile);
            }
            if (_cursor.isNull(_cursorIndexOfContentHash)) {
              _tmpEntity.contentHash = null;
            } else {
              _tmpEntity.contentHash = _cursor.getString(_cursorIndexOfContentHash);
            }
            if (_cursor.isNull(_cursorIndexOfStorageId)) {
              _tmpEntity.storageId = null;
            } else {
              _tmpEntity.storageId = _cursor.getString(_cursorIndexOfStorageId);
            }
            _tmpEntity.flags = _cursor.getLong(_cursorIndexOfFlags);
          }
          final ArrayList<BackupComponentEntity> _tmpComponents_1;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfUri)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfUri);
          }
          // A non-null uri was made a key in the first pass, so the lookup returns its filled
          // list. A null uri gets a fresh empty list, so components is never null when a row
          // exists.
          if (_tmpKey_1 != null) {
            _tmpComponents_1 = _collectionTempRelation.get(_tmpKey_1);
          } else {
            _tmpComponents_1 = new ArrayList<BackupComponentEntity>();
          }
          _result = new BackupInfo();
          _result.entity = _tmpEntity;
          _result.components = _tmpComponents_1;
        } else {
          // With no matching row the result is null rather than an empty BackupInfo.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query released before the outer finally ends the
        // transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<String> getAllPackages() {
    // DISTINCT gives each package once; a NULL package appears as one null element. This single
    // read runs without a transaction.
    final String _sql = "SELECT DISTINCT package FROM BackupEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized from the row count so the list does not grow while rows are copied in.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final BackupEntity backup) {
    __db.assertNotSuspendingTransaction();
    // A conflict makes insert throw and skips setTransactionSuccessful, so nothing is committed.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBackupEntity.insert(backup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUri(final String uri) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is reused, so its argument must be bound again on every call after
    // acquiring it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUri.acquire();
    int _argIndex = 1;
    // A null uri binds NULL. Because uri = NULL is never true in SQL, deleteByUri(null) removes
    // nothing.
    if (uri == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uri);
    }
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows returned here is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // release(_stmt) runs in finally, so the statement is handed back even if execution throws.
      __preparedStmtOfDeleteByUri.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    try {
      __db.beginTransaction();
      try {
        // Deletes BackupEntity rows only; this statement does not name the component table.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertComponent(final BackupComponentEntity backup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same rollback rule as insert. The parent backup's existence is not checked here.
      __insertionAdapterOfBackupComponentEntity.insert(backup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public BackupInfo getByUri(final String uri) {
    // Every matching row's uri is collected as a key and gets its components loaded, but only the
    // first row read becomes the result.
    final String _sql = "SELECT * FROM BackupEntity WHERE uri = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uri);
    }
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = CursorUtil.getColumnIndexOrThrow(_cursor, "uri");
        final int _cursorIndexOfPackage = CursorUtil.getColumnIndexOrThrow(_cursor, "package");
        final int _cursorIndexOfLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "label");
        final int _cursorIndexOfVersionName = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
        final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
        final int _cursorIndexOfExportTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "export_timestamp");
        final int _cursorIndexOfIconFile = CursorUtil.getColumnIndexOrThrow(_cursor, "icon_file");
        final int _cursorIndexOfContentHash = CursorUtil.getColumnIndexOrThrow(_cursor, "content_hash");
        final int _cursorIndexOfStorageId = CursorUtil.getColumnIndexOrThrow(_cursor, "storage_id");
        final int _cursorIndexOfFlags = CursorUtil.getColumnIndexOrThrow(_cursor, "flags");
        final ArrayMap<String, ArrayList<BackupComponentEntity>> _collectionTempRelation = new ArrayMap<String, ArrayList<BackupComponentEntity>>();
        while (_cursor.moveToNext()) {
          final String _tmpKey;
          if (_cursor.isNull(_cursorIndexOfUri)) {
            _tmpKey = null;
          } else {
            _tmpKey = _cursor.getString(_cursorIndexOfUri);
          }
          if (_tmpKey != null) {
            if (!_collectionTempRelation.containsKey(_tmpKey)) {
              _collectionTempRelation.put(_tmpKey, new ArrayList<BackupComponentEntity>());
            }
          }
        }
        // Rewinds after the key pass; the result is then read from the first row, as in
        // getLatestByPackage.
        _cursor.moveToPosition(-1);
        loadComponents(_collectionTempRelation);
        final BackupInfo _result;
        if (_cursor.moveToFirst()) {
          final BackupEntity _tmpEntity;
          // The entity stays null only when every column is NULL.
          if (_cursor.isNull(_cursorIndexOfUri) && _cursor.isNull(_cursorIndexOfPackage) && _cursor.isNull(_cursorIndexOfLabel) && _cursor.isNull(_cursorIndexOfVersionName) && _cursor.isNull(_cursorIndexOfVersionCode) && _cursor.isNull(_cursorIndexOfExportTimestamp) && _cursor.isNull(_cursorIndexOfIconFile) && _cursor.isNull(_cursorIndexOfContentHash) && _cursor.isNull(_cursorIndexOfStorageId) && _cursor.isNull(_cursorIndexOfFlags)) {
            _tmpEntity = null;
          } else {
            _tmpEntity = new BackupEntity();
            if (_cursor.isNull(_cursorIndexOfUri)) {
              _tmpEntity.uri = null;
            } else {
              _tmpEntity.uri = _cursor.getString(_cursorIndexOfUri);
            }
            if (_cursor.isNull(_cursorIndexOfPackage)) {
              _tmpEntity.packageName = null;
            } else {
              _tmpEntity.packageName = _cursor.getString(_cursorIndexOfPackage);
            }
            if (_cursor.isNull(_cursorIndexOfLabel)) {
              _tmpEntity.label = null;
            } else {
              _tmpEntity.label = _cursor.getString(_cursorIndexOfLabel);
            }
            if (_cursor.isNull(_cursorIndexOfVersionName)) {
              _tmpEntity.versionName = null;
            } else {
              _tmpEntity.versionName = _cursor.getString(_cursorIndexOfVersionName);
            }
            _tmpEntity.versionCode = _cursor.getLong(_cursorIndexOfVersionCode);
            _tmpEntity.exportTimestamp = _cursor.getLong(_cursorIndexOfExportTimestamp);
            if (_cursor.isNull(_cursorIndexOfIconFile)) {
              _tmpEntity.iconFile = null;
            } else {
              _tmpEntity.iconFile = _cursor.getString(_cursorIndexOfIconFile);
            }
            if (_cursor.isNull(_cursorIndexOfContentHash)) {
              _tmpEntity.contentHash = null;
            } else {
              _tmpEntity.contentHash = _cursor.getString(_cursorIndexOfContentHash);
            }
            if (_cursor.isNull(_cursorIndexOfStorageId)) {
              _tmpEntity.storageId = null;
            } else {
              _tmpEntity.storageId = _cursor.getString(_cursorIndexOfStorageId);
            }
            _tmpEntity.flags = _cursor.getLong(_cursorIndexOfFlags);
          }
          final ArrayList<BackupComponentEntity> _tmpComponents_1;
          final String _tmpKey_1;
          if (_cursor.isNull(_cursorIndexOfUri)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _cursor.getString(_cursorIndexOfUri);
          }
          // The lookup finds the list filled by loadComponents; a null uri yields a fresh empty
          // list instead.
          if (_tmpKey_1 != null) {
            _tmpComponents_1 = _collectionTempRelation.get(_tmpKey_1);
          } else {
            _tmpComponents_1 = new ArrayList<BackupComponentEntity>();
          }
          _result = new BackupInfo();
          _result.entity = _tmpEntity;
          _result.components = _tmpComponents_1;
        } else {
          // No row with this uri, including a null argument, gives null.
          _result = null;
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean hasIconFile(final String iconFile) {
    // EXISTS always yields one row holding 0 or 1, and LIMIT 1 lets the inner scan stop at the
    // first match. A null iconFile matches nothing, so the result is false.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM BackupEntity WHERE icon_file = ? LIMIT 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (iconFile == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, iconFile);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // Any non-zero value counts as true.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
