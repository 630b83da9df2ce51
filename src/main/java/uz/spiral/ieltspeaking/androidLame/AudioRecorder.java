package uz.spiral.ieltspeaking.androidLame;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MP3Data;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

/**
 * Records one test into one MP3 file. The examiner's prompts (MP3 bytes) and the student's
 * answers (PCM from the microphone) are written one after the other: writeBytes appends a prompt
 * and stops taking the microphone, resetRecording appends the answer beep and starts taking it
 * again. Everything goes through one LAME encoder, so the file has one sample rate; prompts are
 * decoded and resampled to it first.
 * <p>
 * The handler gets what=0 once recording runs, what=1 once the file is finished, and an error
 * code (2 recording, 3 storage, 6 convert, 11 file write) with the exception as obj.
 */
public class AudioRecorder {
    private static final int MSG_READY = 0;
    private static final int MSG_FINISHED = 1;
    private static final int MSG_RECORDING_ERROR = 2;
    private static final int MSG_STORAGE_ERROR = 3;
    private static final int MSG_CONVERT_ERROR = 6;
    private static final int MSG_FILE_WRITE_ERROR = 11;

    private static final int BIT_RATE = 32;
    private static final int QUALITY = 7;

    public interface RecorderListener {
        void onAmplitude(AmplitudeData amplitudeData);
    }

    private final String mp3Path;
    private final int sampleRate;
    private final RecorderListener listener;
    private final ConcurrentLinkedQueue<byte[]> prompts = new ConcurrentLinkedQueue<>();
    private Handler handler;
    private byte[] beep;

    private volatile boolean recording;
    private volatile boolean paused;
    private volatile boolean listening;
    private volatile boolean finishing;
    private volatile boolean hasAudioData;

    private Lame lame;
    private LameGlobalFlags flags;
    private final byte[] mp3Buffer = new byte[64 * 1024];
    private FileOutputStream out;

    public AudioRecorder(String mp3Path, int sampleRate, RecorderListener listener) {
        this.mp3Path = mp3Path;
        this.sampleRate = sampleRate;
        this.listener = listener;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * Opens the file and the microphone on a worker thread. beepMp3 is written before each
     * answer.
     */
    public void start(byte[] beepMp3) {
        beep = beepMp3;
        recording = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                record();
            }
        }, "AudioRecorder").start();
    }

    /**
     * The student's turn starts: the beep goes in, then what the microphone hears.
     */
    public void resetRecording() {
        if (beep != null) prompts.add(beep);
        listening = true;
    }

    /**
     * The examiner's turn starts: the prompt goes in and the microphone is left out.
     */
    public void writeBytes(byte[] examinerMp3) {
        listening = false;
        if (examinerMp3 != null) prompts.add(examinerMp3);
    }

    public void stopRecording() {
        paused = true;
    }

    public void resumeRecording() {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * True from start until the file is finished or a failure ends it.
     */
    public boolean isRecording() {
        return recording;
    }

    /**
     * Finishes the file in the background; the handler then gets what=1.
     */
    public void finishRecording() {
        finishing = true;
    }

    public boolean hasAudioData() {
        return hasAudioData;
    }

    private void record() {
        AudioRecord audioRecord = null;
        int step = MSG_STORAGE_ERROR;
        try {
            out = new FileOutputStream(mp3Path);
            step = MSG_CONVERT_ERROR;
            initEncoder();
            step = MSG_RECORDING_ERROR;
            int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, sampleRate));
            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                throw new IllegalStateException("AudioRecord could not be initialized");
            }
            audioRecord.startRecording();
            send(MSG_READY, null);

            short[] frame = new short[sampleRate / 10];
            while (!finishing) {
                step = MSG_RECORDING_ERROR;
                int read = audioRecord.read(frame, 0, frame.length);
                if (read < 0) throw new IllegalStateException("AudioRecord read error " + read);
                step = MSG_FILE_WRITE_ERROR;
                writePrompts();
                if (paused || read == 0) continue;
                short[] samples = Arrays.copyOf(frame, read);
                listener.onAmplitude(new AmplitudeData(loudness(samples), samples));
                if (listening) encode(samples, read);
            }
            step = MSG_FILE_WRITE_ERROR;
            writePrompts();
            write(lame.lame_encode_flush(flags, mp3Buffer, 0, mp3Buffer.length));
            out.close();
            recording = false;
            send(MSG_FINISHED, null);
        } catch (Exception e) {
            // A file already opened stays open until the service finishes the test; it then hears
            // what=1 and deletes the file.
            recording = out != null;
            send(step, e);
            while (recording && !finishing) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
            }
            if (recording) {
                recording = false;
                send(MSG_FINISHED, null);
            }
        } finally {
            if (audioRecord != null) audioRecord.release();
            if (lame != null) lame.lame_close(flags);
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void send(int what, Exception e) {
        if (handler != null) handler.obtainMessage(what, e).sendToTarget();
    }

    private void writePrompts() throws IOException {
        byte[] prompt;
        while ((prompt = prompts.poll()) != null) {
            short[] samples = decode(prompt);
            encode(samples, samples.length);
        }
    }

    private void encode(short[] samples, int count) throws IOException {
        int[] pcm = new int[count];
        for (int i = 0; i < count; i++) pcm[i] = samples[i] << 16;
        for (int offset = 0; offset < count; offset += 4096) {
            int n = Math.min(4096, count - offset);
            int[] part = offset == 0 && n == count ? pcm : Arrays.copyOfRange(pcm, offset, offset + n);
            write(lame.lame_encode_buffer_int(flags, part, part, n, mp3Buffer, 0, mp3Buffer.length));
        }
    }

    private void write(int size) throws IOException {
        if (size < 0) throw new IOException("MP3 encoder error " + size);
        if (size > 0) {
            out.write(mp3Buffer, 0, size);
            hasAudioData = true;
        }
    }

    private void initEncoder() {
        lame = new Lame();
        GainAnalysis ga = new GainAnalysis();
        BitStream bs = new BitStream();
        Presets presets = new Presets();
        QuantizePVT qupvt = new QuantizePVT();
        Quantize qu = new Quantize();
        VBRTag vbr = new VBRTag();
        Version ver = new Version();
        ID3Tag id3 = new ID3Tag();
        Reservoir rv = new Reservoir();
        Takehiro tak = new Takehiro();
        MPGLib mpg = newDecoderLib(vbr);
        lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
        bs.setModules(ga, mpg, ver, vbr);
        id3.setModules(bs, ver);
        presets.setModules(lame);
        qu.setModules(bs, rv, qupvt, tak);
        qupvt.setModules(tak, rv, lame.enc.psy);
        rv.setModules(bs);
        tak.setModules(qupvt);
        vbr.setModules(lame, bs, ver);
        flags = lame.lame_init();
        flags.num_channels = 1;
        flags.in_samplerate = sampleRate;
        flags.out_samplerate = sampleRate;
        flags.mode = MPEGMode.MONO;
        flags.brate = BIT_RATE;
        flags.quality = QUALITY;
        flags.bWriteVbrTag = false;
        flags.write_id3tag_automatic = false;
        if (lame.lame_init_params(flags) < 0) {
            throw new IllegalStateException("MP3 encoder rejected its settings");
        }
    }

    private static MPGLib newDecoderLib(VBRTag vbr) {
        MPGLib mpg = new MPGLib();
        Interface intf = new Interface();
        Common common = new Common();
        mpg.setModules(intf, common);
        intf.setModules(vbr, common);
        return mpg;
    }

    /**
     * Decodes MP3 bytes into mono samples at this recorder's sample rate.
     */
    private short[] decode(byte[] mp3) {
        MPGLib mpg = newDecoderLib(new VBRTag());
        MPGLib.mpstr_tag hip = mpg.hip_decode_init();
        MP3Data data = new MP3Data();
        short[] left = new short[1152 * 2];
        short[] right = new short[1152 * 2];
        short[] mono = new short[mp3.length * 4];
        int total = 0;
        // The first call takes all the bytes and may return no samples yet; each later call
        // decodes one more frame, until none is left.
        int count = mpg.hip_decode1_headers(hip, mp3, mp3.length, left, right, data);
        do {
            if (total + count > mono.length) mono = Arrays.copyOf(mono, (total + count) * 2);
            for (int i = 0; i < count; i++) {
                mono[total++] = data.stereo == 2 ? (short) ((left[i] + right[i]) / 2) : left[i];
            }
            count = mpg.hip_decode1_headers(hip, mp3, 0, left, right, data);
        } while (count > 0);
        mpg.hip_decode_exit(hip);
        return resample(mono, total, data.samplerate);
    }

    private short[] resample(short[] samples, int count, int fromRate) {
        if (fromRate <= 0 || fromRate == sampleRate) return Arrays.copyOf(samples, count);
        int size = (int) ((long) count * sampleRate / fromRate);
        short[] result = new short[size];
        double ratio = (double) fromRate / sampleRate;
        for (int i = 0; i < size; i++) {
            double position = i * ratio;
            int index = (int) position;
            double fraction = position - index;
            int next = Math.min(index + 1, count - 1);
            result[i] = (short) (samples[index] * (1 - fraction) + samples[next] * fraction);
        }
        return result;
    }

    private static float loudness(short[] samples) {
        double sum = 0;
        for (short sample : samples) sum += (double) sample * sample;
        double rms = Math.sqrt(sum / samples.length);
        if (rms < 1) return 0;
        return (float) Math.max(0, 100 + 20 * Math.log10(rms / Short.MAX_VALUE));
    }
}
