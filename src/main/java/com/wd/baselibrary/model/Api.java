/*
 * Declares an empty public class with no fields or methods.
 */
package com.wd.baselibrary.model;

public class Api {
}
