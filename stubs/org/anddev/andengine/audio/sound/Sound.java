/* Stand-in for AndEngine (see README.md): plays nothing, but counts how often it was played. */
package org.anddev.andengine.audio.sound;

public class Sound {
	private int mPlayCount;

	public void play() {
		this.mPlayCount++;
	}

	public int getPlayCount() {
		return this.mPlayCount;
	}
}
