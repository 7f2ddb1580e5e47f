/*
 * Pins the text format both Sawa exceptions share: each error is its key, then a colon and
 * comma-joined parameters when it has any, then a semicolon. The unchecked exception puts its
 * message first. Index lookups return null outside the list instead of throwing.
 */
package es.calteto.sawa.support.exceptions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class SawaExceptionsTest {

	@Test
	public void checkedExceptionListsErrorsWithTheirParameters() {
		SawaCheckedException e = new SawaCheckedException();
		assertEquals("", e.toString());
		e.addError("e1", new String[]{"a", "b"});
		e.addError("e2");
		e.addError("e3", "c");
		assertEquals("e1:a,b;e2;e3:c;", e.toString());
		assertEquals("e2", e.getErrorFromList(1));
		assertArrayEquals(new String[]{"a", "b"}, e.getParamFromList(0));
		// An error added without parameters yields an empty array, not null.
		assertArrayEquals(new String[0], e.getParamFromList(1));
		assertNull(e.getErrorFromList(3));
		assertNull(e.getParamFromList(-1));
	}

	@Test
	public void uncheckedExceptionStartsWithItsMessageAndListsErrors() {
		SawaUncheckedException e = new SawaUncheckedException("m", new IllegalStateException());
		e.addError("e1", new String[]{"a", "b"});
		e.addError("e2", "c");
		assertEquals("m;e1:a,b;e2:c;", e.toString());
		// Index 2 is e2 because the message occupies index 0, which makes e1 index 1.
		assertArrayEquals(new String[]{"c"}, e.getParamFromList(2));
		assertNull(e.getErrorFromList(3));
		assertNull(e.getParamFromList(-1));
		assertEquals("", new SawaUncheckedException().toString());
	}
}
