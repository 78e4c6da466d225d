/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.norremex.maker.helpers;

class Placeholder {
}
