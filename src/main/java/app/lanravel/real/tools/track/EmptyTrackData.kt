package app.lanravel.real.tools.track

/**
 * 空数据。
 */
object EmptyTrackData : TrackData()
