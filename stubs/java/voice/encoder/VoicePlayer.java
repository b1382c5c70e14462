// Stand-in for the sound-wave Wi-Fi set-up library's VoicePlayer (camera set-up by tones): plays a tone
// sequence from DataEncoder through AudioTrack on a background thread, one frequency per tone index.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {

    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 50;
    private static final int FADE_SAMPLES = SAMPLE_RATE / 200;
    private static final int CHUNK = SAMPLE_RATE / 100;

    private int[] freqs;
    private Thread thread;

    /** freqs[i] is the frequency (Hz) of tone index i. */
    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    /** Plays the tones `times` times, waiting intervalMs between rounds; a running play is stopped first. */
    public synchronized void play(int[] tones, final int times, final int intervalMs) {
        stop();
        final byte[] pcm = synthesize(tones);
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                int bufferSize = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), CHUNK * 2);
                AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
                try {
                    track.play();
                    for (int round = 0; round < times; round++) {
                        for (int off = 0; off < pcm.length; off += 2 * CHUNK) {
                            if (Thread.currentThread().isInterrupted()) {
                                return;
                            }
                            track.write(pcm, off, Math.min(2 * CHUNK, pcm.length - off));
                        }
                        if (round < times - 1) {
                            Thread.sleep(intervalMs);
                        }
                    }
                } catch (InterruptedException e) {
                    // stop() was called
                } finally {
                    track.stop();
                    track.release();
                }
            }
        }, "VoicePlayer");
        thread.start();
    }

    public synchronized void stop() {
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
    }

    /** One sine burst of TONE_MS per tone, faded in and out to keep the joins click-free (16-bit little-endian). */
    private byte[] synthesize(int[] tones) {
        int perTone = SAMPLE_RATE * TONE_MS / 1000;
        byte[] pcm = new byte[2 * tones.length * perTone];
        for (int t = 0; t < tones.length; t++) {
            double step = 2 * Math.PI * freqs[tones[t]] / SAMPLE_RATE;
            for (int i = 0; i < perTone; i++) {
                double fade = Math.min(1.0, Math.min(i, perTone - 1 - i) / (double) FADE_SAMPLES);
                short v = (short) (Math.sin(step * i) * fade * 0.8 * Short.MAX_VALUE);
                pcm[2 * (t * perTone + i)] = (byte) v;
                pcm[2 * (t * perTone + i) + 1] = (byte) (v >> 8);
            }
        }
        return pcm;
    }
}
