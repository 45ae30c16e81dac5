package javax.microedition.media;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class SoundPlayer {

	/**
	 * Starts at 0, equal to STOPPED; pause uses -1, which matches none of the constants.
	 */
	private int state;
	private MediaPlayer player;

	public SoundPlayer(InputStream in, String type) {
		player = loadFromStream(in,type);
	}
	public static int PLAYING=400;
	public static int VOLUME_HIGH=300;
	public static int VOLUME_MID=200;
	public static int VOLUME_LOW=100;
	public static int STOPPED=0;
	private MediaPlayer loadFromStream(InputStream in, String type) {
		final MediaPlayer player=new MediaPlayer();
		// A sound that ends on its own is stopped, so play() starts it again.
		player.setOnCompletionListener(mp -> this.state=STOPPED);
		// "audio/x-wav" gives "x-wav"; with no "/" the whole type is used.
		String suffix=type.substring(type.indexOf("/")+1);
		File file;
		try {
			// MediaPlayer needs a file path, so the stream is copied to a temp file first
			file = File.createTempFile("s_tmp", "."+suffix);
			String tmpPath=file.getAbsolutePath();
			FileOutputStream out=new FileOutputStream(file);
			BufferedOutputStream bos=new BufferedOutputStream(out);
			byte[] buf = new byte[128];
			int len;
			// Stops at end of stream (-1) or on a zero-length read.
			while ((len = in.read(buf)) > 0) {
				bos.write(buf, 0, len);
			}
		
			
			bos.close();
			out.close();
			player.reset();
			player.setDataSource(tmpPath);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
			if(file.exists()&&file.isFile()){
				
				if(file.delete()){
					Log.i("delete","Delete the temp sound file is OK");
					}else{
						Log.i("delete","Delete the temp sound file is fail");
					}
			}
			
		} catch (Exception e) {

			// Any failure is only printed; the returned player may be unprepared.
			e.printStackTrace();
		} 

		return player;
	}

	public void play() {

		if(this.state!=PLAYING&&!player.isPlaying()){
			player.start();
			this.state=PLAYING;
		}
		

	}

	public void setLooping(int loops) {
		// A negative count means repeat forever; any non-negative count plays once.
		if(loops<0){
			player.setLooping(true);
		}else{
			player.setLooping(false);
		}
		

	}

	public void pause() {
		if(this.state!=-1&&player.isPlaying()){
			player.pause();
			this.state=-1;
		}
		

	}

	public void stop() {
		// Acts only while playing. As J2ME's stop, it keeps the player and its position, so
		// play() goes on; dispose releases it.
		if(this.state!=SoundPlayer.STOPPED&&player.isPlaying()){
			player.pause();
			this.state=SoundPlayer.STOPPED;
		}
		
	}

	public void dispose() {
		player.release(); //release the player, so it cannot be started again.
	}

	public int getState() {
		
		return state;
	}

}
