package wbemdisp;

/**
 * Stand-in for WMI security settings: the local data file needs none, so the level is only kept.
 */
public class ISWbemSecurity {
    private int impersonationLevel;

    public void setImpersonationLevel(int level) {
        impersonationLevel = level;
    }
}
