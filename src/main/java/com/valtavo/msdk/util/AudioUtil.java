/*
 * Wraps the system audio service for the music stream, reading its maximum and current volume and
 * setting it. It remembers the volume from before the first change, which getOldMediaVolue
 * returns.
 */
package com.valtavo.msdk.util;

import android.content.Context;
import android.media.AudioManager;

public class AudioUtil {
    private AudioManager mAudioManager;
    private static AudioUtil mInstance;
    private int oldVolume = -100;

    private AudioUtil(Context context){
        mAudioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * Synchronized so only one instance is built; the context passed on later calls is ignored.
     */
    public synchronized static AudioUtil getInstance(Context context){
        if(mInstance == null){
            mInstance = new AudioUtil(context);
        }

        return mInstance;
    }

    public int getMediaMaxVolume(){
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    public int getMediaVolume(){
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public int getOldMediaVolue(){
        return oldVolume;
    }

    public void setMediaVolume(int currentVolume){
        // -100 marks "nothing recorded yet", so only the first call saves the prior volume:
        // starting at 10, setting 5 then 8 leaves oldVolume at 10.
        if(oldVolume == -100){
            oldVolume = getMediaVolume();
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                currentVolume, AudioManager.FLAG_PLAY_SOUND);
    }
}
