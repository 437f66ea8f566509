/*
 * Checks the LAME encoder service end to end: each test binds the service through T2sClient, makes
 * an encoder per client token, feeds it sine PCM and checks the answers. sine builds the PCM in
 * the byte layout each call code expects. assertMp3 walks the MP3 frame headers, then decodes the
 * stream with an external mpg123 process and measures each channel's frequency by counting zero
 * crossings. The last test drives the Native calls directly on one handle, in the order create,
 * configure, encode, flush and close.
 */
package io.github.nordaria.lame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;

import common.LameInstance;
import io.github.nordaria.lame.Native;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public final class EncoderTest {
    private static final int RATE = 44100;
    /**
     * SAMPLES samples a channel make one second at RATE; the mono tests run at 32000, where the
     * same count lasts longer, and assertMp3 divides by SAMPLES to get back to hertz.
     */
    private static final int SAMPLES = RATE;
    /**
     * 44100 * 5 / 4 + 7200 = 62325 bytes, the MP3 buffer size passed with every encode call.
     */
    private static final int MP3_SIZE = SAMPLES * 5 / 4 + 7200;
    /**
     * Also compared against the top two bits of each frame header's fourth byte, so it serves both
     * as the encoder's mode argument and as the expected header mode.
     */
    private static final int STEREO = 0;
    private static final int MONO = 3;
    /**
     * Indexed by the top four bits of a header's third byte; index 9 gives 128.
     */
    private static final int[] MPEG1_LAYER3_KBPS = {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320};

    /** A client token that a test can kill. */
    private static final class Token extends Binder {
        /**
         * Set by linkToDeath instead of registering with the system, so a test can call binderDied
         * itself to act out the client's death.
         */
        IBinder.DeathRecipient recipient;

        @Override
        public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
            this.recipient = recipient;
        }
    }

    /**
     * SAMPLES samples of a half-scale sine a channel, interleaved when there are two: type b is
     * unsigned 8-bit, s 16-bit, i int, f float, d double.
     */
    static byte[] sine(char type, int rate, double... freqs) {
        // Bytes a sample: 1 for b, 2 for s, 8 for d, 4 for i and f.
        int width = type == 'b' ? 1 : type == 's' ? 2 : type == 'd' ? 8 : 4;
        ByteBuffer pcm = ByteBuffer.allocate(SAMPLES * freqs.length * width).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < SAMPLES * freqs.length; i++) {
            // i % freqs.length picks the channel and i / freqs.length the frame, so with two
            // frequencies i = 5 is channel 1 at frame 2, and both channels advance together.
            double v = 0.5 * Math.sin(2 * Math.PI * freqs[i % freqs.length] * (i / freqs.length) / rate);
            switch (type) {
                // Unsigned 8-bit centres on 128; with v within ±0.5 the bytes stay within 64 to
                // 192.
                case 'b': pcm.put((byte) (128 + Math.round(v * 127))); break;
                case 's': pcm.putShort((short) Math.round(v * Short.MAX_VALUE)); break;
                case 'i': pcm.putInt((int) Math.round(v * Integer.MAX_VALUE)); break;
                case 'f': pcm.putFloat((float) v); break;
                default: pcm.putDouble(v);
            }
        }
        return pcm.array();
    }

    /**
     * Every frame header carries MPEG-1 layer III at rate, bitRate and mode; mpg123 decodes the stream to about
     * SAMPLES samples a channel (LAME's delay and padding added), each channel at its frequency.
     */
    static void assertMp3(byte[] mp3, int rate, int bitRate, int mode, double... freqs) throws Exception {
        int at = 0;
        while (at < mp3.length) {
            // A frame must start with the sync word and the MPEG-1, layer III, no-CRC bits, so a
            // wrong frame length from the step below fails here.
            assertEquals(0xFFFB, ((mp3[at] & 0xFF) << 8) | (mp3[at + 1] & 0xFF));
            assertEquals(bitRate, MPEG1_LAYER3_KBPS[(mp3[at + 2] & 0xFF) >> 4]);
            // Two bits select the sample rate from the MPEG-1 table.
            assertEquals(rate, new int[] {44100, 48000, 32000}[(mp3[at + 2] >> 2) & 3]);
            assertEquals(mode, (mp3[at + 3] & 0xFF) >> 6);
            // Layer III frame length is 144000 * kbps / rate bytes plus the padding bit: at 128
            // kbps and 44100 Hz that is 417 or 418, at 96 kbps and 32000 Hz exactly 432.
            at += 144000 * bitRate / rate + ((mp3[at + 2] >> 1) & 1);
        }
        // The frames must tile the stream exactly, with no trailing bytes.
        assertEquals(mp3.length, at);

        File file = File.createTempFile("encoded", ".mp3");
        file.deleteOnExit();
        Files.write(file.toPath(), mp3);
        // -s sends raw 16-bit PCM to standard output, read here as little-endian.
        Process mpg123 = new ProcessBuilder("mpg123", "-q", "-s", file.getPath()).start();
        // All output is read before waitFor, so a full pipe cannot stall mpg123 and with it the
        // wait.
        ShortBuffer pcm = ByteBuffer.wrap(mpg123.getInputStream().readAllBytes())
                .order(ByteOrder.LITTLE_ENDIAN).asShortBuffer();
        assertEquals(0, mpg123.waitFor());
        int length = pcm.remaining() / freqs.length;
        // The decoded length may differ from SAMPLES by up to three 1152-sample frames, to allow
        // for the encoder's delay and padding.
        assertEquals(SAMPLES, length, 3 * 1152);
        for (int channel = 0; channel < freqs.length; channel++) {
            // Sign changes past a tenth of full scale, so that the noise of the silent delay counts not.
            int crossings = 0;
            boolean positive = false;
            for (int i = 0; i < length; i++) {
                short sample = pcm.get(i * freqs.length + channel);
                // The state flips only when a sample passes 3000 on the opposite side, well inside
                // the roughly ±16384 peaks of a half-scale sine.
                if (positive ? sample < -3000 : sample > 3000) {
                    positive = !positive;
                    crossings++;
                }
            }
            // Two crossings make a cycle, so 440 Hz at 44100 over 44100 samples gives 880
            // crossings, and 880 / 2 * 44100 / 44100 = 440; the tolerance is 3 percent.
            assertEquals(freqs[channel], crossings / 2.0 * rate / SAMPLES, freqs[channel] * 0.03);
        }
    }

    @Test
    public void createLameGivesFreshEncoderClosedWhenTokenDies() throws Exception {
        IBinder service = T2sClient.bind();
        Token token = new Token();
        T2sClient first = T2sClient.createLame(service, token);
        T2sClient second = T2sClient.createLame(service, new Binder());
        assertNotSame(first.lame, second.lame);
        assertTrue(first.init(STEREO, RATE, 2, 128, 5));
        assertTrue(second.init(STEREO, RATE, 2, 128, 5));

        // Killing only first's token must close first's encoder but leave second's working.
        token.recipient.binderDied();
        byte[] pcm = sine('s', RATE, 440);
        // A negative answer shows that the encoder was closed.
        assertTrue(first.encode(2, pcm, pcm, SAMPLES, MP3_SIZE) < 0);
        assertTrue(second.encode(2, pcm, pcm, SAMPLES, MP3_SIZE) > 0);
    }

    @Test
    public void initWaitsForTheCallUnderway() throws Exception {
        LameInstance lame = (LameInstance) T2sClient.createLame(T2sClient.bind(), new Binder()).lame;
        Thread init = new Thread(() -> lame.init(STEREO, RATE, 2, 128, 5));
        // The test holds the encoder's monitor while init runs on another thread; init still being
        // alive after half a second shows it waits on that same lock.
        synchronized (lame) {
            init.start();
            init.join(500);
            assertTrue(init.isAlive());
        }
        // Once the monitor is released, init must finish.
        init.join();
    }

    @Test
    public void initAnswersWhetherLameTakesTheSettings() throws Exception {
        IBinder service = T2sClient.bind();
        assertTrue(T2sClient.createLame(service, new Binder()).init(MONO, 22050, 1, 64, 2));
        // Three channels are refused, and init answers false rather than throwing.
        assertFalse(T2sClient.createLame(service, new Binder()).init(STEREO, RATE, 3, 128, 5));
    }

    @Test
    public void stereoVariantsEncode() throws Exception {
        // Codes 2 to 6: 16-bit, 16-bit interleaved, float, int, double.
        for (int code = 2; code <= 6; code++) {
            // s for codes 2 and 3, f for 4, i for 5, d for 6.
            char type = "ssfid".charAt(code - 2);
            T2sClient client = T2sClient.createLame(T2sClient.bind(), new Binder());
            assertTrue(client.init(STEREO, RATE, 2, 160, 5));
            // Code 3 takes one interleaved array holding both tones and sends no right buffer; the
            // other codes get left at 440 Hz and right at 1000 Hz.
            assertTrue((code == 3 ? client.encode(code, sine(type, RATE, 440, 1000), null, SAMPLES, MP3_SIZE)
                    : client.encode(code, sine(type, RATE, 440), sine(type, RATE, 1000), SAMPLES, MP3_SIZE)) > 0);
            // The flush brings back the tail still buffered in the encoder; without it assertMp3
            // would see a truncated stream.
            assertTrue(client.flush(7200) > 0);
            client.close();
            assertMp3(client.mp3.toByteArray(), RATE, 160, STEREO, 440, 1000);
        }
    }

    @Test
    public void monoVariantsEncode() throws Exception {
        // Codes 7 to 11: 16-bit, 16-bit interleaved (a length in 16-bit samples), float, int, double.
        for (int code = 7; code <= 11; code++) {
            T2sClient client = T2sClient.createLame(T2sClient.bind(), new Binder());
            assertTrue(client.init(MONO, 32000, 1, 96, 5));
            assertTrue(client.encode(code, sine("ssfid".charAt(code - 7), 32000, 660), null, SAMPLES, MP3_SIZE) > 0);
            assertTrue(client.flush(7200) > 0);
            client.close();
            assertMp3(client.mp3.toByteArray(), 32000, 96, MONO, 660);
        }
    }

    @Test
    public void missingBuffersAnswerMinusOne() throws Exception {
        T2sClient client = T2sClient.createLame(T2sClient.bind(), new Binder());
        assertTrue(client.init(STEREO, RATE, 2, 128, 5));
        byte[] pcm = sine('s', RATE, 440);
        // Each call lacks a buffer or has a negative MP3 size, and each must answer -1.
        assertEquals(-1, client.encode(2, null, pcm, SAMPLES, MP3_SIZE));
        assertEquals(-1, client.encode(2, pcm, pcm, SAMPLES, -1));
        assertEquals(-1, client.encode(7, null, null, SAMPLES, MP3_SIZE));
        assertEquals(-1, client.flush(-1));
    }

    @Test
    public void nativeCallsThatNoJavaCallerUsesEncode() throws Exception {
        // 8-bit, then 8-bit, int, float and double interleaved.
        for (int call = 0; call < 5; call++) {
            long lame = Native.create();
            Native.set_input(lame, RATE, 2);
            Native.set_output(lame, 128, 2, 5, STEREO);
            // init_params must answer 0 once input and output are set, before any encode call.
            assertEquals(0, Native.init_params(lame));
            // For call 0 the interleaved pcm goes unused; encodeByte gets separate left and right
            // arrays instead.
            byte[] pcm = sine("bbifd".charAt(call), RATE, 440, 1000), mp3 = new byte[MP3_SIZE], tail = new byte[7200];
            int size = call == 0 ? Native.encodeByte(lame, sine('b', RATE, 440), sine('b', RATE, 1000), SAMPLES, mp3)
                    : call == 1 ? Native.encodeInterleavedByte(lame, pcm, SAMPLES, mp3)
                    : call == 2 ? Native.encodeInterleavedInt(lame, pcm, SAMPLES, mp3)
                    : call == 3 ? Native.encodeInterleavedFloat(lame, pcm, SAMPLES, mp3)
                    : Native.encodeInterleavedDouble(lame, pcm, SAMPLES, mp3);
            int flushed = Native.flush(lame, tail);
            Native.close(lame);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Only size bytes of mp3 and flushed bytes of tail are valid, so just those are joined
            // into one stream for checking.
            out.write(mp3, 0, size);
            out.write(tail, 0, flushed);
            assertMp3(out.toByteArray(), RATE, 128, STEREO, 440, 1000);
        }
    }
}
