/*
 * Gives the backup fragment's layout id a name that can be used outside R.
 */
package app.resources;

import com.welvalia.app.R;

// Layout resource ids.
public final class Layouts {
    public static final int backupFragment = R.layout.fragment_backup;
}
