/*
 * An interface with no members; implementing it adds no methods to provide.
 */
package com.norremex.maker.helpers.billing;

public interface SetupListener {
}
