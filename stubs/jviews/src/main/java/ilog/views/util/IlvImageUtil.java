package ilog.views.util;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Stand-in (the diagram renderer is not rebuilt here): reads images.
 */
public final class IlvImageUtil {

	private IlvImageUtil() {
	}

	/** @throws IOException when the URL can't be read or holds no image */
	public static Image loadImage(URL url) throws IOException {
		Image image = ImageIO.read(url);
		if (image == null) {
			throw new IOException("No image at " + url);
		}
		return image;
	}
}
