/*
 * lame-java: the native side of io.github.nordaria.lame.Native over LAME (libmp3lame).
 * The handle points to LAME's flags and whether a setter refused a value, which init_params then
 * answers; LAME answers a handle of 0 (NULL) with an error. The byte arrays hold samples in the
 * machine's byte order, of the type each method names: 16-bit (encode), unsigned 8-bit (Byte),
 * int (Int), float and double scaled to +/- 1 (Float, Double).
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <lame/lame.h>

struct encoder {
    lame_t gfp;
    int refused;
};

#define ENCODER(instance) ((struct encoder *) (intptr_t) (instance))
#define GFP(instance) ((instance) ? ENCODER(instance)->gfp : NULL)

enum sample_type { PCM16, PCM8, PCM32, FLOAT, DOUBLE };

static jbyte *elements(JNIEnv *env, jbyteArray array)
{
    return array ? (*env)->GetByteArrayElements(env, array, NULL) : NULL;
}

static void release(JNIEnv *env, jbyteArray array, jbyte *bytes, jint mode)
{
    if (array)
        (*env)->ReleaseByteArrayElements(env, array, bytes, mode);
}

/* LAME takes no 8-bit samples: they are widened to 16 bits. */
static short *widen(const jbyte *pcm, int count)
{
    short *out;
    int i;
    if (!pcm)
        return NULL;
    out = malloc(count * sizeof(short));
    for (i = 0; i < count; i++)
        out[i] = (short) (((unsigned char) pcm[i] - 128) << 8);
    return out;
}

/* Interleaved samples come in left alone, 2 * samples values of them. */
static jint encode(JNIEnv *env, jlong instance, int type, int interleaved, jbyteArray left, jbyteArray right,
                   jint samples, jbyteArray mp3)
{
    lame_t gfp = GFP(instance);
    jbyte *l = elements(env, left), *r = elements(env, right), *out = elements(env, mp3);
    unsigned char *buf = (unsigned char *) out;
    jint size = (*env)->GetArrayLength(env, mp3), result;
    short *l16 = NULL, *r16 = NULL;
    void *lp = l, *rp = r;

    /* One channel has nothing to interleave. */
    interleaved = interleaved && lame_get_num_channels(gfp) == 2;
    if (type == PCM8) {
        lp = l16 = widen(l, interleaved ? 2 * samples : samples);
        rp = r16 = widen(r, samples);
    }
    switch (type) {
    case PCM8:
    case PCM16:
        result = interleaved ? lame_encode_buffer_interleaved(gfp, lp, samples, buf, size)
                             : lame_encode_buffer(gfp, lp, rp, samples, buf, size);
        break;
    case PCM32:
        result = interleaved ? lame_encode_buffer_interleaved_int(gfp, lp, samples, buf, size)
                             : lame_encode_buffer_int(gfp, lp, rp, samples, buf, size);
        break;
    case FLOAT:
        result = interleaved ? lame_encode_buffer_interleaved_ieee_float(gfp, lp, samples, buf, size)
                             : lame_encode_buffer_ieee_float(gfp, lp, rp, samples, buf, size);
        break;
    default:
        result = interleaved ? lame_encode_buffer_interleaved_ieee_double(gfp, lp, samples, buf, size)
                             : lame_encode_buffer_ieee_double(gfp, lp, rp, samples, buf, size);
    }
    free(l16);
    free(r16);
    release(env, left, l, JNI_ABORT);
    release(env, right, r, JNI_ABORT);
    release(env, mp3, out, 0);
    return result;
}

JNIEXPORT jlong JNICALL Java_io_github_nordaria_lame_Native_create(JNIEnv *env, jclass cls)
{
    struct encoder *encoder = calloc(1, sizeof(struct encoder));
    encoder->gfp = lame_init();
    return (jlong) (intptr_t) encoder;
}

JNIEXPORT void JNICALL Java_io_github_nordaria_lame_Native_close(JNIEnv *env, jclass cls, jlong instance)
{
    if (instance) {
        lame_close(GFP(instance));
        free(ENCODER(instance));
    }
}

JNIEXPORT void JNICALL Java_io_github_nordaria_lame_Native_set_1input(JNIEnv *env, jclass cls, jlong instance,
                                                                    jint rate, jint channels)
{
    /* The settings start here: what earlier ones refused counts no more. */
    if (instance)
        ENCODER(instance)->refused = lame_set_in_samplerate(GFP(instance), rate) < 0
                                      | lame_set_num_channels(GFP(instance), channels) < 0;
}

/* rate is the bit rate in kbit/s; the output's channels follow mode (3 is mono). */
JNIEXPORT void JNICALL Java_io_github_nordaria_lame_Native_set_1output(JNIEnv *env, jclass cls, jlong instance,
                                                                     jint rate, jint channels, jint quality, jint mode)
{
    if (instance)
        ENCODER(instance)->refused |= lame_set_brate(GFP(instance), rate) < 0
                                      | lame_set_quality(GFP(instance), quality) < 0
                                      | lame_set_mode(GFP(instance), (MPEG_mode) mode) < 0;
}

JNIEXPORT jint JNICALL Java_io_github_nordaria_lame_Native_init_1params(JNIEnv *env, jclass cls, jlong instance)
{
    return instance && ENCODER(instance)->refused ? -1 : lame_init_params(GFP(instance));
}

#define SPLIT(name, type) \
    JNIEXPORT jint JNICALL Java_io_github_nordaria_lame_Native_##name(JNIEnv *env, jclass cls, jlong instance, \
            jbyteArray left, jbyteArray right, jint samples, jbyteArray mp3) \
    { return encode(env, instance, type, 0, left, right, samples, mp3); }

#define INTERLEAVED(name, type) \
    JNIEXPORT jint JNICALL Java_io_github_nordaria_lame_Native_##name(JNIEnv *env, jclass cls, jlong instance, \
            jbyteArray pcm, jint samples, jbyteArray mp3) \
    { return encode(env, instance, type, 1, pcm, NULL, samples, mp3); }

SPLIT(encode, PCM16)
SPLIT(encodeByte, PCM8)
SPLIT(encodeInt, PCM32)
SPLIT(encodeFloat, FLOAT)
SPLIT(encodeDouble, DOUBLE)
INTERLEAVED(encodeInterleaved, PCM16)
INTERLEAVED(encodeInterleavedByte, PCM8)
INTERLEAVED(encodeInterleavedInt, PCM32)
INTERLEAVED(encodeInterleavedFloat, FLOAT)
INTERLEAVED(encodeInterleavedDouble, DOUBLE)

JNIEXPORT jint JNICALL Java_io_github_nordaria_lame_Native_flush(JNIEnv *env, jclass cls, jlong instance,
                                                               jbyteArray buffer)
{
    jbyte *out = elements(env, buffer);
    jint result = lame_encode_flush(GFP(instance), (unsigned char *) out, (*env)->GetArrayLength(env, buffer));
    release(env, buffer, out, 0);
    return result;
}
