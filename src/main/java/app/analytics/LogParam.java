/*
 * Immutable wrapper for one string value, set once in the constructor.
 */
package app.analytics;

public final class LogParam {

    public final String value;

    public LogParam(final String value) {
        this.value = value;
    }
}
