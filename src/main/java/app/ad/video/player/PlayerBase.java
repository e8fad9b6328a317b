/*
 * Marker interface with no members, implemented by VideoPlayerFragment.
 */
package app.ad.video.player;

public interface PlayerBase {
}
