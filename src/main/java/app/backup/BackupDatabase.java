package app.backup;

import androidx.room.RoomDatabase;

/**
 * Room database of the backups. Room.databaseBuilder finds its implementation, BackupDatabase_Impl.
 */
public abstract class BackupDatabase extends RoomDatabase {
    public abstract BackupDao backupDao();
}
