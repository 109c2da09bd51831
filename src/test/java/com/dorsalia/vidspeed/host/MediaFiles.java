/*
 * Opens and writes real media with JavaCV's FFmpeg grabber and recorder. info and frameAt answer
 * what a device's media framework would report for a file. streamLengths measures the picture and
 * sound streams by decoding every frame. makeVideo and makeAudio write small clips, and their
 * sound comes from the shared tone helper.
 */
package com.dorsalia.vidspeed.host;

import android.graphics.Bitmap;

import org.bytedeco.ffmpeg.global.avcodec;
import org.bytedeco.javacv.FFmpegFrameGrabber;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;
import org.bytedeco.javacv.Java2DFrameConverter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ShortBuffer;

/**
 * Real media files read and written with JavaCV: what the device's media framework would tell of
 * a file, and tiny files for the tests.
 */
public class MediaFiles {

    /** Duration in ms, frame size, frame rate and sound channels of a media file. */
    public static class Info {
        /**
         * Length in milliseconds; info only returns an Info when this is above 0.
         */
        public long durationMs;
        /**
         * width and height are 0 for a file without pictures, which MediaStoreProvider.scan uses
         * to file it as audio.
         */
        public int width, height, audioChannels;
        public double frameRate;
    }

    /** The file's info, or null when it is no media file. */
    public static Info info(File file) {
        if (!file.isFile()) {
            return null;
        }
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file);
        try {
            grabber.start();
            Info info = new Info();
            // The grabber reports length in microseconds.
            info.durationMs = grabber.getLengthInTime() / 1000;
            info.width = grabber.getImageWidth();
            info.height = grabber.getImageHeight();
            info.audioChannels = grabber.getAudioChannels();
            info.frameRate = grabber.getFrameRate();
            grabber.stop();
            grabber.release();
            // A zero length, as for a file FFmpeg opens but finds nothing in, also counts as no
            // media; any failure to open gives null too.
            return info.durationMs > 0 ? info : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** The video frame at the time, in microseconds, as a bitmap. */
    public static Bitmap frameAt(File file, long timeUs) {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file);
        try {
            grabber.start();
            // With 0 or less there is no seek, so the first frame is taken.
            if (timeUs > 0) {
                grabber.setVideoTimestamp(timeUs);
            }
            Frame frame = grabber.grabImage();
            BufferedImage image = frame == null ? null : new Java2DFrameConverter().convert(frame);
            grabber.stop();
            grabber.release();
            if (image == null) {
                return null;
            }
            // ARGB ints row by row with a stride of the width, the layout Bitmap.createBitmap
            // takes for ARGB_8888.
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            return Bitmap.createBitmap(pixels, image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (Exception e) {
            return null;
        }
    }

    /** The lengths in microseconds of the video stream and of the sound stream (0 for none). */
    public static long[] streamLengths(File file) throws Exception {
        FFmpegFrameGrabber grabber = new FFmpegFrameGrabber(file);
        grabber.start();
        long videoEnd = 0, samples = 0;
        // One frame's length in microseconds, 33333 at 30 frames a second, or 0 when the rate is
        // unknown.
        double frameUs = grabber.getFrameRate() > 0 ? 1000000 / grabber.getFrameRate() : 0;
        Frame frame;
        while ((frame = grabber.grabFrame()) != null) {
            if (frame.image != null) {
                // A frame lasts until the next one, so the stream ends one frame after the last
                // timestamp: at 30 fps, a last frame at 4966667 gives 5000000.
                videoEnd = Math.max(videoEnd, frame.timestamp + (long) frameUs);
            } else if (frame.samples != null) {
                // Planar sound has one buffer per channel, so a buffer's limit is already its
                // sample count; one interleaved buffer holds all channels, so 2048 values of
                // stereo are 1024 samples.
                samples += frame.samples[0].limit() / (frame.samples.length == 1 ? frame.audioChannels : 1);
            }
        }
        // Samples over the sample rate: 220500 samples at 44100 Hz are 5000000 microseconds.
        long audio = grabber.getSampleRate() > 0 ? samples * 1000000 / grabber.getSampleRate() : 0;
        grabber.stop();
        grabber.release();
        return new long[]{videoEnd, audio};
    }

    /** Writes an MP4 of MPEG-4 video at 30 frames a second, with a tone when sound is asked. */
    public static File makeVideo(File file, int width, int height, double seconds, boolean sound) throws Exception {
        file.getParentFile().mkdirs();
        // The recorder gets one sound channel only when sound is asked, none otherwise.
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, width, height, sound ? 1 : 0);
        recorder.setFormat("mp4");
        recorder.setVideoCodec(avcodec.AV_CODEC_ID_MPEG4);
        recorder.setFrameRate(30);
        recorder.setSampleRate(44100);
        recorder.start();
        Java2DFrameConverter converter = new Java2DFrameConverter();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        Graphics2D g = image.createGraphics();
        int frames = (int) Math.round(seconds * 30);
        for (int i = 0; i < frames; i++) {
            g.setColor(Color.getHSBColor(i / (float) frames, 0.8f, 0.9f));
            g.fillRect(0, 0, width, height);
            recorder.record(converter.convert(image));
            if (sound) {
                // 44100 / 30 = 1470 samples per frame, starting at i * 1470, so the sound matches
                // the pictures and the sine runs on without jumps.
                recorder.recordSamples(tone(44100 / 30, i * (44100 / 30)));
            }
        }
        recorder.stop();
        recorder.release();
        return file;
    }

    /** Writes an M4A of a tone. */
    public static File makeAudio(File file, double seconds) throws Exception {
        file.getParentFile().mkdirs();
        FFmpegFrameRecorder recorder = new FFmpegFrameRecorder(file, 1);
        recorder.setFormat("mp4");
        recorder.setAudioCodec(avcodec.AV_CODEC_ID_AAC);
        recorder.setSampleRate(44100);
        recorder.start();
        int total = (int) (seconds * 44100);
        // Chunks of 4410 samples, a tenth of a second each, with the last one cut to what remains:
        // 5 s is 220500 samples in 50 chunks.
        for (int done = 0; done < total; done += 4410) {
            recorder.recordSamples(tone(Math.min(4410, total - done), done));
        }
        recorder.stop();
        recorder.release();
        return file;
    }

    private static ShortBuffer tone(int count, int offset) {
        short[] samples = new short[count];
        for (int i = 0; i < count; i++) {
            // A 440 Hz sine at amplitude 8000; using the sample's overall index, offset plus i,
            // keeps the phase continuous from one chunk to the next.
            samples[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (offset + i) / 44100.0));
        }
        return ShortBuffer.wrap(samples);
    }
}
