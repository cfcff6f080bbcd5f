/* Stand-in for AndEngine (see README.md): music is created for a manager; nothing plays, so it holds nothing. */
package org.anddev.andengine.audio.music;

public class MusicManager {
}
