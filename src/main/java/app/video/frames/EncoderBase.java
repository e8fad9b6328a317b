package app.video.frames;

/**
 * Base class for encoder configs
 */
public abstract class EncoderBase {
}
