/*
 * Stand-in for the speech synthesis SDK: computes 16-bit mono PCM from each character of the
 * text, shaped by the speaker id and the speed, pitch and volume settings.
 */
package tts;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SpeechSynthesizer {
    public static final int SAMPLE_RATE = 16000;

    public interface Listener {
        /** A piece's PCM, on the engine's thread, in the order the pieces were queued. */
        void onSynthesizeData(byte[] pcm);

        /** The piece is done; posted to the main thread. */
        void onSpeechFinish();
    }

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Listener listener;

    public SpeechSynthesizer(Listener listener) {
        this.listener = listener;
    }

    /** Queues one piece; speed, pitch and volume run from 0 to 9, 5 being normal. */
    public void speak(String text, String speaker, int speed, int pitch, int volume) {
        worker.execute(() -> {
            listener.onSynthesizeData(synthesize(text, Integer.parseInt(speaker), speed, pitch, volume));
            main.post(listener::onSpeechFinish);
        });
    }

    /** Each character becomes a tone whose frequency follows the character, speaker and pitch. */
    static byte[] synthesize(String text, int speaker, int speed, int pitch, int volume) {
        int n = SAMPLE_RATE * 6 / (5 * (speed + 1));
        byte[] pcm = new byte[text.length() * n * 2];
        for (int c = 0; c < text.length(); c++) {
            char ch = text.charAt(c);
            double freq = (180 + 40 * speaker + ch % 24 * 12) * (0.6 + pitch * 0.08);
            for (int i = 0; i < n; i++) {
                double phase = 2 * Math.PI * freq * i / SAMPLE_RATE;
                double wave = Character.isWhitespace(ch) ? 0 : Math.sin(phase) + (speaker % 2) * 0.5 * Math.sin(2 * phase);
                double envelope = Math.min(1, Math.min(i, n - i) / (n * 0.1));
                int s = (int) (wave * envelope * 1500 * (volume + 1) / 1.5);
                pcm[(c * n + i) * 2] = (byte) s;
                pcm[(c * n + i) * 2 + 1] = (byte) (s >> 8);
            }
        }
        return pcm;
    }
}
