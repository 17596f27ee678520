/*
 * Holds one shared set of status flags for paying, logging and initialisation. The instance is
 * created when the class loads and is reached through getInstance, and callers read and set the
 * flags on it directly.
 */
package com.fenmetix.libsupersdk.common;

public class StatusManager {

    private static StatusManager instance = new StatusManager();

    private boolean isPaying = false;
    private boolean isLogging = false;
    private boolean isInit = false;

    public boolean isPaying() {
        return isPaying;
    }

    public void setPaying(boolean paying) {
        isPaying = paying;
    }

    public boolean isLogging() {
        return isLogging;
    }

    public void setLogging(boolean logging) {
        isLogging = logging;
    }

    private StatusManager() {

    }

    public static StatusManager getInstance() {
        return instance;
    }

    /**
     * Clears only the paying and logging flags. The init flag keeps whatever value it had.
     */
    public void resetStatus() {
        isPaying = false;
        isLogging = false;
    }

    public boolean isInit() {
        return isInit;
    }

    public void setInit(boolean init) {
        isInit = init;
    }
}
