// Stand-in for the OMID (Open Measurement, ironSource build) SDK's volume reader (minified
// a.a_2): reads the media stream's volume from AudioManager as a fraction from 0 to 1.
package com.iab.omid.library.ironsrc.a;

import android.content.Context;
import android.media.AudioManager;

public class a_2 {

    float volume(Context context) {
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return 0f;
        }
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        if (max <= 0) {
            return 0f;
        }
        float volume = (float) audio.getStreamVolume(AudioManager.STREAM_MUSIC) / max;
        return Math.max(0f, Math.min(1f, volume));
    }
}
