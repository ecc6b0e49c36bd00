/*
 * Orientation choices, each with a fixed integer code (0, 1, 2, 10, 20) that getCode returns;
 * codes are not ordinals.
 */
package app.browser.params;

public enum ScreenOrientation {

    FULL_SENSOR(0),
    LANDSCAPE(1),
    PORTRAIT(2),
    SENSOR_LANDSCAPE(10),
    SENSOR_PORTRAIT(20);

    public final int code;

    ScreenOrientation(int code) {
        this.code = code;
    }

    public final int getCode() {
        return this.code;
    }

}
