/*
 * Keeps one app-wide registry of short sounds and music tracks, each stored under an integer id
 * the caller chooses, and plays, pauses or stops them by that id. init supplies the Context used
 * to load assets and resources and the AudioManager whose ringer mode gates playback. Load methods
 * reject an id already in use, while play, stop, pause and unload reject an id never loaded, both
 * with IllegalArgumentException. Sound volume is set on the sound pool; music volume is set on the
 * music pool and pushed to every loaded track.
 */
package com.meldelix.chess;

import android.content.Context;
import android.media.AudioManager;
import android.util.SparseArray;

import com.meldelix.core.util.Log;

import java.io.IOException;

/**
 * Android sound manager class designed to play sound files.
 */
public class SoundManager
{

    private static final String logTag = SoundManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null. init must still be
     * called before any load, since the factories receive the context field.
     */
    private static final SoundManager instance = new SoundManager();
    public static SoundManager getInstance() {
        return instance;
    }

    private Context context;
    private AudioManager audioManager;

    private final SoundPoolManager soundPool = new SoundPoolManager(10);
    private final SoundRegistry soundIds = new SoundRegistry();
    private final MusicManager musicPool = new MusicManager();
    private final MusicRegistry musicIds = new MusicRegistry();

    public void init(Context context)
    {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
    }

    public void setSoundVolume(float pVolume)
    {
        this.soundPool.setMasterVolume(pVolume);
    }

    public void setMusicVolume(float pVolume)
    {
        this.musicPool.setMasterVolume(pVolume);

        // Loaded tracks are not changed by the pool call alone; each non-null entry also gets
        // onMasterVolumeChanged with the new value.
        MusicRegistry mpm = this.musicIds;
        SparseArray<Music> sparseArray = mpm.getMusics();
        if(sparseArray != null)
        {
            int n = sparseArray.size();
            // Walks indices from size-1 down to 0, looks up each key and then its value, and skips
            // null entries.
            for(int i = n - 1; i >= 0; i--)
            {
                int key = sparseArray.keyAt(i);
                Music m = sparseArray.get(key);
                if(m == null)
                    continue;

                m.onMasterVolumeChanged(pVolume);
            }
        }
    }

    public boolean isSoundLoaded(final int pSoundId)
    {
        return this.soundIds.get(pSoundId) != null;
    }

    public Sound loadSoundFromFile(final int pSoundId, final String pAssetPath) throws IOException
    {
        // A reused id is rejected before anything is created, so the existing sound stays
        // registered and nothing new is loaded.
        if (this.soundIds.get(pSoundId) != null)
            throw new IllegalArgumentException("pSoundId: '" + pSoundId + "' already used.");

        final Sound sound = SoundFactory.createSoundFromAsset(this.soundPool, this.context, pAssetPath);
        // The put is synchronized on the registry object, as are the put in the resource loader
        // and the remove in unloadSound.
        synchronized(this.soundIds) {
            this.soundIds.put(pSoundId, sound);
        }
        return sound;
    }

    /** loadSoundFromResource under the name the application's start uses. */
    public Sound loadSound(final int pSoundId, final int pRawResourceID)
    {
        return loadSoundFromResource(pSoundId, pRawResourceID);
    }

    public Sound loadSoundFromResource(final int pSoundId, final int pRawResourceID)
    {
        if (this.soundIds.get(pSoundId) != null)
            throw new IllegalArgumentException("pSoundId: '" + pSoundId + "' already used.");

        final Sound sound = SoundFactory.createSoundFromResource(this.soundPool, this.context, pRawResourceID);
        synchronized(this.soundIds) {
            this.soundIds.put(pSoundId, sound);
        }
        return sound;
    }

    public void unloadSound(final int pSoundId)
    {
        final Sound sound = this.soundIds.get(pSoundId);
        if (sound != null) {
            synchronized(this.soundIds) {
                this.soundIds.remove(pSoundId);
            }
            sound.release();
        }  else {
            throw new IllegalArgumentException("Unexpected pSoundId: '" + pSoundId + "'.");
        }
    }

    public boolean isMusicLoaded( final int pMusicId )
    {
        return this.musicIds.get(pMusicId) != null;
    }

    public Music loadMusicFromFile( final int pMusicId, final String pAssetPath ) throws IOException
    {
        if(this.musicIds.get(pMusicId) != null)
            throw new IllegalArgumentException( "pMusicId: '" + pMusicId + "' already used." );

        final Music m = MusicFactory.createMusicFromAsset(this.musicPool, this.context, pAssetPath);
        // The new track starts at the pool's current master volume, matching the tracks that
        // setMusicVolume already updated.
        m.setVolume(this.musicPool.getMasterVolume());
        this.musicIds.put(pMusicId, m);
        return m;
    }

    public void unloadMusic( final int pMusicId )
    {
        final Music m = this.musicIds.get(pMusicId);
        if ( m != null) {
            this.musicIds.remove( pMusicId );
            m.release();
        } else {
            throw new IllegalArgumentException( "Unexpected pMusicId: '" + pMusicId + "'." );
        }
    }

    public void pauseAllMusic()
    {
        this.musicPool.pauseAll();
    }

    public void resumeAllMusic()
    {
        this.musicPool.resumeAll();
    }

    public void playSoundSafely(int id){
        try
        {
            playSound(id);
        }
        catch( Exception e )
        {

            // Any exception from playSound, such as the IllegalArgumentException for an unloaded
            // id, is logged as a warning instead of reaching the caller.
            Log.w(logTag, "Exception", e);
        }
    }

    public void playSound(int id){
        playSoundWithLoop(id, false);
    }

    public void playSoundWithLoop(int id, boolean looping)
    {
        // When the ringer is silent or on vibrate, nothing plays and the id is not checked, so an
        // unloaded id throws only when sound is allowed.
        if( this.isSoundAllowed() ) {
            final Sound sound = this.soundIds.get(id);
            if( sound !=  null) {
                // Looping is set on every play, so a plain playSound call resets a sound that was
                // last played looping.
                sound.setLooping(looping);
                sound.play();
            } else {
                throw new IllegalArgumentException( "Unexpected pSoundId: '" + id + "'." );
            }
        }
    }

    public void stopSound(int id)
    {
        final Sound sound = this.soundIds.get(id);
        if( sound != null ) {
            sound.stop();
        } else {
            throw new IllegalArgumentException( "Unexpected pSoundId: '" + id + "'." );
        }
    }

    public void pauseSounds()
    {
        // SoundPool.autoPause pauses every active stream of the pool; autoResume resumes the
        // streams paused that way.
        this.soundPool.getSoundPool().autoPause();
    }

    public void resumeSounds()
    {
        this.soundPool.getSoundPool().autoResume();
    }

    public void playMusic(int id)
    {
        if( this.isSoundAllowed() ) {
            final Music m = musicIds.get(id);
            if( m != null ) {
                // Rewinding to 0 makes every call start the track from its beginning, also after
                // pauseMusic.
                m.seekTo(0);
                m.play();
            } else {
                throw new IllegalArgumentException( "Unexpected pMusicId: '" + id + "'." );
            }
        }
    }

    public void stopAllMusic()
    {
        final SparseArray<Music> musics = this.musicIds.getMusics();
        if (musics != null) {
            // Stops every loaded track; with none loaded, the loop does nothing and no id is
            // checked.
            for (int i = 0; i < musics.size(); i++) {
                final Music m = musics.valueAt(i);
                if (m != null)
                    m.stop();
            }
        }
    }

    public boolean isMusicPlaying(int id)
    {
        final Music m = musicIds.get(id);
        if(m != null)
            return m.isPlaying();

        // An id that was never loaded throws rather than reporting false.
        throw new IllegalArgumentException( "Unexpected pMusicId: '" + id + "'." );
    }

    public void pauseMusic(int id)
    {
        final Music m = musicIds.get(id);
        if(m != null)
            m.pause();
        else
            throw new IllegalArgumentException( "Unexpected pMusicId: '" + id + "'." );
    }

    public void stopMusic(int id)
    {
        final Music m = musicIds.get(id);
        if(m != null)
            m.stop();
        else
            throw new IllegalArgumentException( "Unexpected pMusicId: '" + id + "'." );
    }

    public boolean isSoundAllowed() {
        boolean isAllowed = true;
        // Before init the AudioManager is null, so sound counts as allowed; after init, only the
        // normal ringer mode allows it.
        if( audioManager != null ) {
            int ringerMode = audioManager.getRingerMode();
            isAllowed = ringerMode != AudioManager.RINGER_MODE_SILENT
                    && ringerMode != AudioManager.RINGER_MODE_VIBRATE;
        }
        return isAllowed;
    }
}
