/*
 * Adds copyTrackData, which returns a new TrackData built by passing the receiver to TrackData's
 * constructor.
 */
package track

import app.lanravel.real.tools.track.TrackData

fun TrackData.copyTrackData(): TrackData {
    return TrackData(this)
}
