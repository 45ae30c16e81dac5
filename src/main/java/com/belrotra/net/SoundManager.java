/*
 * Plays short effects through a SoundPool, and starts or pauses the music players held in
 * GameScreen.mediaPlayers. loadSounds must run before playSound, because it creates the pool and
 * the map from game sound keys to pool ids.
 */
package com.belrotra.net;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.belrotra.game.GameScreen;
import com.belrotra.game.R;

import java.util.HashMap;

public class SoundManager {
	
	SoundPool soundPool;
	HashMap soundIds; 
	
	
	public void loopSound(int mediaPlayerId){
		
		// Turning sound off only blocks starting music; pauseSound ignores this flag.
		if(!GameScreen.soundOn){return;}
		
		MediaPlayer mediaPlayer=GameScreen.mediaPlayers[mediaPlayerId];
		
			// A player that is already playing is left alone, so repeated calls do not restart its
			// track.
			if (mediaPlayer.isPlaying()) {
				
			}else{
				mediaPlayer.setLooping(true);
				mediaPlayer.seekTo(0); 
				mediaPlayer.start(); // Start the music playback.
				
			}
		
	}
	
	public void playSound(int sound, int loop) { 
		// sound must be a key loaded by loadSounds (1 to 4, 7, 8 or 9). Any other key returns
		// null, and unboxing it throws. loop goes to SoundPool, where 0 plays once and -1 repeats
		// forever.
		if(GameScreen.dialogOpen||GameScreen.autoBattle){return;}
		
			float volume=1f;
			soundPool.play((Integer) soundIds.get(sound), volume, volume, 0, 
			loop, 1f); 
		
		
	}
	
	public void loadSounds(Context context){
		soundPool=new SoundPool(21,AudioManager.STREAM_MUSIC,0);
		soundIds=new HashMap();
		
		soundIds.put(1, soundPool.load(context,R.raw.attackhit5,1));
		soundIds.put(2, soundPool.load(context,R.raw.attackhit6,1));
		soundIds.put(3, soundPool.load(context,R.raw.attackhit7,1));
		soundIds.put(4, soundPool.load(context,R.raw.attackhit8,1));
		soundIds.put(7, soundPool.load(context,R.raw.levelup,1));
		soundIds.put(8, soundPool.load(context,R.raw.pickupcoin,1));
		soundIds.put(9, soundPool.load(context,R.raw.button,1));
		
	}
	
	public void pauseSound(int mediaPlayerId){
		MediaPlayer mediaPlayer=GameScreen.mediaPlayers[mediaPlayerId];
			if (mediaPlayer.isPlaying()) {
			    mediaPlayer.pause();
				
			}
		
	}
  

}
