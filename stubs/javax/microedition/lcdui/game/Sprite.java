/*
 * Stand-in for the phone's Sprite: the project's own, written from the MIDP 2.0 documentation with
 * only the members that GameScreen uses. MicroEmulator's Sprite finds a frame's place in the image
 * wrongly and shifts a mirrored sprite in its pixel-level collidesWith, so the bag could not catch.
 * Compiled with the project, this class comes ahead of MicroEmulator's on the classpath.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

    public static final int TRANS_NONE = 0;
    public static final int TRANS_MIRROR = 2;

    private final Image image;
    // frames lie left to right, then top to bottom, this many to a row
    private final int columns;
    private int frame;
    private int transform = TRANS_NONE;

    public Sprite(Image image, int frameWidth, int frameHeight) {
        super(0, 0, frameWidth, frameHeight, true);
        this.image = image;
        this.columns = image.getWidth() / frameWidth;
    }

    public Sprite(Sprite s) {
        super(s.getX(), s.getY(), s.getWidth(), s.getHeight(), s.isVisible());
        this.image = s.image;
        this.columns = s.columns;
        this.frame = s.frame;
        this.transform = s.transform;
    }

    public void setFrame(int frame) {
        this.frame = frame;
    }

    public void setTransform(int transform) {
        this.transform = transform;
    }

    public final void paint(Graphics g) {
        g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), transform,
                     getX(), getY(), Graphics.TOP | Graphics.LEFT);
    }

    /**
     * By rectangle, or at pixel level: an opaque pixel of each sprite at the same place on screen.
     */
    public final boolean collidesWith(Sprite s, boolean pixelLevel) {
        int left = Math.max(getX(), s.getX());
        int top = Math.max(getY(), s.getY());
        int right = Math.min(getX() + getWidth(), s.getX() + s.getWidth());
        int bottom = Math.min(getY() + getHeight(), s.getY() + s.getHeight());
        if (left >= right || top >= bottom) {
            return false;
        }
        if (!pixelLevel) {
            return true;
        }
        int[] mine = framePixels();
        int[] theirs = s.framePixels();
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                if (isOpaque(mine, x, y) && s.isOpaque(theirs, x, y)) {
                    return true;
                }
            }
        }
        return false;
    }

    // the current frame's pixels, row by row, untransformed
    private int[] framePixels() {
        int[] argb = new int[getWidth() * getHeight()];
        image.getRGB(argb, 0, getWidth(), frameX(), frameY(), getWidth(), getHeight());
        return argb;
    }

    // whether the frame shows an opaque pixel at screen position (x, y)
    private boolean isOpaque(int[] argb, int x, int y) {
        int column = x - getX();
        if (transform == TRANS_MIRROR) {
            column = getWidth() - 1 - column;
        }
        return (argb[(y - getY()) * getWidth() + column] >>> 24) != 0;
    }

    private int frameX() {
        return frame % columns * getWidth();
    }

    private int frameY() {
        return frame / columns * getHeight();
    }
}
