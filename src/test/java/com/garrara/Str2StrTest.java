/*
 * Checks Str2Str.conv. By default, é becomes the two characters of its UTF-8 bytes read as
 * ISO-8859-1; an unknown charset returns the input unchanged, and null gives null.
 */
package com.garrara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class Str2StrTest {

	@Test
	public void convertsBetweenCharsets() {
		assertEquals("h\u00c3\u00a9", Str2Str.conv("h\u00e9"));
		assertEquals("h\u00e9", Str2Str.conv("h\u00e9", "ISO-8859-1", "ISO-8859-1"));
	}

	@Test
	public void fallsBackToSource() {
		assertEquals("abc", Str2Str.conv("abc", "no-such-charset"));
		assertNull(Str2Str.conv(null));
	}

}
