/*
 * Builds the bodies of camera commands. Callers get instances only through the TAKE_PICTURE
 * constant or the two factories, because the constructor is private. createForSetGps places its
 * position map under gpsInfo and passes it through createForSetOptions.
 */
package com.lorrabex.scan.retrofit.request.theta;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The body of an OSC command: {"name":..., "parameters":{...}}.
 */
public class Command {
    public static final Command TAKE_PICTURE = new Command("camera.takePicture", null);

    public final String name;
    public final Map<String, Object> parameters;

    private Command(String name, Map<String, Object> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public static Command createForSetOptions(Map<String, Object> options) {
        return new Command("camera.setOptions", Collections.singletonMap("options", options));
    }

    /**
     * Sets the position the camera writes into the pictures' EXIF.
     */
    public static Command createForSetGps(double altitude, double latitude, double longitude) {
        Map<String, Object> gps = new HashMap<>();
        gps.put("lat", latitude);
        gps.put("lng", longitude);
        gps.put("_altitude", altitude);
        // The date part is separated by colons and XXX adds an ISO offset. The US locale keeps the
        // digits ASCII on any device.
        gps.put("_dateTimeZone", new SimpleDateFormat("yyyy:MM:dd HH:mm:ssXXX", Locale.US).format(new Date()));
        gps.put("_datum", "WGS84");
        return createForSetOptions(Collections.singletonMap("gpsInfo", gps));
    }
}
