/*
 * toString builds a fixed string from int literals, each shifted right and cut to its low byte,
 * and decodes the bytes with the default charset. ActivitySplash.openStorePage passes that string
 * to AppDownloadHelper.openStorePage. The stored splash reference is not read by any code here.
 */
package com.welvalia.app;

class ActivitySplashStoreLink {
    final ActivitySplash splash;
    ActivitySplashStoreLink(ActivitySplash splash) { this.splash = splash; }
    int seed;
    @Override
    public String toString() {
        seed = -746485705;
        return new String(new byte[]{
                (byte) (-260611311  >>>  8),
                (byte) (-612523649  >>> 19),
                (byte) (-308454549  >>>  6),
                (byte) (-878491206  >>> 22),
                (byte) (1743381266  >>>  3),
                (byte) (1597394309  >>>  2),
                (byte) (2060861536  >>> 24),
                (byte) (2135834819  >>>  1),
                (byte) (-1370243248 >>> 21),
                (byte) (-548621856  >>>  7),
                (byte) (-1269167325 >>> 23),
                (byte) (1375046447  >>>  3),
                (byte) (1396773386  >>> 19),
                (byte) (-1333910341 >>>  2),
                (byte) (36416194    >>>  1),
                (byte) (878959662   >>>  6),
                (byte) (seed        >>> 19)
        });
    }
}
