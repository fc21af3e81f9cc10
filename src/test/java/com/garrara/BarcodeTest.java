/*
 * Round-trips each Barcode factory through zxing's MultiFormatReader. Every test builds an image,
 * decodes it and checks the format and text. Some tests also check size, shape, trimming, logo
 * pixels or refused input.
 */
package com.garrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.Result;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.sourceforge.barbecue.BarcodeException;

import org.junit.Test;

public class BarcodeTest {

	/**
	 * Copies the image's pixels into a luminance source, so the hybrid binarizer and multi-format
	 * reader can find any supported symbol. If none is found, decode throws and the test fails.
	 */
	private static Result read(BufferedImage image) throws Exception {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
	}

	private static void assertReads(BarcodeFormat format, String text, BufferedImage image) throws Exception {
		Result result = read(image);
		assertEquals(format, result.getBarcodeFormat());
		assertEquals(text, result.getText());
	}

	@Test
	public void qrCodeIsSizeBySizeAndTrimsData() throws Exception {
		// The spaces around the text must be dropped, and the image must be exactly the requested
		// 200 by 200.
		BufferedImage image = Barcode.createQRCode("  hello world  ", 200);
		assertEquals(200, image.getWidth());
		assertEquals(200, image.getHeight());
		assertReads(BarcodeFormat.QR_CODE, "hello world", image);
	}

	@Test
	public void qrCodeWithBorderTrimmedAndLogo() throws Exception {
		BufferedImage logo = new BufferedImage(12, 12, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = logo.createGraphics();
		g.setColor(java.awt.Color.RED);
		g.fillRect(0, 0, 12, 12);
		g.dispose();
		// Border type 1 trims the white border, so the top-left pixel is black. The red logo
		// covers the centre, and the symbol must still read underneath it.
		BufferedImage image = Barcode.createQRCode("héllo wörld", "UTF-8", 200, 1, logo);
		assertEquals(0x000000, image.getRGB(0, 0) & 0xFFFFFF);
		assertEquals(0xFF0000, image.getRGB(image.getWidth() / 2, image.getHeight() / 2) & 0xFFFFFF);
		assertReads(BarcodeFormat.QR_CODE, "héllo wörld", image);
	}

	@Test
	public void dataMatrixThroughBarcode4j() throws Exception {
		assertReads(BarcodeFormat.DATA_MATRIX, "DM12345", Barcode.createDataMatix(" DM12345 ", 300));
		// Eighteen digits with the default shape must give a square symbol.
		BufferedImage square = Barcode.createDataMatix("123456789012345678", 300);
		assertEquals(square.getWidth(), square.getHeight());
		// Shape argument 2 must give a rectangle wider than it is tall.
		BufferedImage rectangle = Barcode.createDataMatix("DM12345", 300, 2);
		assertReads(BarcodeFormat.DATA_MATRIX, "DM12345", rectangle);
		assertTrue(rectangle.getWidth() > rectangle.getHeight());
	}

	@Test
	public void dataMatrixWithShape() throws Exception {
		assertReads(BarcodeFormat.DATA_MATRIX, "Square", Barcode.createDataMatix111("Square", 100, 1));
		assertReads(BarcodeFormat.DATA_MATRIX, "Rectangle", Barcode.createDataMatix111("Rectangle", 100, 2));
	}

	@Test
	public void pdf417() throws Exception {
		assertReads(BarcodeFormat.PDF_417, "PDF417 text", Barcode.createPDF417("PDF417 text", 300, false));
	}

	@Test
	public void aztecKeepsSurroundingSpaces() throws Exception {
		// Unlike QR code and Data Matrix, the surrounding spaces survive here.
		assertReads(BarcodeFormat.AZTEC, "  aztec  ", Barcode.createAztec("  aztec  ", 100));
	}

	@Test
	public void codabar() throws Exception {
		// The A and B start and stop characters are not part of the decoded text.
		assertReads(BarcodeFormat.CODABAR, "12345", Barcode.createCodabar("A12345B", false));
	}

	@Test
	public void uccEan128() throws Exception {
		// The decoded text is the application identifier 00, the 17 digits and a check digit 3.
		assertReads(BarcodeFormat.CODE_128, "00123456789012345673", Barcode.createUCCEAN128("00", "12345678901234567", true, false));
	}

	@Test
	public void ean13() throws Exception {
		// The trailing 8 is the EAN-13 check digit: odd places 1+3+5+7+9+1=26, even places
		// (2+4+6+8+0+2)*3=66, and the total 92 needs 8 to reach 100.
		assertReads(BarcodeFormat.EAN_13, "1234567890128", Barcode.createEAN13("123456789012"));
	}

	@Test
	public void bookland() throws Exception {
		// The ISBN 0-306-40615-2 loses its hyphens and its own check digit, gains the prefix 978,
		// and ends with a new EAN-13 check digit 7.
		assertReads(BarcodeFormat.EAN_13, "9780306406157", Barcode.createBookland("0-306-40615-2"));
	}

	@Test
	public void code39() throws Exception {
		assertReads(BarcodeFormat.CODE_39, "CODE39", Barcode.createCode39(" CODE39 ", true, true));
	}

	@Test
	public void code93StripsAsterisksAndShiftsLowercase() throws Exception {
		// The surrounding asterisks must not reach the decoded text. Lowercase needs full-ASCII
		// shift pairs, yet it decodes back to lowercase.
		assertReads(BarcodeFormat.CODE_93, "CODE93", Barcode.createCode93("*CODE93*"));
		assertReads(BarcodeFormat.CODE_93, "lower case", Barcode.createCode93("lower case", true, false));
	}

	@Test
	public void code93ThroughBarcode4j() throws Exception {
		// Neither boolean flag may change the decoded text.
		assertReads(BarcodeFormat.CODE_93, "OLD93", Barcode.createCode93Old("OLD93", true, true));
		assertReads(BarcodeFormat.CODE_93, "OLD93", Barcode.createCode93Old("OLD93", false, false));
	}

	@Test
	public void code128AndItsSets() throws Exception {
		assertReads(BarcodeFormat.CODE_128, "Code 128", Barcode.createCode128("Code 128", false));
		assertReads(BarcodeFormat.CODE_128, "CODE128A", Barcode.createCode128A("CODE128A", false));
		assertReads(BarcodeFormat.CODE_128, "code128b", Barcode.createCode128B("code128b", false));
		assertReads(BarcodeFormat.CODE_128, "12345678", Barcode.createCode128C("12345678", false));
	}

	@Test
	public void refusedDataThrows() throws Exception {
		try {
			Barcode.createEAN13("ABCDEFGHIJKL");
			fail();
		} catch (BarcodeException expected) {
		}
		try {
			// createCode93 must report é as BarcodeException, while createCode93Old must let
			// zxing's IllegalArgumentException through; only Code93Barcode's constructor converts
			// that exception.
			Barcode.createCode93("é");
			fail();
		} catch (BarcodeException expected) {
		}
		try {
			Barcode.createCode93Old("é", false, false);
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// Null data must fail with NullPointerException, not a barcode exception.
			Barcode.createQRCode(null, 100);
			fail();
		} catch (NullPointerException expected) {
		}
	}

}
