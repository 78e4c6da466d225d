// Stand-in for the YouTube player library's PlayerConstants: the value types of the listener callbacks.
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

public class PlayerConstants {
    public enum PlayerState { UNKNOWN }

    public enum PlaybackQuality { UNKNOWN }

    public enum PlaybackRate { UNKNOWN }

    public enum PlayerError { UNKNOWN }
}
