/*
 * Adapts zxing's Code 93 encoder to barbecue. The constructor turns the data into bar and space
 * run widths once, and encodeData hands them to barbecue as a single module. That module is the
 * whole symbol, so the checksum, preamble and postamble hooks add nothing.
 */
package com.garrara.code93;

import com.google.zxing.oned.Code93Writer;

import java.util.Arrays;

import net.sourceforge.barbecue.BarcodeException;
import net.sourceforge.barbecue.Module;
import net.sourceforge.barbecue.linear.LinearBarcode;

/**
 * Code 93 for barbecue. zxing's Code93Writer encodes the whole symbol: start, the data with
 * full-ASCII shifts, the check characters C and K, stop and the termination bar. The label is the
 * data.
 */
public class Code93Barcode extends LinearBarcode {

	private final int[] widths;

	/**
	 * Code 93 always carries its two check characters, so requiresChecksum changes nothing. Data
	 * that Code 93 cannot encode throws BarcodeException.
	 */
	public Code93Barcode(String data, boolean requiresChecksum) throws BarcodeException {
		super(data);
		try {
			widths = widths(data);
		} catch (IllegalArgumentException e) {
			// zxing refuses data with IllegalArgumentException, which is unchecked; this rethrows
			// it as the checked BarcodeException the constructor declares.
			throw new BarcodeException(e.getMessage());
		}
	}

	/**
	 * The symbol's bar and space widths in modules, bar first.
	 */
	public static int[] widths(String data) {
		boolean[] modules = new Code93Writer().encode(data);
		int[] runs = new int[modules.length];
		int count = 0;
		for (int i = 0; i < modules.length; i++) {
			// A module that matches the one before lengthens the current run, and a change starts
			// a new run; i > 0 keeps count - 1 from going below zero. Example: modules
			// true,true,false,true give runs 2,1,1.
			if (i > 0 && modules[i] == modules[i - 1]) {
				runs[count - 1]++;
			} else {
				runs[count++] = 1;
			}
		}
		return Arrays.copyOf(runs, count);
	}

	protected Module[] encodeData() {
		return new Module[] { new Module(widths) };
	}

	/**
	 * The check characters are in encodeData's module already.
	 */
	protected Module calculateChecksum() {
		return null;
	}

	protected Module getPreAmble() {
		return null;
	}

	protected Module getPostAmble() {
		return null;
	}

}
