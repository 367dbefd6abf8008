/*
 * A prepared listener that starts playback as soon as preparation completes.
 */
package unnamed;

import android.media.MediaPlayer;

public class PlaybackListeners {

    public static final MediaPlayer.OnPreparedListener onPrepared = MediaPlayer::start;
}
