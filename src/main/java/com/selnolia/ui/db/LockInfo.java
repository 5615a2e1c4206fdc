package com.selnolia.ui.db;

/**
 * One locktable row: the package name and its flag ("0" locked, "1" unlocked until the next reset).
 */
public class LockInfo {

    private final String pack;
    private final String flag;

    public LockInfo(String pack, String flag) {
        this.pack = pack;
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    /**
     * The package name, which is what getAllLocks lists.
     */
    public String getPackageName() {
        return pack;
    }

}
