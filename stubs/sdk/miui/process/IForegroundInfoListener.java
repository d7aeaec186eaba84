/* Stand-in for miui.process.IForegroundInfoListener (MIUI framework, not served): told when the foreground app changes. */
package miui.process;

public interface IForegroundInfoListener {
    void onForegroundInfoChanged(ForegroundInfo foregroundInfo);

    abstract class Stub implements IForegroundInfoListener {
    }
}
