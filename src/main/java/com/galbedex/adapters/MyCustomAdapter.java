/*
 * Declares an empty class with no fields or methods.
 */
package com.galbedex.adapters;

public class MyCustomAdapter {
}
