/*
 * Two levels, L0 and L1, each carrying an int equal to its ordinal.
 */
package applog.api;

public enum LogLevel {

    L0(0),

    L1(1);

    public final int value;

    LogLevel(int value) {
        this.value = value;
    }

}
