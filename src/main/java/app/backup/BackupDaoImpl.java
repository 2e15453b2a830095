package app.backup;

import android.database.Cursor;

import g1.i_2;
import g1.q_2;
import g1.t_2;
import g1.w_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import k1.m_2;

import lh.r_2;

/**
 * Data access for backups. Each BackupEntity row is keyed by `uri` and owns BackupComponentEntity
 * rows whose `backup_uri` points at it. The lookups return both together as a BackupInfo.
 */
public final class BackupDaoImpl implements BackupDao {
  private final q_2 __db;

  private final i_2<BackupEntity> __insertionAdapterOfBackupEntity;

  private final i_2<BackupComponentEntity> __insertionAdapterOfBackupComponentEntity;

  private final w_2 __preparedStmtOfDeleteByUri;

  private final w_2 __preparedStmtOfDeleteAll;

  public BackupDaoImpl(final q_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfBackupEntity = new i_2<BackupEntity>(__db) {
      @Override
      protected String e() {
        // With OR ABORT, a constraint conflict fails this insert rather than replacing the
        // existing row. The ten column names must stay in the same order as the bind indexes
        // below.
        return "INSERT OR ABORT INTO `BackupEntity` (`uri`,`package`,`label`,`version_name`,`version_code`,`export_timestamp`,`icon_file`,`content_hash`,`storage_id`,`flags`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void i(final m_2 statement,
          final BackupEntity entity) {
        // Bind indexes are 1-based and follow the column list. Uri is 1, and flags is 10.
        if (entity.uri == null) {
          statement.V0(1);
        } else {
          statement.G(1, entity.uri);
        }
        if (entity.packageName == null) {
          statement.V0(2);
        } else {
          statement.G(2, entity.packageName);
        }
        if (entity.label == null) {
          statement.V0(3);
        } else {
          statement.G(3, entity.label);
        }
        if (entity.versionName == null) {
          statement.V0(4);
        } else {
          statement.G(4, entity.versionName);
        }
        // Primitive fields have no null case, so they are always bound as numbers.
        statement.i0(5, entity.versionCode);
        statement.i0(6, entity.exportTimestamp);
        if (entity.iconFile == null) {
          statement.V0(7);
        } else {
          statement.G(7, entity.iconFile);
        }
        if (entity.contentHash == null) {
          statement.V0(8);
        } else {
          statement.G(8, entity.contentHash);
        }
        if (entity.storageId == null) {
          statement.V0(9);
        } else {
          statement.G(9, entity.storageId);
        }
        statement.i0(10, entity.flags);
      }
    };
    this.__insertionAdapterOfBackupComponentEntity = new i_2<BackupComponentEntity>(__db) {
      @Override
      protected String e() {
        // The three placeholders map to backup_uri, type and size, in that order.
        return "INSERT OR ABORT INTO `BackupComponentEntity` (`backup_uri`,`type`,`size`) VALUES (?,?,?)";
      }

      @Override
      protected void i(final m_2 statement,
          final BackupComponentEntity entity) {
        if (entity.backupUri == null) {
          statement.V0(1);
        } else {
          statement.G(1, entity.backupUri);
        }
        if (entity.type() == null) {
          statement.V0(2);
        } else {
          statement.G(2, entity.type());
        }
        statement.i0(3, entity.size());
      }
    };
    this.__preparedStmtOfDeleteByUri = new w_2(__db) {
      @Override
      public String e() {
        // In SQL, `uri = NULL` is never true, so a null uri deletes nothing.
        final String _query = "DELETE FROM BackupEntity WHERE uri = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new w_2(__db) {
      @Override
      public String e() {
        // This statement touches only BackupEntity. BackupComponentEntity rows are not part of it.
        final String _query = "DELETE FROM BackupEntity";
        return _query;
      }
    };
  }

  /**
   * Fills each list in `_map` with the components whose backup_uri equals that key. Keys with no
   * matching rows keep an empty list. An empty map returns without querying.
   */
  private void loadComponents(final r.a_2<String, ArrayList<BackupComponentEntity>> _map) {
    final Set<String> _keySet = _map.keySet();
    if (_keySet.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks.
    if (_map.size() > 999) {
      // The cutoff keeps one IN list within SQLite's default limit of 999 bound parameters. So 999
      // keys still go in a single query, but 1000 take this path.
      i1.d_2.a(_map, true, (map) -> {
        loadComponentsChunked((r.a_2<String, ArrayList<BackupComponentEntity>>) map);
        return r_2.a;
      });
      return;
    }
    final StringBuilder _stringBuilder = i1.e_2.b();
    _stringBuilder.append("SELECT `backup_uri`,`type`,`size` FROM `BackupComponentEntity` WHERE `backup_uri` IN (");
    final int _inputSize = _keySet.size();
    i1.e_2.a(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // There is one bound argument per key. For example, three keys bind indexes 1 to 3.
    final int _argCount = 0 + _inputSize;
    final t_2 _stmt = t_2.d(_sql, _argCount);
    int _argIndex = 1;
    // Key order only decides which placeholder each key lands in. Every key is bound exactly once.
    for (final String _item : _keySet) {
      if (_item == null) {
        _stmt.V0(_argIndex);
      } else {
        _stmt.G(_argIndex, _item);
      }
      _argIndex++;
    }
    final Cursor _cursor = i1.b_2.b(__db, _stmt, false, null);
    try {
      // If the cursor has no backup_uri column, this returns with every list left empty.
      final int _itemKeyIndex = i1.a_2.d(_cursor, "backup_uri");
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
        // Rows whose backup_uri is null or not a requested key are skipped.
        if (_tmpKey != null) {
          final ArrayList<BackupComponentEntity> _tmpRelation = _map.get(_tmpKey);
          if (_tmpRelation != null) {
            final BackupComponentEntity _item_1;
            _item_1 = new BackupComponentEntity();
            // The positions 0 to 2 follow the SELECT order: backup_uri, type, size.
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

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Callback used for oversized key sets. It runs the normal lookup on each sub-map it receives.
   */
  private r_2 loadComponentsChunked(
      final r.a_2<String, ArrayList<BackupComponentEntity>> map) {
    loadComponents(map);
    return r_2.a;
  }

  @Override
  public BackupInfo getLatestByPackage(final String packageName) {
    final String _sql = "SELECT * FROM BackupEntity WHERE package = ? ORDER BY export_timestamp DESC LIMIT 1";
    final t_2 _statement = t_2.d(_sql, 1);
    int _argIndex = 1;
    if (packageName == null) {
      _statement.V0(_argIndex);
    } else {
      _statement.G(_argIndex, packageName);
    }
    __db.d();
    __db.e();
    try {
      final Cursor _cursor = i1.b_2.b(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = i1.a_2.e(_cursor, "uri");
        final int _cursorIndexOfPackage = i1.a_2.e(_cursor, "package");
        final int _cursorIndexOfLabel = i1.a_2.e(_cursor, "label");
        final int _cursorIndexOfVersionName = i1.a_2.e(_cursor, "version_name");
        final int _cursorIndexOfVersionCode = i1.a_2.e(_cursor, "version_code");
        final int _cursorIndexOfExportTimestamp = i1.a_2.e(_cursor, "export_timestamp");
        final int _cursorIndexOfIconFile = i1.a_2.e(_cursor, "icon_file");
        final int _cursorIndexOfContentHash = i1.a_2.e(_cursor, "content_hash");
        final int _cursorIndexOfStorageId = i1.a_2.e(_cursor, "storage_id");
        final int _cursorIndexOfFlags = i1.a_2.e(_cursor, "flags");
        // First pass: collects the distinct non-null uris so that all components can be fetched in
        // one batch.
        final r.a_2<String, ArrayList<BackupComponentEntity>> _collectionTempRelation = new r.a_2<String, ArrayList<BackupComponentEntity>>();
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
        // Rewinds after the first pass so that the row can be read again to build the result.
        _cursor.moveToPosition(-1);
        // The components are loaded between e() and i(), just like the main query.
        loadComponents(_collectionTempRelation);
        final BackupInfo _result;
        if (_cursor.moveToFirst()) {
          final BackupEntity _tmpEntity;
          // The entity is null only when every one of the ten columns is null. A row with any
          // value yields an entity, and null strings stay null.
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
          // If the uri is null, the result gets its own empty list rather than one taken from the
          // map.
          if (_tmpKey_1 != null) {
            _tmpComponents_1 = _collectionTempRelation.get(_tmpKey_1);
          } else {
            _tmpComponents_1 = new ArrayList<BackupComponentEntity>();
          }
          _result = new BackupInfo();
          _result.entity = _tmpEntity;
          _result.components = _tmpComponents_1;
        } else {
          // With no matching row the result is null, not an empty BackupInfo.
          _result = null;
        }
        __db.B();
        return _result;
      } finally {
        _cursor.close();
        _statement.g();
      }
    } finally {
      __db.i();
    }
  }

  @Override
  public List<String> getAllPackages() {
    final String _sql = "SELECT DISTINCT package FROM BackupEntity";
    final t_2 _statement = t_2.d(_sql, 0);
    __db.d();
    final Cursor _cursor = i1.b_2.b(__db, _statement, false, null);
    try {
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
      _statement.g();
    }
  }

  @Override
  public void insert(final BackupEntity backup) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfBackupEntity.j(backup);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteByUri(final String uri) {
    __db.d();
    final m_2 _stmt = __preparedStmtOfDeleteByUri.b();
    int _argIndex = 1;
    if (uri == null) {
      _stmt.V0(_argIndex);
    } else {
      _stmt.G(_argIndex, uri);
    }
    try {
      __db.e();
      try {
        _stmt.L();
        __db.B();
      } finally {
        __db.i();
      }
    } finally {
      // h(_stmt) runs in finally, so the statement is handed back even if execution throws.
      __preparedStmtOfDeleteByUri.h(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.d();
    final m_2 _stmt = __preparedStmtOfDeleteAll.b();
    try {
      __db.e();
      try {
        _stmt.L();
        __db.B();
      } finally {
        __db.i();
      }
    } finally {
      __preparedStmtOfDeleteAll.h(_stmt);
    }
  }

  @Override
  public void insertComponent(final BackupComponentEntity backup) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfBackupComponentEntity.j(backup);
      __db.B();
    } finally {
      __db.i();
    }
  }

  @Override
  public BackupInfo getByUri(final String uri) {
    final String _sql = "SELECT * FROM BackupEntity WHERE uri = ?";
    final t_2 _statement = t_2.d(_sql, 1);
    int _argIndex = 1;
    if (uri == null) {
      _statement.V0(_argIndex);
    } else {
      _statement.G(_argIndex, uri);
    }
    __db.d();
    __db.e();
    try {
      final Cursor _cursor = i1.b_2.b(__db, _statement, true, null);
      try {
        final int _cursorIndexOfUri = i1.a_2.e(_cursor, "uri");
        final int _cursorIndexOfPackage = i1.a_2.e(_cursor, "package");
        final int _cursorIndexOfLabel = i1.a_2.e(_cursor, "label");
        final int _cursorIndexOfVersionName = i1.a_2.e(_cursor, "version_name");
        final int _cursorIndexOfVersionCode = i1.a_2.e(_cursor, "version_code");
        final int _cursorIndexOfExportTimestamp = i1.a_2.e(_cursor, "export_timestamp");
        final int _cursorIndexOfIconFile = i1.a_2.e(_cursor, "icon_file");
        final int _cursorIndexOfContentHash = i1.a_2.e(_cursor, "content_hash");
        final int _cursorIndexOfStorageId = i1.a_2.e(_cursor, "storage_id");
        final int _cursorIndexOfFlags = i1.a_2.e(_cursor, "flags");
        final r.a_2<String, ArrayList<BackupComponentEntity>> _collectionTempRelation = new r.a_2<String, ArrayList<BackupComponentEntity>>();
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
        _cursor.moveToPosition(-1);
        loadComponents(_collectionTempRelation);
        final BackupInfo _result;
        if (_cursor.moveToFirst()) {
          final BackupEntity _tmpEntity;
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
          if (_tmpKey_1 != null) {
            _tmpComponents_1 = _collectionTempRelation.get(_tmpKey_1);
          } else {
            _tmpComponents_1 = new ArrayList<BackupComponentEntity>();
          }
          _result = new BackupInfo();
          _result.entity = _tmpEntity;
          _result.components = _tmpComponents_1;
        } else {
          _result = null;
        }
        __db.B();
        return _result;
      } finally {
        _cursor.close();
        _statement.g();
      }
    } finally {
      __db.i();
    }
  }

  @Override
  public boolean hasIconFile(final String iconFile) {
    // EXISTS always yields exactly one row, holding 0 or 1. Any non-zero value reads as true, and
    // the empty-cursor branch returns false.
    final String _sql = "SELECT EXISTS (SELECT 1 FROM BackupEntity WHERE icon_file = ? LIMIT 1)";
    final t_2 _statement = t_2.d(_sql, 1);
    int _argIndex = 1;
    if (iconFile == null) {
      _statement.V0(_argIndex);
    } else {
      _statement.G(_argIndex, iconFile);
    }
    __db.d();
    final Cursor _cursor = i1.b_2.b(__db, _statement, false, null);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.g();
    }
  }
}
