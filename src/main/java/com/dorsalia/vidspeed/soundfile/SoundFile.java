package com.dorsalia.vidspeed.soundfile;

import com.dorsalia.vidspeed.ServiceVideoCreater;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ShortBuffer;
import java.util.Arrays;

/**
 * A sound file decoded into 16-bit samples, counted in frames of SAMPLES_PER_FRAME samples. A
 * piece written from it is retimed to the speed in ServiceVideoCreater.val (type 2 below 1, where
 * a negative speed means slower by that factor), so that it keeps pace with its video segment.
 */
public class SoundFile {

	/**
	 * A frame holds 1024 samples per channel, so frame offsets are multiplied by the channel
	 * count.
	 */
	private static final int SAMPLES_PER_FRAME = 1024;

	private String mFileType;
	private int mSampleRate;
	private int mChannels;
	private int mAvgBitrateKbps;
	/** Interleaved samples of all channels. */
	private short[] mSamples;
	private int mNumSamples;

	public static SoundFile create(String fileName) throws IOException {
		File file = new File(fileName);
		if (!file.exists()) {
			throw new FileNotFoundException(fileName);
		}
		SoundFile soundFile = new SoundFile();
		soundFile.readFile(file);
		return soundFile;
	}

	private void readFile(File file) throws IOException {
		String name = file.getName();
		// The type is the text after the last dot, uppercased; a name with no dot gives the whole
		// name.
		mFileType = name.substring(name.lastIndexOf('.') + 1).toUpperCase();
		FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file);
		try {
			grabber.start();
			mSampleRate = grabber.getSampleRate();
			mChannels = grabber.getAudioChannels();
			if (mChannels < 1) {
				throw new IOException("No sound in " + file);
			}
			// The buffer starts at one second of samples and grows by doubling.
			mSamples = new short[mSampleRate * mChannels];
			Frame frame;
			while ((frame = grabber.grabSamples()) != null) {
				appendSamples(frame.samples);
			}
			long lengthUs = grabber.getLengthInTime();
			grabber.stop();
			grabber.release();
			// Bytes times 8 times 1000, divided by microseconds, gives kbps; 1,000,000 bytes over
			// 10,000,000 µs gives 800. An unknown length gives 0.
			mAvgBitrateKbps = lengthUs > 0 ? (int) (file.length() * 8 * 1000 / lengthUs) : 0;
		} catch (FFmpegFrameGrabber.Exception e) {
			throw new IOException(e);
		}
	}

	/** Samples come interleaved in one buffer, or one buffer per channel. */
	private void appendSamples(Buffer[] buffers) {
		if (buffers == null) {
			return;
		}
		ShortBuffer[] channels = new ShortBuffer[buffers.length];
		for (int i = 0; i < buffers.length; i++) {
			// The cast assumes 16-bit samples; any other sample format throws ClassCastException.
			channels[i] = (ShortBuffer) buffers[i];
		}
		// A single buffer is interleaved and holds every channel's samples; planar buffers each
		// hold one channel.
		int count = buffers.length == 1 ? channels[0].remaining() : channels[0].remaining() * buffers.length;
		if (mNumSamples + count > mSamples.length) {
			mSamples = Arrays.copyOf(mSamples, Math.max(mSamples.length * 2, mNumSamples + count));
		}
		if (buffers.length == 1) {
			channels[0].get(mSamples, mNumSamples, count);
		} else {
			int perChannel = channels[0].remaining();
			for (int s = 0; s < perChannel; s++) {
				for (int c = 0; c < buffers.length; c++) {
					// Sample s of channel c lands at s * channels + c, which interleaves the
					// planar data.
					mSamples[mNumSamples + s * buffers.length + c] = channels[c].get();
				}
			}
		}
		mNumSamples += count;
	}

	public String getFiletype() {
		return mFileType;
	}

	public int getSampleRate() {
		return mSampleRate;
	}

	public int getSamplesPerFrame() {
		return SAMPLES_PER_FRAME;
	}

	public int getAvgBitrateKbps() {
		return mAvgBitrateKbps;
	}

	/**
	 * The samples of frames startFrame to startFrame + numFrames, as far as the file has them,
	 * resampled to the length the speed gives: a speed s of 1 or more shortens them to 1/s, a
	 * speed below 1 lengthens them, by |s| when negative and by 1/s when a fraction.
	 */
	private short[] retimedSamples(int startFrame, int numFrames) {
		// Both ends are clamped to the decoded samples, so a range past the end gives shorter or
		// empty output.
		int start = Math.min(startFrame * SAMPLES_PER_FRAME * mChannels, mNumSamples);
		int end = Math.min((startFrame + numFrames) * SAMPLES_PER_FRAME * mChannels, mNumSamples);
		int inFrames = (end - start) / mChannels;
		double speed = ServiceVideoCreater.val;
		double factor;
		if (ServiceVideoCreater.type == 2) {
			// With type 2, a speed of -2 gives a factor of 0.5: 1000 frames become 2000. A speed
			// of 2 gives 500.
			factor = speed < 0 ? 1.0 / -speed : speed;
		} else {
			factor = speed;
		}
		// A zero or negative factor is treated as 1, which avoids division by zero.
		if (factor <= 0) {
			factor = 1;
		}
		int outFrames = (int) Math.round(inFrames / factor);
		short[] out = new short[outFrames * mChannels];
		for (int i = 0; i < outFrames; i++) {
			double position = i * factor;
			int left = (int) position;
			// The last input frame pairs with itself; with no input frames, outFrames is 0 and the
			// loop does not run.
			int right = Math.min(left + 1, inFrames - 1);
			double weight = position - left;
			for (int c = 0; c < mChannels; c++) {
				short a = mSamples[start + left * mChannels + c];
				short b = mSamples[start + right * mChannels + c];
				// The value is linearly interpolated between the two neighbouring frames.
				out[i * mChannels + c] = (short) Math.round(a + (b - a) * weight);
			}
		}
		return out;
	}

	/**
	 * Writes the retimed piece as AAC in an M4A file.
	 */
	public void WriteFile(File outputFile, int startFrame, int numFrames) throws IOException {
		short[] samples = retimedSamples(startFrame, numFrames);
		FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(outputFile, mChannels);
		recorder.setFormat("mp4");
		recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
		recorder.setSampleRate(mSampleRate);
		try {
			recorder.start();
			recorder.recordSamples(mSampleRate, mChannels, ShortBuffer.wrap(samples));
			recorder.stop();
			recorder.release();
		} catch (FFmpegFrameRecorder.Exception e) {
			throw new IOException(e);
		}
	}

	/**
	 * Writes the retimed piece as 16-bit PCM in a WAV file.
	 */
	public void WriteWAVFile(File outputFile, int startFrame, int numFrames) throws IOException {
		short[] samples = retimedSamples(startFrame, numFrames);
		// Each sample takes 2 bytes.
		int dataBytes = samples.length * 2;
		DataOutputStream out = new DataOutputStream(new FileOutputStream(outputFile));
		try {
			out.writeBytes("RIFF");
			// WAV fields are little-endian while DataOutputStream writes big-endian, hence
			// reverseBytes. The RIFF size counts the 36 header bytes after this field plus the
			// data.
			out.writeInt(Integer.reverseBytes(36 + dataBytes));
			out.writeBytes("WAVEfmt ");
			// The fmt chunk is 16 bytes long, and format 1 is plain PCM.
			out.writeInt(Integer.reverseBytes(16));
			out.writeShort(Short.reverseBytes((short) 1));
			out.writeShort(Short.reverseBytes((short) mChannels));
			out.writeInt(Integer.reverseBytes(mSampleRate));
			// The byte rate is rate × channels × 2; for example, 44100 Hz stereo gives 176400.
			out.writeInt(Integer.reverseBytes(mSampleRate * mChannels * 2));
			out.writeShort(Short.reverseBytes((short) (mChannels * 2)));
			out.writeShort(Short.reverseBytes((short) 16));
			out.writeBytes("data");
			out.writeInt(Integer.reverseBytes(dataBytes));
			for (short sample : samples) {
				out.writeShort(Short.reverseBytes(sample));
			}
		} finally {
			// The stream is closed even when a write fails.
			out.close();
		}
	}
}
