/*
 * Empty String HashSet that Setting.getStringSet passes as the default when a preference is
 * absent.
 */
package com.norremex.maker.data;

import java.util.HashSet;

final class DefaultStringSet extends HashSet<String> {
}
