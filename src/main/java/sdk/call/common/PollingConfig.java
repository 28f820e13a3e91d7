/*
 * Holds a static, mutable tuning value for polling call statistics, which any code can change at
 * run time.
 */
package sdk.call.common;

public class PollingConfig {
    /**
     * Silent stats polls in a row that are allowed before the call restarts ICE.
     */
    public static int silentStatsLimit = 5;
}
