/*
 * Wraps a single public url string for an image.
 */
package com.evsaza.wa.model;

public class ImageUrl {
    public String url;
}
