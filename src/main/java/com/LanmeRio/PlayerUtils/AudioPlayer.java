package com.LanmeRio.PlayerUtils;

import android.content.Context;
import android.media.MediaPlayer;

import com.LanmeRio.zipDownloadingUtils.ZipDownloader;

import java.io.IOException;

/**
 * Plays the entries of an audio list, each a file name with a leading "/", from the HDU_Audio
 * folder that ZipDownloader unpacks into. One clip plays at a time.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener
{
    private String audioFolder;
    private String[] audioList;
    private MediaPlayer player;
    private int playingPos;
    private int playingState;
    private OnAudioCompleteListener audioCompleteListener;
    private OnAudiolistComplete audiolistCompleteListener;

    public interface OnAudioCompleteListener
    {
        public void onAudioComplete(int playingpos, int totalAudios);
    }

    public interface OnAudiolistComplete
    {
        public void onListcomplete();
    }

    public AudioPlayer(Context context, String[] audiolist)
    {
        audioFolder = new ZipDownloader(context).getStoragePath() + "HDU_Audio";
        audioList = audiolist;
    }

    public void setonAudioCompletelistener(OnAudioCompleteListener listener)
    {
        audioCompleteListener = listener;
    }

    public void setOnAudiolistCompeleteListener(OnAudiolistComplete listener)
    {
        audiolistCompleteListener = listener;
    }

    /**
     * Where the next PlayAudio starts in its clip, in milliseconds; 0 plays it from the start.
     */
    public void setPlayingState(int state)
    {
        playingState = state;
    }

    /**
     * Stops whatever plays, then plays the list entry at position; looping repeats it until it is
     * stopped. A file that can't be read plays nothing.
     */
    public void PlayAudio(int position, boolean looping)
    {
        StopPlayer();
        playingPos = position;
        player = new MediaPlayer();
        try
        {
            player.setDataSource(audioFolder + audioList[position]);
            player.prepare();
        } catch (IOException e)
        {
            StopPlayer();
            return;
        }
        player.setLooping(looping);
        player.setOnCompletionListener(this);
        player.seekTo(playingState);
        player.start();
    }

    public void pauseAudio()
    {
        if (isPlayingAudio())
        {
            player.pause();
        }
    }

    /**
     * Resumes a paused clip where it stopped.
     */
    public void playPauseAudio()
    {
        if (player != null && !player.isPlaying())
        {
            player.start();
        }
    }

    public void StopPlayer()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
    }

    public boolean isPlayingAudio()
    {
        return player != null && player.isPlaying();
    }

    public int getPlayerCurrntPosition()
    {
        return player == null ? 0 : player.getCurrentPosition();
    }

    public int getPlayerDuration()
    {
        return player == null ? 0 : player.getDuration();
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        int finished = playingPos;
        if (audioCompleteListener != null)
        {
            audioCompleteListener.onAudioComplete(finished, audioList.length);
        }
        if (finished == audioList.length - 1 && audiolistCompleteListener != null)
        {
            audiolistCompleteListener.onListcomplete();
        }
    }
}
