/* Stand-in for the Baidu Map SDK, which no registry serves: plain, with only the members the app calls. */
package com.baidu.mapapi.map;

public class MapStatusUpdate {
    private final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    /** Fields left unset in the update keep the current value. */
    MapStatus apply(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                status.zoom >= 0 ? status.zoom : current.zoom);
    }
}
