/*
 * Parses a 16-bit PCM WAV file, sends its samples through the bound encoder service in fixed
 * chunks, and writes the collected MP3 bytes to disk. The chunk headers are scanned first for the
 * channel count and rate. The client is then bound and given an encoder, which gets one init, an
 * encode call per chunk, then a flush and a close, in that order. The client gathers all output in
 * its mp3 stream, which is written only after close.
 */
package io.github.nordaria.lame.service;

import android.os.Binder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start of the encoder: starts LameService in Robolectric, binds it as T2S does, creates an
 * encoder through IRemoteService and encodes the 16-bit PCM WAV file -Dwav (mono or stereo) into
 * the MP3 file -Dmp3 through RemoteLame's calls, printing what each call answered.
 */
@RunWith(RobolectricTestRunner.class)
public final class EncoderStart {
    private static final int FRAMES_PER_CALL = 8192;
    /**
     * Each encode gets room for 8192 * 5 / 4 = 10240 bytes plus 7200, which is 17440 bytes.
     */
    private static final int MP3_SIZE = FRAMES_PER_CALL * 5 / 4 + 7200;

    @Test
    public void start() throws Exception {
        // Without -Dmp3 the name is derived from the input: "a.wav" becomes "a.mp3", and a name
        // not ending in .wav gets .mp3 appended.
        String wav = System.getProperty("wav"), mp3 = System.getProperty("mp3", wav.replaceFirst("(\\.wav)?$", ".mp3"));
        ByteBuffer file = ByteBuffer.wrap(Files.readAllBytes(Paths.get(wav))).order(ByteOrder.LITTLE_ENDIAN);
        int channels = 0, rate = 0, at = 12;
        // After RIFF, its size and WAVE come chunks of an id and a size; fmt comes before data.
        while (file.getInt(at) != 0x61746164) { // "data"
            if (file.getInt(at) == 0x20746d66) { // "fmt "
                // In fmt, a format tag of 1 means uncompressed PCM, and offset 22 holds the bits
                // per sample; anything else stops here.
                if (file.getShort(at + 8) != 1 || file.getShort(at + 22) != 16) {
                    throw new IllegalArgumentException(wav + " is not 16-bit PCM");
                }
                channels = file.getShort(at + 10);
                rate = file.getInt(at + 12);
            }
            // Skipping 8 header bytes plus the stored size moves to the next chunk's id.
            at += 8 + file.getInt(at + 4);
        }
        // The data chunk is clipped to the end of the file, so a size field that runs past the end
        // yields only the bytes actually present.
        byte[] pcm = Arrays.copyOfRange(file.array(), at + 8, Math.min(at + 8 + file.getInt(at + 4), file.limit()));
        System.out.println(wav + ": " + channels + " channel(s), " + rate + " Hz");

        T2sClient client = T2sClient.createLame(T2sClient.bind(), new Binder());
        // Mode 3 is mono and 1 is joint stereo, matching the channel count passed next.
        int mode = channels == 1 ? 3 : 1;
        System.out.println("init(mode " + mode + ", " + rate + " Hz, " + channels + " channel(s), 128 kbit/s, quality 5) = "
                + client.init(mode, rate, channels, 128, 5));
        // Stereo goes as one interleaved array (code 3), mono as 16-bit samples (code 7).
        int code = channels == 1 ? 7 : 3, chunk = FRAMES_PER_CALL * 2 * channels;
        for (int from = 0; from < pcm.length; from += chunk) {
            byte[] part = Arrays.copyOfRange(pcm, from, Math.min(from + chunk, pcm.length));
            // The last chunk may be short; 1000 stereo bytes, for example, give 1000 / 2 / 2 = 250
            // samples.
            int samples = part.length / 2 / channels;
            System.out.println("encode(code " + code + ", " + samples + " samples) = " + client.encode(code, part, null, samples, MP3_SIZE));
        }
        // The flush is offered 7200 bytes, the same reserve each encode buffer carries on top of
        // its samples.
        System.out.println("flush = " + client.flush(7200));
        client.close();
        System.out.println("close");
        Files.write(Paths.get(mp3), client.mp3.toByteArray());
        System.out.println("wrote " + client.mp3.size() + " bytes to " + mp3);
    }
}
