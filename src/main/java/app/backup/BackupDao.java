package app.backup;

import java.util.List;

/**
 * Queries over stored backups; BackupDaoImpl runs them through Room.
 */
public interface BackupDao {
    BackupInfo getLatestByPackage(String packageName);

    List<String> getAllPackages();

    void insert(BackupEntity backup);

    void deleteByUri(String uri);

    void deleteAll();

    void insertComponent(BackupComponentEntity backup);

    BackupInfo getByUri(String uri);

    boolean hasIconFile(String iconFile);
}
