/*
 * Renders a text value into a barcode BufferedImage through one of three library routes, chosen by
 * the method called. The QR, DataMatrix-by-pixels, PDF417 and Aztec methods encode with a ZXing
 * writer into a BitMatrix and convert it with MatrixToImageWriter. The Codabar, EAN, Bookland and
 * Code 128 methods build a barbecue LinearBarcode and paint it through drawBarcode. The
 * DataMatrix-by-dpi, Code 39 and bean-based Code 93 methods render a barcode4j generator onto a
 * BitmapCanvasProvider. No state is shared, so each call builds its own writer or canvas.
 */
package com.garrara;

import net.sourceforge.barbecue.BarcodeImageHandler;
import com.garrara.code93.Code93Barcode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.aztec.AztecWriter;
import com.garrara.com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.datamatrix.DataMatrixWriter;
import com.google.zxing.datamatrix.encoder.SymbolShapeHint;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.pdf417.encoder.Compaction;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import org.krysalis.barcode4j.BarcodeGenerator;
import org.krysalis.barcode4j.BarcodeUtil;
import org.krysalis.barcode4j.ChecksumMode;
import org.krysalis.barcode4j.HumanReadablePlacement;
import org.krysalis.barcode4j.impl.code39.Code39Bean;
import org.krysalis.barcode4j.impl.datamatrix.DataMatrix;
import com.garrara.org.krysalis.barcode4j.impl.code93.Code93Bean;
import org.krysalis.barcode4j.output.bitmap.BitmapCanvasProvider;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.linear.LinearBarcode;
import net.sourceforge.barbecue.linear.codabar.CodabarBarcode;
import net.sourceforge.barbecue.linear.code128.Code128Barcode;
import net.sourceforge.barbecue.linear.ean.BooklandBarcode;
import net.sourceforge.barbecue.linear.ean.EAN13Barcode;
import net.sourceforge.barbecue.linear.ean.UCCEAN128Barcode;
import net.sourceforge.barbecue.output.OutputException;

import org.apache.avalon.framework.configuration.Configuration;
import org.apache.avalon.framework.configuration.DefaultConfiguration;

public class Barcode {

	/**
	 * Paints a barbecue linear barcode onto a 1-bit image that is 10 pixels larger in each
	 * direction, so a 200x80 barcode gives a 210x90 image with a 5-pixel margin on every side.
	 */
	private static BufferedImage drawBarcode(LinearBarcode barcode) throws OutputException {
		BufferedImage image = new BufferedImage(barcode.getWidth() + 10, barcode.getHeight() + 10, BufferedImage.TYPE_BYTE_BINARY);
	    Graphics2D g = image.createGraphics();
	    // Fills the whole image with the context's current colour first, so the margin and gaps
	    // share one background.
	    g.fillRect(0, 0, image.getWidth(), image.getHeight());
	    barcode.draw(g, 5, 5 );
	    g.dispose();
	    return image;
	}

	/**
	 * Uses error correction level L and a one-module margin, and draws the code size by size
	 * pixels from trimmed data; borderType and logo go unchanged to MatrixToImageWriter. A
	 * WriterException is printed to standard output and rethrown wrapped in a plain Exception.
	 */
	public static BufferedImage createQRCode(String data, String charset, int size, int borderType, BufferedImage logo) throws Exception {
		
		BufferedImage image = null;

		try {
			Hashtable hintMap = new Hashtable();
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			hintMap.put(EncodeHintType.MARGIN, 1);
			hintMap.put(EncodeHintType.CHARACTER_SET, charset);
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(data.trim(), BarcodeFormat.QR_CODE, size, size, hintMap);
			image = MatrixToImageWriter.toBufferedImage(matrix, borderType, logo);

		} catch (WriterException e) {
			System.out.println(e.toString());
			throw new Exception(e);
		}

		return image;

	}

	/**
	 * Defaults to UTF-8, border type 0 and no logo.
	 */
	public static BufferedImage createQRCode(String data, int size) throws Exception {
		return createQRCode(data, "UTF-8", size, 0, null);
	}

	/**
	 * Trims the data and forces a square symbol (shape 1).
	 */
	public static BufferedImage createDataMatix(String data, int size) throws Exception {
		return createDataMatix(data.trim(), size, 1);
	}

	/**
	 * Only the two-argument overload trims; data passed here is encoded as given.
	 */
	public static BufferedImage createDataMatix(String data, int size, int shape) throws Exception {
		
		// size is used as the resolution (dpi)

		BarcodeUtil util = BarcodeUtil.getInstance();

		// The configuration names the "datamatrix" type, and the cast below relies on the
		// generator built for it being a DataMatrix.
		BarcodeGenerator gen = util.createBarcodeGenerator(buildCfg("datamatrix"));
		// Shape 1 forces a square symbol, 2 a rectangle, and any other value lets the encoder choose.
		((DataMatrix) gen).getDataMatrixBean().setShape(org.krysalis.barcode4j.impl.datamatrix.SymbolShapeHint.byName(
				shape == 1 ? "force-square" : shape == 2 ? "force-rectangle" : "force-none"));

		int resolution = size;
		// A null output stream keeps the result in memory only; the image is 1-bit, not
		// anti-aliased and unrotated.
		BitmapCanvasProvider canvas = new BitmapCanvasProvider(null, "image/png", resolution, BufferedImage.TYPE_BYTE_BINARY, false, 0);

		gen.generateBarcode(canvas, data);
		// finish() must run before getBufferedImage(), since it completes the canvas image.
		canvas.finish();

	    return canvas.getBufferedImage();

	}

	/**
	 * ZXing-based DataMatrix in which size is the pixel width and height rather than a dpi, with
	 * the same 1/2/other shape mapping as the barcode4j version.
	 */
	public static BufferedImage createDataMatix111(String data, int size, int shape) throws Exception {

        DataMatrixWriter writer = new DataMatrixWriter();
        Map<EncodeHintType,Object> hints = new EnumMap<EncodeHintType,Object>(EncodeHintType.class);
        
        if (shape == 1) {
        	hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_SQUARE);	
        } else if (shape == 2) {
        	hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_RECTANGLE);
        } else {
        	hints.put(EncodeHintType.DATA_MATRIX_SHAPE, SymbolShapeHint.FORCE_NONE);
        }
        
        BitMatrix matrix = writer.encode(data.trim(), BarcodeFormat.DATA_MATRIX, size, size, hints);
		return MatrixToImageWriter.toBufferedImage(matrix,0);

	}

	/**
	 * Builds the Avalon tree barcode > type > human-readable > placement with value "bottom",
	 * which asks barcode4j for text under the symbol.
	 */
	private static Configuration buildCfg(String type) {
		DefaultConfiguration cfg = new DefaultConfiguration("barcode");
		DefaultConfiguration child = new DefaultConfiguration(type);
		cfg.addChild(child);
		DefaultConfiguration attr = new DefaultConfiguration("human-readable");
		DefaultConfiguration subAttr = new DefaultConfiguration("placement");
		subAttr.setValue("bottom");
		attr.addChild(subAttr);
		child.addChild(attr);
		return cfg;
	}

	/**
	 * Lets PDF417 choose compaction automatically; compact selects the compact PDF417 variant, and
	 * size is used for both pixel dimensions.
	 */
	public static BufferedImage createPDF417(String data, int size, boolean compact) throws WriterException, Exception {

        PDF417Writer writer = new PDF417Writer();
        Hashtable hintMap = new Hashtable();
        hintMap.put(EncodeHintType.PDF417_COMPACTION, Compaction.AUTO);
        hintMap.put(EncodeHintType.PDF417_COMPACT, compact);        
        BitMatrix pdf417 = writer.encode(data.trim(), BarcodeFormat.PDF_417, size, size, hintMap);
		return MatrixToImageWriter.toBufferedImage(pdf417,0);

	}

	public static BufferedImage createAztec(String data, int size) throws Exception {

		AztecWriter writer = new AztecWriter();
        Hashtable hintMap = new Hashtable();
        // For Aztec, ZXing reads an integer error-correction hint as a percentage of
        // error-correction words.
        hintMap.put(EncodeHintType.ERROR_CORRECTION, 50);
        // Unlike most methods here, the data is not trimmed before encoding.
        BitMatrix matrix = writer.encode(data, BarcodeFormat.AZTEC, size, size, hintMap);
		
		return MatrixToImageWriter.toBufferedImage(matrix,0);

	}
	
	/**
	 * The quiet section is turned off, so the 5-pixel margin from drawBarcode is the only space
	 * around the bars.
	 */
	public static BufferedImage createCodabar(String data, boolean drawText) throws BarcodeException, OutputException, IOException {
		CodabarBarcode barcode = new CodabarBarcode(data.trim());
		barcode.setDrawingQuietSection(false);
		barcode.setDrawingText(drawText);
		return drawBarcode(barcode);
	}

	public static BufferedImage createUCCEAN128(String identifier, String data, boolean includeCheckDigit, boolean drawText) throws BarcodeException, OutputException, IOException {
		// identifier is passed to the barcode unchanged, and includeCheckDigit decides whether a
		// check digit is added.
		UCCEAN128Barcode barcode = new UCCEAN128Barcode(identifier, data.trim(), includeCheckDigit);
		barcode.setDrawingQuietSection(false);
		barcode.setDrawingText(drawText);
		return drawBarcode(barcode);
	}

	public static BufferedImage createEAN13(String data) throws BarcodeException, OutputException, IOException {
		EAN13Barcode barcode = new EAN13Barcode(data.trim());
		// EAN-13 and Bookland always print their digits under the bars.
		barcode.setDrawingText(true);
		return drawBarcode(barcode);
	}

	public static BufferedImage createBookland(String data) throws BarcodeException, OutputException, IOException {
		BooklandBarcode barcode = new BooklandBarcode(data.trim());
		barcode.setDrawingText(true);
		return drawBarcode(barcode);
	}

	public static BufferedImage create3of9(String data, boolean requiresChecksum, boolean drawText) throws Exception {
		BarcodeUtil.getInstance();
		int resolution = 200;
		// 200 dpi, 1-bit, not anti-aliased, unrotated, with the image held in memory.
		BitmapCanvasProvider canvas = new BitmapCanvasProvider(resolution, BufferedImage.TYPE_BYTE_BINARY, false, 0);
		Code39Bean code = new Code39Bean();
		if (drawText) {
			code.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
		} else {
			code.setMsgPosition(HumanReadablePlacement.HRP_NONE);
		}
		if (requiresChecksum) {
			// Without a checksum request the bean keeps its own default checksum mode.
			code.setChecksumMode(ChecksumMode.CP_AUTO);
		}
		// Bar height 10 and quiet zone 0.5 are in the bean's length units, not pixels.
		code.setHeight(10);
		code.setQuietZone(0.5);

		code.generateBarcode(canvas, data.trim());
		canvas.finish();

		return canvas.getBufferedImage();
	}

	public static BufferedImage createCode39(String data, boolean requiresChecksum, boolean drawText) throws Exception {
		// Trimming here and again in create3of9 yields the same string.
		return create3of9(data.trim(), requiresChecksum, drawText);
	}

	/**
	 * Literal substring replacement with no regex: for "*AB*", "*", "" it copies "" then "AB" and
	 * advances past each match, giving "AB". pattern must be non-empty, because indexOf would keep
	 * finding an empty match at the same position.
	 */
	private static String replaceAll(String text, String pattern, String replace) {
		int s = 0;
		int e = 0;
		StringBuffer result = new StringBuffer();

		while ((e = text.indexOf(pattern, s)) >= 0) {
			result.append(text.substring(s, e));
			result.append(replace);
			s = e + pattern.length();
		}
		result.append(text.substring(s));
		return result.toString();
	}
	
	public static BufferedImage createCode93(String data) throws Exception {
		// Defaults both the checksum request and the text line to true.
		return createCode93(data, true, true);
	}
	
	public static BufferedImage createCode93(String data, boolean requiresChecksum, boolean drawText) throws Exception {
		int resolution = 600;
		
		// Every '*' is removed from the data before encoding, anywhere in the string.
		data = replaceAll(data, "*", "");

		Code93Barcode code93 = new Code93Barcode(data.trim(), true);
		code93.setDrawingQuietSection(false);
		code93.setResolution(resolution);
		code93.setDrawingText(drawText);

		// The barbecue image handler sizes the image at the 600 dpi resolution set above.
		return BarcodeImageHandler.getImage(code93);
	}


	/**
	 * barcode4j route for Code 93 at 600 dpi; here the data is neither trimmed nor stripped of
	 * '*'.
	 */
	public static BufferedImage createCode93Old(String data, boolean requiresChecksum, boolean drawText) throws Exception {

		int resolution = 600;

		BitmapCanvasProvider canvas = new BitmapCanvasProvider(resolution, BufferedImage.TYPE_BYTE_BINARY, false, 0);

		Code93Bean code = new Code93Bean();
		if (drawText) {
			code.setMsgPosition(HumanReadablePlacement.HRP_BOTTOM);
		} else {
			code.setMsgPosition(HumanReadablePlacement.HRP_NONE);
		}
		if (requiresChecksum) {
			code.setChecksumMode(ChecksumMode.CP_AUTO);
		}
		code.setHeight(10);
		code.setQuietZone(0.5);

		code.generateBarcode(canvas, data);
		canvas.finish();
		
		return canvas.getBufferedImage();

	}

	public static BufferedImage createCode128(String data, boolean drawText) throws Exception {
		// Code128Barcode.O is passed as the mode; the A, B and C variants below force Code 128
		// character sets A, B and C.
		Code128Barcode barcode = new Code128Barcode(data.trim(), Code128Barcode.O);
		barcode.setDrawingQuietSection(false);
		barcode.setDrawingText(drawText);
		return drawBarcode(barcode);
	}

	public static BufferedImage createCode128A(String data, boolean drawText) throws Exception {
		Code128Barcode barcode = new Code128Barcode(data.trim(), Code128Barcode.A);
		barcode.setDrawingQuietSection(false);
		barcode.setDrawingText(drawText);
		return drawBarcode(barcode);
	}
	
	public static BufferedImage createCode128B(String data, boolean drawText) throws Exception {
		Code128Barcode barcode = new Code128Barcode(data.trim(), Code128Barcode.B);
		barcode.setDrawingQuietSection(false);
		barcode.setDrawingText(drawText);
		return drawBarcode(barcode);
	}

	public static BufferedImage createCode128C(String data, boolean drawText) throws Exception {
		Code128Barcode barcode = new Code128Barcode(data.trim(), Code128Barcode.C);
		barcode.setDrawingQuietSection(false);
		barcode.setDrawingText(drawText);
		return drawBarcode(barcode);
	}

}
