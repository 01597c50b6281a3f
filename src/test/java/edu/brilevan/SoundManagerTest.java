/*
 * Tests SoundManager's named effects and background sounds against a one-second tone written to a
 * temporary WAV file. It plays, pauses, resumes and stops them, and after each bulk call uses
 * reflection to check whether the music clip is running. It then checks that one-shot playSound
 * calls release their lines and file handles once they finish. Last, it checks that missing files
 * are reported on standard error. Sleeps give the audio threads time to act before each check.
 */
package edu.brilevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Mixer;

import org.junit.Test;

public class SoundManagerTest {
    /** The clip behind a named sound. */
    static Clip clip(String name) throws Exception {
        // Reads the private static sounds map by reflection, then the entry's private clip field.
        // If name has no entry, get returns null and sound.getClass() throws NullPointerException.
        Field sounds = SoundManager.class.getDeclaredField("sounds");
        sounds.setAccessible(true);
        Object sound = ((Map<?, ?>) sounds.get(null)).get(name);
        Field clip = sound.getClass().getDeclaredField("clip");
        clip.setAccessible(true);
        return (Clip) clip.get(sound);
    }

    /** Lines open on every mixer plus file handles open on f. */
    static int inUse(File f) throws Exception {
        int n = 0;
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            n += AudioSystem.getMixer(info).getSourceLines().length;
        }
        // Needs a /proc/self/fd directory, as on Linux. Each descriptor link that resolves to f's
        // canonical path counts once.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            n += fd.getCanonicalPath().equals(f.getCanonicalPath()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void effectsAndBackgroundSoundsPlayPauseResumeStopAndClear() throws Exception {
        // 8000 Hz, 16 bits, one channel, signed, little-endian: each frame is two bytes, low byte
        // first.
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        // 8000 frames of two bytes each make one second of sound.
        byte[] tone = new byte[8000 * 2];
        for (int i = 0; i < tone.length / 2; i++) {
            // Only the high byte of each sample is set, giving a sine of period 8π, about 25
            // samples, which is near 318 Hz at 8000 Hz.
            tone[2 * i + 1] = (byte) (Math.sin(i / 4.0) * 60);
        }
        File wav = File.createTempFile("tone", ".wav");
        wav.deleteOnExit();
        // The length is given in frames, so the byte count is halved.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), format, tone.length / 2),
                AudioFileFormat.Type.WAVE, wav);

        SoundManager.addSoundEffect("effect", wav.getPath());
        SoundManager.addBackgroundSound("music", wav.getPath(), true);
        SoundManager.playSoundEffect("effect");
        SoundManager.playBackgroundSound("music");
        SoundManager.pauseSoundEffect("effect");
        SoundManager.unpauseSoundEffect("effect");
        SoundManager.stopSoundEffect("effect");
        SoundManager.playSoundEffect("effect");
        Thread.sleep(100);
        // The 100 ms sleep gives the clip time to start before isRunning is read.
        assertTrue(clip("music").isRunning());
        SoundManager.pauseAllPlayingSounds();
        Thread.sleep(100);
        assertFalse(clip("music").isRunning());
        SoundManager.unpauseAllPausedSounds();
        Thread.sleep(100);
        assertTrue(clip("music").isRunning());
        SoundManager.pauseBackgroundSound("music");
        SoundManager.unpauseBackgroundSound("music");
        SoundManager.stopBackgroundSound("music");
        SoundManager.playBackgroundSound("music");
        Thread.sleep(100);
        SoundManager.stopAllPlayingSounds();
        Thread.sleep(100);
        assertFalse(clip("music").isRunning());
        // Baseline count taken before the one-shot sounds open anything.
        int before = inUse(wav);
        for (int i = 0; i < 3; i++) {
            SoundManager.playSound(wav.getPath());
        }
        // Waits up to three seconds, 30 times 100 ms, for the three one-second sounds to end and
        // close what they opened.
        for (int i = 0; i < 30 && inUse(wav) > before; i++) {
            Thread.sleep(100);
        }
        assertEquals(before, inUse(wav));
        SoundManager.playBackgroundSound("music");
        SoundManager.clearAllSounds();
        SoundManager.clear();

        // Errors for missing files go to standard error. Both the add and the play of the missing
        // effect happen inside the capture, so its report is caught whichever call prints it.
        String printed = Engine.stderrOf(() -> {
            SoundManager.playSound("no-such.wav");
            SoundManager.addSoundEffect("missing", "no-such-effect.wav");
            SoundManager.playSoundEffect("missing");
        });
        // Clears again to drop the failed "missing" entry added above.
        SoundManager.clear();
        assertTrue(printed.contains("Could not find file: no-such.wav"));
        assertTrue(printed.contains("Could not find file: no-such-effect.wav"));
    }
}
