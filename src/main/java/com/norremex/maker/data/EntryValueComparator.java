/*
 * Orders map entries by Integer value from largest to smallest. Comparing rhs to lhs reverses the
 * natural order, so with values 5 and 3 the 5 entry comes first. Non-Integer values make the cast
 * throw.
 */
package com.norremex.maker.data;

import java.util.Comparator;
import java.util.Map;

final class EntryValueComparator<K, V> implements Comparator<Map.Entry<K, V>> {


	@Override
	public int compare(Map.Entry<K, V> lhs, Map.Entry<K, V> rhs) {

		return ((Integer)rhs.getValue()).compareTo(
				((Integer)lhs.getValue()));
	}
}
