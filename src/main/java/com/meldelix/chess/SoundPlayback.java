/*
 * Controls one SoundPool stream for a loaded sample, owned by the SoundManager reached through
 * getSource. close starts playback and stores the returned stream id in soundId. Later volume,
 * loop and stop calls reach the pool only while soundId is nonzero. markFinished unloads the
 * sample, clears state and removes this object from its manager.
 */
package com.meldelix.chess;

import android.media.SoundPool;

public class SoundPlayback extends AbstractTask {

	public float volume = 1.0f;
	public int sampleId;
	public int priority = 1;
	public int loopCount;
	public int soundId;
	public boolean paused;

	public SoundPlayback(SoundManager source, int sampleId) {
		super(source);
		this.sampleId = sampleId;		
	}

	@Override
	public void close() throws SoundException {
		super.close();
		float value = getValue();
		// Each side's volume is its scale multiplied by getValue(), and the final argument, the
		// playback rate, is the volume field, which defaults to 1.0.
		soundId = getSoundPool().play(sampleId, scaleX * value,
				scaleY * value, priority, loopCount, volume);		
	}
	
	@Override
	public void markFinished() throws SoundException {
		finishIfPending();		
		getSoundPool().unload(sampleId);
		sampleId = 0;
		this.paused = false;
		getPool().remove(this);
		super.markFinished();
	}

	@Override
	public void setHidden(boolean value) throws SoundException {
		super.setHidden(value);
		// Hidden maps to a loop count of -1, which SoundPool treats as looping forever, and
		// visible maps to 0, meaning play once.
		setLoopCount(value ? -1 : 0);
	}

	@Override
	public void setScale(float xVolume, float yVolume) throws SoundException {
		super.setScale(xVolume, yVolume);
		// Before playback starts, only the inherited scale is stored; close applies it later.
		if (soundId != 0) {
			float value = getValue();
			getSoundPool().setVolume(soundId, scaleX * value, scaleY * value);
		}
	}

	@Override
	public void reset() throws SoundException {
		super.reset();
		if (soundId != 0) {
			getSoundPool().stop(soundId);
		}
	}

	public void setLoopCount(int count) throws SoundException {
		finishIfPending();
		this.loopCount = count;
		if (soundId != 0) {
			getSoundPool().setLoop(soundId, count);
		}
	}

	public int getSampleId() {
		return this.sampleId;
	}

	public void setPaused(boolean value) {
		this.paused = value;
	}

	@Override
	public void onVolumeChanged(float value) throws SoundException {
		setScale(this.scaleX, this.scaleY);
	}

	@Override
	public void execute() throws SoundException {
		throw new SoundException();
	}
	
	public SoundManager getPool() throws SoundException {
		return (SoundManager) super.getSource();
	}

	public final SoundPool getSoundPool() throws SoundException {
		return getPool().getSoundPool();
	}
}
