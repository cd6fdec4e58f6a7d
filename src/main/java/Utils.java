import javax.microedition.lcdui.Image;

public class Utils {
    private Utils() {};

    // create image from resources, return null if not found,
    // instead of raising an exception
    public static final Image createImage(String path) {
        // Any load failure yields null, so callers must check before use.
        Image im = null;
        try {
            im = Image.createImage(path);
        } catch (Exception e) {}

        return im;
    }
}
