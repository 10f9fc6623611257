// Stand-in for ijkplayer's IjkLibLoader (ijkplayer is a native decoder, not served). There are no
// native libraries here, so it declares nothing.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
