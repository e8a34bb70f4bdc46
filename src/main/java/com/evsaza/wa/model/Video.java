/*
 * Declares an empty model class with no fields or methods.
 */
package com.evsaza.wa.model;

public class Video {
}
