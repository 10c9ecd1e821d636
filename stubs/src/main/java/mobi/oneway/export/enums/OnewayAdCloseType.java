// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.enums;

public enum OnewayAdCloseType {
    COMPLETED,
    SKIPPED
}
