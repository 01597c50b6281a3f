/*
 * Plays audio through javax.sound.sampled Clips. Named sounds are registered in a shared map and
 * their clip is opened on first play. Each Sound remembers whether it was paused, so play either
 * resumes it or restarts it from frame 0. The effect and background methods route to the same
 * Sound calls and differ only in whether looping can be set at registration. playSound plays a
 * one-shot clip outside the map. Named calls with an unregistered name throw NullPointerException
 * from the map lookup.
 */
package edu.brilevan;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundManager {
	
	/**
	 * clip stays null until a first play opens it; paused is set only by pausing an opened clip
	 * and is cleared by play and stop.
	 */
	private static class Sound {
		Clip clip;
		boolean loop;
		String filename;
		boolean paused = false;
		public Sound(boolean loop, String filename) {
			this.loop = loop;
			this.filename = filename;
		}
		public void play() {
			if(clip != null) {
				// A paused clip resumes where it stopped, otherwise it restarts
				if(!paused) {
					// Example: after pause at frame 5000, paused is true and playback continues
					// from 5000; after stop it restarts at 0.
					clip.setFramePosition(0);
				}
				if(loop) {
					clip.loop(Clip.LOOP_CONTINUOUSLY);
				}
				clip.start();
				paused = false;
			}
			else {
				paused = false;
		        try {
		        	// A LineUnavailableException is swallowed with no message, leaving clip null.
		        	Clip opened = AudioSystem.getClip();
		            AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(new FileInputStream(new File(filename))));
		            opened.open(stream);
		            // The clip was already opened from the stream, so closing it here does not
		            // stop playback.
		            stream.close();
		            // Kept only once open, so a failed first play is tried again by the next one.
		            clip = opened;
		            if(loop) {
		            	clip.loop(Clip.LOOP_CONTINUOUSLY);
		            }
		            clip.start();
		        } catch (LineUnavailableException e) {
		        } catch(FileNotFoundException ex) {
		            System.err.println("Could not find file: " + filename);
		        } catch(UnsupportedAudioFileException ex) {
		        	System.err.println(filename + " is not of a supported file format");
		        } catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		public void stop() {
			// Clearing paused makes the next play restart from the beginning instead of resuming.
			paused = false;
			if(clip != null) {
				clip.stop();
			}
		}
		public void pause() {
			if(clip != null) {
				clip.stop();
				paused = true;
			}
		}
	}
	
	/**
	 * Keyed by name; adding an existing name replaces its Sound, and the old clip is not stopped.
	 */
	private static HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	
	public static void addSoundEffect(String name, String file) {
		// Sound effects never loop.
		sounds.put(name, new Sound(false, file));
	}
	
	public static void addBackgroundSound(String name, String file, boolean loop) {
		sounds.put(name, new Sound(loop, file));
	}
	
	public static void playSoundEffect(String name) {
		sounds.get(name).play();
	}
	
	public static void pauseSoundEffect(String name) {
		sounds.get(name).pause();
	}
	
	public static void unpauseSoundEffect(String name) {
		// Same as play: resumes a paused sound, otherwise restarts it from the beginning.
		sounds.get(name).play();
	}
	
	public static void stopSoundEffect(String name) {
		sounds.get(name).stop();
	}
	
	public static void playBackgroundSound(String name) {
		playSoundEffect(name);
	}
	
	public static void pauseBackgroundSound(String name) {
		pauseSoundEffect(name);
	}
	
	public static void unpauseBackgroundSound(String name) {
		playSoundEffect(name);
	}
	
	public static void stopBackgroundSound(String name) {
		stopSoundEffect(name);
	}
	
	public static void stopAllPlayingSounds() {
		for(Sound s : sounds.values()) {
			// Sounds whose clip was never opened are skipped, so this never triggers a lazy open.
			if(s.clip != null && s.clip.isActive()) {
				s.stop();
			}
		}
	}
	
	public static void unpauseAllPausedSounds() {
		for(Sound s : sounds.values()) {
			// paused is only true for a sound with an opened clip, so play takes the resume branch
			// here.
			if(s.paused) {
				s.play();
			}
		}
	}
	
	public static void pauseAllPlayingSounds() {
		for(Sound s : sounds.values()) {
			if(s.clip != null && s.clip.isRunning()) {
				s.pause();
			}
		}
	}

	/**
	 * The clip is not stored, so it cannot be stopped, paused or cleared later; it closes itself
	 * when it stops.
	 */
	public static void playSound(String file) {
        try {
        	// Final so the anonymous listener can close it once playback stops.
        	final Clip clip = AudioSystem.getClip();
            AudioInputStream stream = AudioSystem.getAudioInputStream(new BufferedInputStream(new FileInputStream(new File(file))));
            clip.open(stream);
            stream.close();
            clip.addLineListener(new LineListener() {
            	public void update(LineEvent event) {
            		// STOP also fires when playback reaches its end, so the line is released after
            		// a normal finish as well.
            		if(event.getType() == LineEvent.Type.STOP) {
            			clip.close();
            		}
            	}
            });
            clip.start();
        } catch (LineUnavailableException e) {
        } catch(FileNotFoundException ex) {
            System.err.println("Could not find file: " + file);
        } catch(UnsupportedAudioFileException ex) {
        	System.err.println(file + " is not of a supported file format");
        } catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static void clear() {
		// Drops every registered sound without stopping it, so playing clips go on but can no
		// longer be reached by name; clearAllSounds stops the active ones first.
		sounds.clear();
	}
	
	public static void clearAllSounds() {
		stopAllPlayingSounds();
		sounds.clear();
	}
	
}
