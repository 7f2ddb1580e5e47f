/*
 * Fixes PlainPojoDescriptor's output format. Objects are described with only the properties that
 * have both a getter and a setter, nulls appear as [null], and a repeated object appears as [@@
 * followed by its toString]. Arrays and collections appear as (length){items} and are cut after
 * the limit.
 */
package es.calteto.sawa.support.logging;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class PlainPojoDescriptorTest {

	public static class Node {
		private Node next;
		public Node getNext() { return next; }
		public void setNext(Node next) { this.next = next; }
		/**
		 * Has no setter, so it is left out of the description.
		 */
		public String getLabel() { return "read only"; }
		public String toString() { return "Node"; }
	}

	private PlainPojoDescriptor descriptor = new PlainPojoDescriptor();

	@Test
	public void describesReadWritePropertiesNullAndCycles() {
		Node node = new Node();
		assertEquals("[Node:next=null]", descriptor.describe(node));
		node.setNext(node);
		// The self reference prints as [@@Node] instead of recursing forever.
		assertEquals("[Node:next=[@@Node]]", descriptor.describe(node));
		assertEquals("[null]", descriptor.describe(null));
	}

	@Test
	public void cutsArraysAndCollectionsAfterTheLimit() {
		descriptor.setArrayLimit(1);
		// Limit 1 still prints two items before the ellipsis. Arrays carry @ and their component
		// type, lists show only their size, and primitive items are not bracketed.
		assertEquals("[@java.lang.String(3){[a],[b],...}]", descriptor.describe(new String[]{"a", "b", "c"}));
		assertEquals("[(3){[x],[y],...}]", descriptor.describe(Arrays.asList("x", "y", "z")));
		assertEquals("[@int(3){1,2,...}]", descriptor.describe(new int[]{1, 2, 3}));
	}

	@Test
	public void writesTheDescriptionToAStream() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		descriptor.describe(new int[]{7}, out);
		assertEquals("[@int(1){7}]", out.toString());
	}
}
