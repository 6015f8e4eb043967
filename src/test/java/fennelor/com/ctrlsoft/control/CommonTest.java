/*
 * Pins down Common.splitString, which takes the separator first. Empty fields are kept, even a
 * trailing one, and text without the separator comes back whole.
 */
package fennelor.com.ctrlsoft.control;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class CommonTest {

	@Test
	public void splitStringKeepsEmptyFieldsAndATrailingEmptyOne() {
		assertArrayEquals(new String[] { "a", "", "b" }, Common.splitString("*", "a**b"));
		assertArrayEquals(new String[] { "", "" }, Common.splitString("#", "#"));
		assertArrayEquals(new String[] { "a", "" }, Common.splitString("#", "a#"));
		assertArrayEquals(new String[] { "ab" }, Common.splitString("#", "ab"));
	}
}
