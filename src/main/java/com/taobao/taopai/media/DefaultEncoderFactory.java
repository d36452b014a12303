/*
 * Creates audio and video encoders for a requested output MediaFormat, choosing between an Android
 * MediaCodec and an ffmpeg libx264 CodecContext by the mode and flag bits given to the
 * constructor. createEncoder dispatches first on the MIME type and then on the mode; video
 * MediaCodec settings come from a MediaFormat of options seeded per mode and replaceable through
 * setVideoMediaCodecOptions. The setters only change fields read when an encoder is built, so they
 * affect encoders created after they are called. The returned encoder is owned and released by the
 * caller.
 */
package com.taobao.taopai.media;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.media.ff.CodecContext;
import com.taobao.taopai.media.ff.Dictionary;
import com.taobao.taopai.media.ff.VideoEncoderContext;
import com.taobao.tixel.android.media.MediaFormatSupport;
import com.taobao.tixel.android.os.BuildCompat;
import com.taobao.tixel.graphics.color.ColorDescription;
import com.taobao.tixel.logging.Log;

import java.io.IOException;

public class DefaultEncoderFactory implements EncoderFactory {
    /**
     * Record/import GOP in frames; at the fixed 30 fps of createVideoEncoder, 3 frames is 0.1 s,
     * which the integer keyframe path raises to 1 s.
     */
    public static final int DEFAULT_RECORD_VIDEO_MEDIA_CODEC_KEYFRAME_INTERVAL = 3;
    /**
     * Bits per second per pixel: 17.36 × 1280 × 720 gives 15,998,976, roughly 16 Mbps.
     */
    public static final float DEFAULT_RECORD_MEDIA_CODEC_BITRATE_PER_PIXEL = 17.36f;

    public static final int DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_GOP = 60;
    /**
     * 4.34 × 1280 × 720 gives 3,999,744, roughly 4 Mbps; a 60-frame GOP at 30 fps is a 2 s
     * keyframe interval.
     */
    public static final float DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_BITRATE_SIZE_RATIO = 4.34f;
    public static final int DEFAULT_EXPORT_AUDIO_BITRATE = 128000;

    public static final int MODE_IMPORT = 0;
    public static final int MODE_EXPORT = 1;
    public static final int MODE_RECORD = 2;

    /**
     * Flag values are single bits and may be ORed together in the constructor's flags argument.
     */
    public static final int FLAG_USE_MEDIA_CODEC = 0x1;

    public static final int FLAG_USE_REAL_FRAME_RATE = 0x2;

    public static final int FLAG_USE_COLOR_DESCRIPTION = 0x4;

    @NonNull
    private MediaFormat mVideoMediaCodecOptions;
    private int mExportAudioBitrate = DEFAULT_EXPORT_AUDIO_BITRATE;
    private final int flags;
    private final int mode;

    /**
     * Extra libx264 options, parsed into the dictionary after the built-in ones.
     */
    private String x264EncoderOptions;

    public DefaultEncoderFactory(int mode, int flags) {
        this.mode = mode;
        this.flags = flags;
        mVideoMediaCodecOptions = getVideoMediaCodecOptions(mode);
    }

    public void setX264EncoderOptions(@Nullable String options) {
        this.x264EncoderOptions = options;
    }

    public void setVideoMediaCodecOptions(@Nullable String options) {
        // An unparseable or null string leaves the current options in place.
        MediaFormat format = MediaFormatSupport.parseMediaFormat(options);
        if (null != format) {
            this.mVideoMediaCodecOptions = format;
        }
    }

    public void setExportAudioBitrate(int bitrate) {
        this.mExportAudioBitrate = bitrate;
    }

    /**
     * Uses float frame rate and interval only when FLAG_USE_REAL_FRAME_RATE is set and the
     * platform reports float keyframe interval support; otherwise both values are rounded to
     * integers.
     */
    private void setKeyframeInterval(MediaFormat format, float seconds, float outputFrameRate) {
        final boolean realFrameRate = 0 != (flags & FLAG_USE_REAL_FRAME_RATE);
        final boolean floatInterval = realFrameRate && BuildCompat.hasFloatKeyframeInterval();

        if (floatInterval) {
            format.setFloat(MediaFormat.KEY_FRAME_RATE, outputFrameRate);
            format.setFloat(MediaFormat.KEY_I_FRAME_INTERVAL, seconds);
        } else {
            // Rounds half up, e.g. 0.1 s gives (int) 0.6 = 0, which is then clamped to 1 s, and
            // 29.97 fps gives 30.
            int intSeconds = (int) (seconds + 0.5f);

            if (intSeconds <= 0) {
                intSeconds = 1;
            }

            format.setInteger(MediaFormat.KEY_FRAME_RATE, (int) (outputFrameRate + 0.5f));
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, intSeconds);
        }
    }

    /**
     * Opens a libx264 context with the output size, a microsecond time base, a global header and
     * colour settings from the format. It returns null when open fails; the options dictionary is
     * closed on both paths.
     */
    private CodecContext createFFVideoEncoderForExport(MediaFormat videoFormat) {

        final int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        VideoEncoderContext encoderContext = new VideoEncoderContext("libx264");
        Dictionary options = new Dictionary();
        options.setSize("video_size", width, height);
        options.setRational("time_base", 1, 1000000);
        options.set("pixel_format", 25L);
        options.set("flags", "global_header");
        configureColorMode(options, videoFormat);
        // Encoder threads follow the CPU count but are capped at 6.
        options.set("threads", Math.min(Runtime.getRuntime().availableProcessors(), 6));
        if (null != x264EncoderOptions) {
            options.parseString(x264EncoderOptions);
        }
        int ret = encoderContext.open(options);

        if (0 != ret) {
            Log.fe("EncodeFactory", "failed to create encoder: %s rv=%d", "libx264", ret);
            encoderContext.close();
            encoderContext = null;
        }

        options.close();

        return encoderContext;
    }

    /**
     * Same setup as the export encoder, except that colour can come from a full ColorDescription
     * when FLAG_USE_COLOR_DESCRIPTION is set, and no thread count is given.
     */
    private CodecContext createFFVideoEncoderForImport(MediaFormat videoFormat) {

        final int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        VideoEncoderContext encoderContext = new VideoEncoderContext("libx264");
        Dictionary options = new Dictionary();
        options.setSize("video_size", width, height);
        options.setRational("time_base", 1, 1000000);
        options.set("pixel_format", 25L);
        options.set("flags", "global_header");
        if (0 != (flags & FLAG_USE_COLOR_DESCRIPTION)) {
            final ColorDescription sourceColorDesc = MediaFormatSupport.getColorDescription(videoFormat);
            configureColorMode2(options, sourceColorDesc);
        } else {
            configureColorMode(options, videoFormat);
        }
        if (null != x264EncoderOptions) {
            options.parseString(x264EncoderOptions);
        }
        int ret = encoderContext.open(options);

        if (0 != ret) {
            Log.fe("EncodeFactory", "failed to create encoder: %s rv=%d", "libx264", ret);
            encoderContext.close();
            encoderContext = null;
        }

        options.close();

        return encoderContext;
    }


    private MediaCodecContext createVideoEncoder(MediaFormat videoFormat) throws IOException {
        // The MIME type comes from the options with "video/avc" as the default; GOP and bitrate
        // ratio likewise fall back to the export defaults when the keys are absent.
        final String mime = MediaFormatSupport.getString(mVideoMediaCodecOptions, MediaFormat.KEY_MIME, "video/avc");
        final MediaCodec mediaCodec = MediaCodec.createEncoderByType(mime);
        // From here any RuntimeException releases the codec before rethrowing so it is not leaked;
        // an IOException can only come from createEncoderByType, before a codec exists.
        try {
        final MediaCodecInfo codecInfo = mediaCodec.getCodecInfo();
        final float bitRatePerPixel = MediaFormatSupport.getFloat(mVideoMediaCodecOptions, "tixel-bitrate-size-ratio", DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_BITRATE_SIZE_RATIO);
        final int gop = MediaFormatSupport.getInteger(mVideoMediaCodecOptions, "tixel-g", DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_GOP);

        final int width = videoFormat.getInteger(MediaFormat.KEY_WIDTH);
        final int height = videoFormat.getInteger(MediaFormat.KEY_HEIGHT);
        // Frame rate is fixed at 30, so a GOP of 60 becomes a 2 s interval regardless of the
        // source rate.
        final int frameRate = 30;
        final int bitRate = (int) (bitRatePerPixel * width * height);
        final MediaFormat targetFormat = MediaCodecSupport.createVideoFormat(codecInfo, mime, width, height);

        // Surface input: frames are fed by rendering into the encoder's input surface rather than
        // through byte buffers.
        targetFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        targetFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        setKeyframeInterval(targetFormat, gop * 1.0f / frameRate, frameRate);

        targetFormat.setInteger(MediaFormat.KEY_LATENCY, 0);
        // MediaFormat.KEY_LEVEL and MediaFormat.KEY_PROFILE
        setProfileLevel(targetFormat, codecInfo, mime, width, height, frameRate, bitRate);
        mediaCodec.configure(targetFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return new MediaCodecContext(mediaCodec, targetFormat);
        } catch (RuntimeException e) {
            mediaCodec.release();
            throw e;
        }
    }

    /**
     * A sample rate or channel count of 0 is replaced by 48000 Hz and mono; the bitrate is the one
     * set by setExportAudioBitrate, 128000 by default.
     */
    private MediaCodecContext createAudioEncoderForExport(MediaFormat audioFormat) throws IOException {
        final int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final int adjustedSampleRate = sampleRate == 0 ? 48000 : sampleRate;
        final int adjustedChannelCount = channelCount == 0 ? 1 : channelCount;
        final MediaCodec encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        final MediaFormat targetMediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", adjustedSampleRate, adjustedChannelCount);

        targetMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, mExportAudioBitrate);
        targetMediaFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        encoder.configure(targetMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return new MediaCodecContext(encoder, targetMediaFormat);
    }

    /**
     * Uses the input's sample rate and channel count as given and a fixed 128 kbps, independent of
     * setExportAudioBitrate.
     */
    private MediaCodecContext createAudioEncoderForRecord(MediaFormat audioFormat) throws IOException {
        final int sampleRate = audioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        final int channelCount = audioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        final MediaCodec encoder = MediaCodec.createEncoderByType("audio/mp4a-latm");
        final MediaFormat targetMediaFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", sampleRate, channelCount);
        targetMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, 128 * 1000);
        targetMediaFormat.setInteger(MediaFormat.KEY_PCM_ENCODING, AudioFormat.ENCODING_PCM_16BIT);
        encoder.configure(targetMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        return new MediaCodecContext(encoder, targetMediaFormat);
    }

    @Override
    public Object createEncoder(MediaFormat outputFormat) throws IOException {
        // Returns a MediaCodecContext or a CodecContext; the ffmpeg paths may return null on open
        // failure, and a MIME type that is neither audio nor video throws
        // IllegalArgumentException.
        final String mime = outputFormat.getString(MediaFormat.KEY_MIME);

        if (MediaFormatSupport.isVideo(mime)) {
            switch (this.mode) {
                case MODE_IMPORT:
                    // FLAG_USE_MEDIA_CODEC is bit 0, so any set flag makes the masked value
                    // positive.
                    if (0 < (this.flags & FLAG_USE_MEDIA_CODEC)) {
                        return createVideoEncoder(outputFormat);
                    }

                    return createFFVideoEncoderForImport(outputFormat);
                case MODE_RECORD:
                    return createVideoEncoder(outputFormat);
                // Unknown mode values are handled as export.
                case MODE_EXPORT:
                default:
                    if (0 < (this.flags & FLAG_USE_MEDIA_CODEC)) {
                        return createVideoEncoder(outputFormat);
                    }

                    return createFFVideoEncoderForExport(outputFormat);
            }
        } else if (MediaFormatSupport.isAudio(mime)) {
            // Import and export share the export audio encoder; only record mode has its own.
            if (MODE_RECORD != mode) {
                return createAudioEncoderForExport(outputFormat);
            } else {
                return createAudioEncoderForRecord(outputFormat);
            }
        }

        throw new IllegalArgumentException("mime: " + mime);
    }

    /**
     * Set video encoding profile and level.
     */
    private void setProfileLevel(MediaFormat mediaFormat, MediaCodecInfo codecInfo, String mime, int width, int height, int fps, int bitrate) {
        // The profile is the highest one the codec reports; the level is the lower of that
        // profile's level and the level suggested for this size, rate and bitrate. When no
        // profile/level is found, the format is left without either key.
        final MediaCodecInfo.CodecProfileLevel highestLevel = MediaCodecSupport.findHighestProfileLevel(codecInfo, mime, mediaFormat);

        if (null == highestLevel) {
            Log.fw("EncodeFactory", "no profile/level found for %s", mime);

            return;
        }

        final int suggestedLevel = MediaFormatSupport.getSuggestedLevel(mime, width, height, fps, bitrate);

        mediaFormat.setInteger(MediaFormat.KEY_PROFILE, highestLevel.profile);
        mediaFormat.setInteger(MediaFormat.KEY_LEVEL, Math.min(suggestedLevel, highestLevel.level));
    }

    private void configureColorMode(Dictionary options, MediaFormat format) {
        // color range: 1 full, 2 limited
        switch (MediaFormatSupport.getColorRange(format)) {
            case 1:
                options.set("color_range", "jpeg");
                break;
            case 2:
                options.set("color_range", "mpeg");
                break;
        }

        // color standard: 1 BT.709, 2 BT.601 PAL, 6 BT.2020
        switch (MediaFormatSupport.getColorStandard(format)) {
            case 2:
                options.set("color_primaries", "bt470bg");
                break;
            case 1:
                options.set("color_primaries", "bt709");
                break;
            case 6:
                options.set("color_primaries", "bt2020");
                break;
        }

        // An "ff-colorspace" string in the format is passed to the encoder unchanged.
        String colorspace = MediaFormatSupport.getString(format, "ff-colorspace");
        if (null != colorspace) {
            options.set("colorspace", colorspace);
        }
    }

    private void configureColorMode2(Dictionary options, ColorDescription colorDescription) {
        String colorRange;
        // 1 maps to full range and -1 to limited; any other value, such as 0, sets no range. The
        // colour model, primaries and transfer are set unconditionally.
        switch (colorDescription.fullRange) {
            case 1:
                colorRange = "jpeg";
                break;
            case -1:
                colorRange = "mpeg";
                break;
            default:
                colorRange = null;
                break;
        }

        if (null != colorRange) {
            options.set("color_range", colorRange);
        }

        options.set("colorspace", colorDescription.colorModel);
        options.set("color_primaries", colorDescription.colorPrimaries);
        options.set("color_trc", colorDescription.colorTransferCharacteristics);
    }

    private static MediaFormat getVideoMediaCodecOptions(int mode) {
        MediaFormat options = new MediaFormat();

        options.setString(MediaFormat.KEY_MIME, "video/avc");

        final int gop;
        final float bitRatePerPixel;

        // Import shares the record defaults; any other mode value gets the export defaults.
        switch (mode) {
            case MODE_IMPORT:
            case MODE_RECORD:
                gop = DEFAULT_RECORD_VIDEO_MEDIA_CODEC_KEYFRAME_INTERVAL;
                bitRatePerPixel = DEFAULT_RECORD_MEDIA_CODEC_BITRATE_PER_PIXEL;
                break;
            case MODE_EXPORT:
            default:
                gop = DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_GOP;
                bitRatePerPixel = DEFAULT_EXPORT_VIDEO_MEDIA_CODEC_BITRATE_SIZE_RATIO;
                break;
        }

        options.setInteger("tixel-g", gop);
        options.setFloat("tixel-bitrate-size-ratio", bitRatePerPixel);

        return options;
    }

}
