package filenet.vw.toolkit.utils;

/**
 * Marks the toolkit's own top-level windows (frames and dialogs).
 */
public interface IVWFrameInterface
{
}
