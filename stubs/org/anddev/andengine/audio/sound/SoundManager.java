/* Stand-in for AndEngine (see README.md): sounds are created for a manager; nothing plays, so it holds nothing. */
package org.anddev.andengine.audio.sound;

public class SoundManager {
}
