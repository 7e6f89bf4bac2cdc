// Stand-in for zygame.core.KengSDK, part of the zygame host game framework,
// which can't be had here; written from its callers in this project.

package zygame.core;

/**
 * Host SDK settings the plug-ins read.
 */
public class KengSDK {

    private static final KengSDK INSTANCE = new KengSDK();

    private volatile boolean testPay;

    private KengSDK() {
    }

    public static KengSDK getInstance() {
        return INSTANCE;
    }

    /** Whether payments run in test mode. False unless the host sets it. */
    public boolean isTestPay() {
        return testPay;
    }

    /** Host side: turns test payments on or off. */
    public void setTestPay(boolean testPay) {
        this.testPay = testPay;
    }
}
