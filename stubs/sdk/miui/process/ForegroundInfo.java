/* Stand-in for miui.process.ForegroundInfo (MIUI framework, not served): which app is in the foreground. */
package miui.process;

public class ForegroundInfo {
    public String mForegroundPackageName;
    public String mLastForegroundPackageName;
}
