// Stand-in for the OneWay ad SDK, which is not served: only what the app calls, and no ad service behind it.
package mobi.oneway.export.enums;

/**
 * The stand-in never raises an SDK error, so no error is listed.
 */
public enum OnewaySdkError {
}
