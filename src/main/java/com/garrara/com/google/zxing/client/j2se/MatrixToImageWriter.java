/*
 * Renders a zxing BitMatrix as an RGB image with one pixel for each cell. The image can be cropped
 * to the enclosing rectangle of set cells, and a logo can be centred on top.
 */
package com.garrara.com.google.zxing.client.j2se;

import com.google.zxing.common.BitMatrix;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Turns a zxing BitMatrix into an RGB image, one pixel for each cell: black where the cell is set,
 * white elsewhere.
 */
public class MatrixToImageWriter {

	public static BufferedImage toBufferedImage(BitMatrix matrix, int borderType) {
		return toBufferedImage(matrix, borderType, null);
	}

	/**
	 * borderType 0 keeps the image as the encoder made it; any other value trims the white border.
	 * A logo that is not null is drawn at its own size over the middle of the image.
	 */
	public static BufferedImage toBufferedImage(BitMatrix matrix, int borderType, BufferedImage logo) {
		// rect holds left, top, width and height, the same layout getEnclosingRectangle returns
		// for the set cells.
		int[] rect = {0, 0, matrix.getWidth(), matrix.getHeight()};
		if (borderType != 0) {
			rect = matrix.getEnclosingRectangle();
		}
		BufferedImage image = new BufferedImage(rect[2], rect[3], BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < rect[3]; y++) {
			for (int x = 0; x < rect[2]; x++) {
				// Offsetting by rect's left and top makes a trimmed image start at the first set
				// cell.
				image.setRGB(x, y, matrix.get(rect[0] + x, rect[1] + y) ? 0x000000 : 0xFFFFFF);
			}
		}
		if (logo != null) {
			Graphics2D g = image.createGraphics();
			// Integer division centres the logo. A logo larger than the image gets negative
			// offsets and is clipped to the image.
			g.drawImage(logo, (rect[2] - logo.getWidth()) / 2, (rect[3] - logo.getHeight()) / 2, null);
			g.dispose();
		}
		return image;
	}

}
