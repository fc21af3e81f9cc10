/*
 * Lets barcode4j draw Code 93. calcDimensions sizes the symbol from zxing's module count.
 * generateBarcode feeds Code93Barcode's run widths to a canvas handler as alternating bars and
 * spaces.
 */
package com.garrara.org.krysalis.barcode4j.impl.code93;

import com.garrara.code93.Code93Barcode;
import com.google.zxing.oned.Code93Writer;

import org.krysalis.barcode4j.BarcodeDimension;
import org.krysalis.barcode4j.ChecksumMode;
import org.krysalis.barcode4j.ClassicBarcodeLogicHandler;
import org.krysalis.barcode4j.impl.AbstractBarcodeBean;
import org.krysalis.barcode4j.impl.DefaultCanvasLogicHandler;
import org.krysalis.barcode4j.output.Canvas;
import org.krysalis.barcode4j.output.CanvasProvider;

/**
 * Code 93 for barcode4j, drawn from the bar and space widths of Code93Barcode. Defaults as
 * Code39Bean's: a 0.19 mm module and a quiet zone of ten modules.
 */
public class Code93Bean extends AbstractBarcodeBean {

	public Code93Bean() {
		moduleWidth = 0.19;
		// The quiet zone is computed from moduleWidth here, giving 1.9 mm at the default module
		// width.
		setQuietZone(10 * moduleWidth);
		setVerticalQuietZone(0);
	}

	/**
	 * Changes nothing: Code 93 always carries its check characters C and K.
	 */
	public void setChecksumMode(ChecksumMode mode) {
	}

	public double getBarWidth(int width) {
		return width * moduleWidth;
	}

	public BarcodeDimension calcDimensions(String msg) {
		// The module count times moduleWidth equals the sum of the runs that generateBarcode
		// draws. The quiet zone is added on both sides, and the vertical quiet zone is zero.
		double width = new Code93Writer().encode(msg).length * moduleWidth;
		double quiet = hasQuietZone() ? quietZone : 0;
		return new BarcodeDimension(width, getHeight(), width + 2 * quiet, getHeight(), quiet, 0);
	}

	public void generateBarcode(CanvasProvider canvas, String msg) {
		ClassicBarcodeLogicHandler handler = new DefaultCanvasLogicHandler(this, new Canvas(canvas));
		handler.startBarcode(msg, msg);
		int[] widths = Code93Barcode.widths(msg);
		for (int i = 0; i < widths.length; i++) {
			// Even indices are bars because the widths start with a bar. Each width is in modules;
			// getBarWidth scales n modules to n times moduleWidth.
			handler.addBar(i % 2 == 0, widths[i]);
		}
		handler.endBarcode();
	}

}
