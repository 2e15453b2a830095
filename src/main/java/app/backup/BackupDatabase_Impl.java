/*
 * Builds the SQLite open helper that Room uses for schema version 1, tracks changes on both
 * tables, and hands out one shared BackupDao, created on first request and reused afterwards.
 */
package app.backup;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * The implementation Room looks up by name for BackupDatabase: it creates the two tables that
 * BackupDaoImpl reads and writes.
 */
public final class BackupDatabase_Impl extends BackupDatabase {
  private volatile BackupDao _backupDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // Delegate(1) declares schema version 1. "backup-1" is the identity string that Room stores
    // with the schema and compares when it opens an existing file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackupEntity` (`uri` TEXT NOT NULL, `package` TEXT, `label` TEXT, `version_name` TEXT, `version_code` INTEGER NOT NULL, `export_timestamp` INTEGER NOT NULL, `icon_file` TEXT, `content_hash` TEXT, `storage_id` TEXT, `flags` INTEGER NOT NULL, PRIMARY KEY(`uri`))");
        // The table has no primary key, so a backup uri can have any number of component rows,
        // duplicates included.
        db.execSQL("CREATE TABLE IF NOT EXISTS `BackupComponentEntity` (`backup_uri` TEXT, `type` TEXT, `size` INTEGER NOT NULL)");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `BackupEntity`");
        db.execSQL("DROP TABLE IF EXISTS `BackupComponentEntity`");
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }
    }, "backup-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both table names are registered, so observers of either table are notified when it changes.
    return new InvalidationTracker(this, "BackupEntity", "BackupComponentEntity");
  }

  @Override
  public void clearAllTables() {
    final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
    // Both deletes run in one transaction: if either throws, endTransaction runs without
    // setTransactionSuccessful and both are rolled back.
    try {
      beginTransaction();
      _db.execSQL("DELETE FROM `BackupEntity`");
      _db.execSQL("DELETE FROM `BackupComponentEntity`");
      setTransactionSuccessful();
    } finally {
      endTransaction();
    }
  }

  @Override
  public BackupDao backupDao() {
    // Double-checked locking: the volatile field lets this fast path skip the lock once the DAO
    // exists, and the second check inside synchronized stops two threads from each creating one.
    if (_backupDao != null) {
      return _backupDao;
    }
    synchronized (this) {
      if (_backupDao == null) {
        _backupDao = new BackupDaoImpl(this);
      }
      return _backupDao;
    }
  }
}
